/*
 * Verifies the one-time code sent to the number passed in as the "number" extra, then routes the
 * user by the profile the server returns. A four-character entry starts verification from the text
 * watcher, and the submit button runs the same call after its own checks. A 30 s countdown gates
 * the resend link, and a successful resend starts it again. Verification stores the user id, name
 * and profile image before leaving, and every successful route ends with finishAffinity.
 */
package com.bellalio.motofits.Uis.Auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.bellalio.motofits.Models.SendOtpResponse;
import com.bellalio.motofits.Models.VerifyOtpResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.bellalio.motofits.Utils.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpActivity extends AppCompatActivity {

    MaterialButton submitBtn;
    LinearLayout touch;
    EditText otpEt;
    TextView errorTv, resendTv;
    SharedPrefManager sharedPrefManager;
    /**
     * The countdown most recently started by otpCoundown. onDestroy cancels it.
     */
    CountDownTimer timer;

    /**
     * Phone number from the previous screen. It is used for verify and resend and is passed on to
     * the next screen.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        submitBtn = findViewById(R.id.submitBtn);
        touch = findViewById(R.id.touch);
        otpEt = findViewById(R.id.otpEt);
        errorTv = findViewById(R.id.errorTv);
        resendTv = findViewById(R.id.resendTv);

        sharedPrefManager = new SharedPrefManager(this);

        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the code, so when offline the error label is not
                // updated.
                if (Utilities.isNetworkAvailable(VerifyOtpActivity.this)) {
                    if (otpEt.getText().toString().equals("")) {
                        errorTv.setText("Please Enter OTP");
                        errorTv.setVisibility(View.VISIBLE);
                    } else if (otpEt.getText().toString().length() != 4) {
                        errorTv.setText("Please Enter Correct OTP");
                        errorTv.setVisibility(View.VISIBLE);
                    } else {
                        errorTv.setVisibility(View.GONE);
                        callVerifyOtpApi();
                    }
                } else {
                    startActivity(new Intent(VerifyOtpActivity.this, NoInternetActivity.class));
                }
            }
        });

        // Starts the countdown when the screen opens, so resend is locked for the first 30 s.
        otpCoundown();

        otpEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching four characters sends the code without a tap, e.g. when the fourth
                // digit is typed or four are pasted. Each edit that lands on four sends again.
                if (s.length() == 4) {
                    if (Utilities.isNetworkAvailable(VerifyOtpActivity.this)) {
                        callVerifyOtpApi();
                    } else {
                        startActivity(new Intent(VerifyOtpActivity.this, NoInternetActivity.class));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh code for the same number. Clicks are held back only by the
                // clickable flag the countdown sets.
                callSendOtpApi();
            }
        });

    }

    /**
     * Hides the keyboard using otpEt's window token, then shows the loading dialog and sends the
     * number with the entered code.
     */
    private void callVerifyOtpApi() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(otpEt.getWindowToken(), 0);

        LoadingDialogue.showLoadingDialog(this);
        RetrofitClient.getInstance().getApi().verifyOtp(number, otpEt.getText().toString()).enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    if (response.body().getStatus()) {
                        // Profile values are stored on every successful verification before
                        // routing, so SetUpProfileActivity can send the user id saved here.
                        sharedPrefManager.storeUserId(response.body().getProfile().getUserId());
                        sharedPrefManager.storeName(response.body().getProfile().getName());
                        sharedPrefManager.storeProfile(response.body().getProfile().getProfile());

                        // Checked in order. No interests leads to InterestedActivity with name and
                        // number, even when the name is empty. Users with interests but no name go
                        // to profile setup. All others go to the dashboard, and only they are
                        // marked logged in here.
                        if (response.body().getUserInterest().isEmpty()) {
                            Intent intent = new Intent(VerifyOtpActivity.this, InterestedActivity.class);
                            intent.putExtra("name", response.body().getProfile().getName());
                            intent.putExtra("number", number);

                            startActivity(intent);
                        } else if (response.body().getProfile().getName().equals("")) {
                            Intent intent = new Intent(VerifyOtpActivity.this, SetUpProfileActivity.class);
                            intent.putExtra("number", number);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(VerifyOtpActivity.this, DashboardActivity.class));
                            sharedPrefManager.storeLogin(true);
                        }
                        // Closes this screen and the auth screens below it with the same affinity,
                        // so Back does not return to code entry.
                        finishAffinity();

                    } else {
                        // A rejected code keeps the user here. The loading dialog was already
                        // cancelled above, so another attempt can start at once.
                        errorTv.setText("Please Enter Correct OTP");
                        errorTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(VerifyOtpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(VerifyOtpActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void otpCoundown() {
        // The timer runs for 30 s with 1 s ticks. The label shows whole seconds left, e.g. 29000 /
        // 1000 = 29 gives "Resend OTP in 29s". Resend stays unclickable until onFinish. The timer
        // is cancelled when the screen is destroyed.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendTv.setText("Resend OTP in " + millisUntilFinished / 1000 + "s");
                resendTv.setClickable(false);
            }

            @Override
            public void onFinish() {
                resendTv.setClickable(true);
                resendTv.setText(R.string.otp_not_received_resend_otp);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Asks the server to send a new code to the same number. On success it starts a new 30 s
     * countdown that locks resend again and confirms with a toast, while failures show the server
     * or error message.
     */
    private void callSendOtpApi() {
        LoadingDialogue.showLoadingDialog(this);
        RetrofitClient.getInstance().getApi().sendOtp(number).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    if (response.body().getStatus()) {
                        otpCoundown();
                        Toast.makeText(VerifyOtpActivity.this, "OTP Resent To " + number, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerifyOtpActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(VerifyOtpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(VerifyOtpActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
