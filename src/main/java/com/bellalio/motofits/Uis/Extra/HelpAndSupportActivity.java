/*
 * Static screen whose layout holds all its content; the only code wires the back row to finish(),
 * returning to whatever activity opened it.
 */
package com.bellalio.motofits.Uis.Extra;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalio.motofits.R;

/**
 * Plain help and support screen with the support contact.
 */
public class HelpAndSupportActivity extends AppCompatActivity {

    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing rather than starting a new screen lets the previous one resume with
                // its state.
                finish();
            }
        });
    }
}
