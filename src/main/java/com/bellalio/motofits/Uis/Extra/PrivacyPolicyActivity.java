/*
 * Fetches the privacy policy text from the server and shows it, with a back row that closes the
 * screen. onCreate binds both views before it starts the request, because the callback writes into
 * privacyTv. A loading dialog covers the wait and is closed first on every outcome. A true status
 * puts the policy into the text view. A false status, an HTTP error or a network failure each
 * shows a toast instead.
 */
package com.bellalio.motofits.Uis.Extra;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalio.motofits.Models.PrivacyPolicyModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Utils.LoadingDialogue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the terms and privacy policy text that the server gives.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Bound in onCreate. Its click finishes the activity, returning to whichever screen opened it.
     */
    LinearLayout back;
    TextView privacyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        back = findViewById(R.id.back);
        privacyTv = findViewById(R.id.privacyTv);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the views are bound, since the callback writes into privacyTv.
        callPrivacyPolicyApi();
    }

    //==============================================================================================
    //Call Privacy Policy Api
    //==============================================================================================
    private void callPrivacyPolicyApi() {

        // Shown before the request is queued. showLoadingDialog first dismisses any dialog already
        // on screen.
        LoadingDialogue.showLoadingDialog(this);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views.
        RetrofitClient.getInstance().getApi().privacyPolicyApi().enqueue(new Callback<PrivacyPolicyModel>() {
            @Override
            public void onResponse(Call<PrivacyPolicyModel> call, Response<PrivacyPolicyModel> response) {
                // Dismissed before any branch, so the dialog never outlives the answer.
                LoadingDialogue.cancelLoading();
                if (response.isSuccessful()) {
                    // The body's own status flag separates a failure the server reports from an
                    // HTTP-level one: a 2xx answer can still carry status false and a message.
                    if (response.body().getStatus()) {
                        privacyTv.setText(response.body().getPrivacyPolicy());
                    } else {
                        Toast.makeText(PrivacyPolicyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // response.message() is the HTTP reason phrase of the non-2xx answer.
                    Toast.makeText(PrivacyPolicyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PrivacyPolicyModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                // toString gives the exception's class name and its message.
                Toast.makeText(PrivacyPolicyActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
