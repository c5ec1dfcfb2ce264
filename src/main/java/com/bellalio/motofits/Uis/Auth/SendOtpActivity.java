/*
 * The entry screen collects a ten-character mobile number, asks the server to send an OTP, and on
 * success opens verification with that number. At creation it fetches and stores the FCM device
 * token if the network is up, otherwise it opens the no-internet screen. It also checks Google
 * Play for a flexible in-app update. The update manager created in inAppUpdate is shared by
 * onResume, onDestroy and the restart snackbar, so inAppUpdate must run in onCreate before any of
 * them. A downloaded update is offered through an indefinite snackbar whose action installs it.
 */
package com.bellalio.motofits.Uis.Auth;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bellalio.motofits.Models.SendOtpResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Uis.Extra.PrivacyPolicyActivity;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.bellalio.motofits.Utils.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendOtpActivity extends AppCompatActivity {

    MaterialButton submitBtn;
    EditText numberEt;
    TextView errorTv;
    CheckBox checkBox;
    TextView termConditionTv;
    ScrollView container;

    /**
     * Filled asynchronously by setUpFCM, which also writes the value to shared preferences.
     */
    String deviceToken;

    AppUpdateManager appUpdateManager;
    InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Tags the update flow request so onActivityResult can pick out its result.
     */
    final int MY_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_otp);

        submitBtn = findViewById(R.id.submitBtn);
        numberEt = findViewById(R.id.numberEt);
        errorTv = findViewById(R.id.errorTv);
        checkBox = findViewById(R.id.checkBox);
        termConditionTv = findViewById(R.id.termConditionTv);
        container = findViewById(R.id.container);

        // Without a network the token fetch is skipped and the no-internet screen opens. This
        // activity is not finished, so it stays on the back stack beneath it.
        if (Utilities.isNetworkAvailable(SendOtpActivity.this)) {
            setUpFCM();
        } else {
            startActivity(new Intent(SendOtpActivity.this, NoInternetActivity.class));
        }

        // Runs regardless of connectivity, because appUpdateManager must exist before onResume and
        // onDestroy use it.
        inAppUpdate();

        termConditionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SendOtpActivity.this, PrivacyPolicyActivity.class));
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: network, empty input, exact length, then the terms
                // checkbox, and the OTP request is sent only when all pass. For "98765" the length
                // check fails and shows the correct-number message, while "9876543210" moves on to
                // the checkbox.
                if (Utilities.isNetworkAvailable(SendOtpActivity.this)) {
                    if (numberEt.getText().toString().equals("")) {
                        errorTv.setText("Please Enter Mobile Number");
                        errorTv.setVisibility(View.VISIBLE);
                    } else {

                        // Only the character count is checked. The characters themselves are
                        // whatever the EditText accepts.
                        if (numberEt.getText().toString().length() != 10) {
                            errorTv.setText("Please Enter Correct Mobile Number");
                            errorTv.setVisibility(View.VISIBLE);
                        } else {

                            // Clears any earlier error once the number passes, even if the
                            // checkbox still blocks submission.
                            errorTv.setVisibility(View.GONE);

                            if(!checkBox.isChecked()){

                                Toast.makeText(SendOtpActivity.this, "Please accept the term and condition to continue", Toast.LENGTH_SHORT).show();

                            } else {

                                callSendOtpApi();

                            }
                        }
                    }
                } else {
                    errorTv.setVisibility(View.GONE);
                    startActivity(new Intent(SendOtpActivity.this, NoInternetActivity.class));

                }
            }
        });
    }

    //==============================================================================================
    //Set Up FCM
    //==============================================================================================
    private void setUpFCM() {
        // Initialises Firebase before asking for the messaging token. The token arrives later on
        // the listener, not when this method returns.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {

                // On failure deviceToken keeps its previous value and nothing is written to
                // preferences.
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                deviceToken = task.getResult();
                Log.d("Device Token", deviceToken);

                SharedPrefManager sharedPrefManager = new SharedPrefManager(SendOtpActivity.this);
                sharedPrefManager.storeDeviceToken(deviceToken);
            }
        });
    }

    //==============================================================================================
    //Call Send Otp Api
    //==============================================================================================
    private void callSendOtpApi() {

        LoadingDialogue.showLoadingDialog(this);

        // The number is read from the EditText when the call is built, and read again on success
        // for the verification extra.
        Call<SendOtpResponse> call = RetrofitClient.getInstance()
                .getApi()
                .sendOtp(numberEt.getText().toString());

        call.enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                if (response.isSuccessful()) {

                    // The dialog is closed before the status is checked, so both the success and
                    // rejection paths start with it hidden.
                    LoadingDialogue.cancelLoading();

                    if (response.body().getStatus()) {

                        Intent intent = new Intent(SendOtpActivity.this, VerifyOtpActivity.class);
                        intent.putExtra("number", numberEt.getText().toString());
                        startActivity(intent);

                    } else {
                        Toast.makeText(SendOtpActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(SendOtpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(SendOtpActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //==============================================================================================
    //In App Update
    //==============================================================================================
    private void inAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Requests an update only when one is available and the FLEXIBLE type is allowed. A
        // flexible update downloads in the background while the user keeps using the app.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                /* Request the update */
                try {
                    // Opens the update dialog. Its outcome comes back to onActivityResult under
                    // MY_REQUEST_CODE.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, SendOtpActivity.this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("Update", "Update Not Available");
            }
        });

        // The listener is unregistered in onDestroy.
        installStateUpdatedListener = state -> {
            // Called on each install state change. Only the DOWNLOADED state leads to the restart
            // prompt.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        };
        // Registered once per onCreate and removed in onDestroy.
        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            // Any result other than RESULT_OK, including a cancelled dialog, shows a generic
            // toast, and no retry follows.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Something Went Wrong Please Try Again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks on every resume so an update that finished downloading while the screen was in
        // the background still gets its prompt. The listener only reports changes as they happen.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                popupSnackbarForCompleteUpdate();
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appUpdateManager is non-null here because onCreate always creates it through
        // inAppUpdate.
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    private void popupSnackbarForCompleteUpdate() {
        // Anchored to the container view. LENGTH_INDEFINITE keeps it showing until the action is
        // tapped or it is dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.container),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(
                "Restart",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Installs the downloaded update, which restarts the app.
                        appUpdateManager.completeUpdate();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

}
