package com.bellalio.motofits.Uis.Extra;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.bellalio.motofits.R;

/**
 * Thanks the user for a completed deal. The deal screens close behind it, so finishing returns to
 * the dashboard.
 */
public class ThankYouActivity extends AppCompatActivity {

    MaterialButton homeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        homeBtn = findViewById(R.id.homeBtn);

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes only this screen and sets no result. The screen beneath is whatever
                // the back stack already holds.
                finish();
            }
        });
    }
}
