/*
 * Holds no state; each tap on the retry button runs a fresh check with
 * Utilities.isNetworkAvailable, so closing depends only on the network at the moment of the tap.
 */
package com.bellalio.motofits.Uis.Extra;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalio.motofits.R;
import com.bellalio.motofits.Utils.Utilities;
import com.google.android.material.button.MaterialButton;

/**
 * Opened whenever a network check fails. Retry closes it once the network is back.
 */
public class NoInternetActivity extends AppCompatActivity {

    MaterialButton retryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        retryBtn = findViewById(R.id.retryBtn);

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(NoInternetActivity.this)) {
                    finish();
                } else {
                    // The screen stays open on failure so the user can tap again; nothing retries
                    // on its own.
                    Toast.makeText(NoInternetActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
