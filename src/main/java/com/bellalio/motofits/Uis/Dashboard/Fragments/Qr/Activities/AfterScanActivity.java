/*
 * Lets a user complete the redemption of a scanned offer: the offer id arrives in the launching
 * intent, the offer details are fetched and shown, the user types the bill, and the check button
 * works out the discount and the amount to pay. The check and complete buttons take turns being
 * visible, and completing sends the bill, discount and pay amount as they appear on screen,
 * together with the stored offer fields and the user id. A successful completion opens
 * ThankYouActivity and closes this screen, while every error path hides the loading dialog and
 * shows a toast.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.ScanQrModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Extra.ThankYouActivity;
import com.bellalio.motofits.Utils.AppConstant;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterScanActivity extends AppCompatActivity {

    ImageView bannerImage;
    TextView redeemerName;
    TextView offerTitle;
    TextView offerDescription;
    TextView endDate;
    LinearLayout back;
    MaterialButton completeDealBtn;
    /**
     * tvDiscount and tvPayAmount show the check results and are also the source of the discount
     * and pay values sent on completion.
     */
    TextView totalBillError, discountError, payAmountError, tvDiscount, tvPayAmount;
    EditText totalBillField;
    MaterialButton checkBtn;

    SharedPrefManager sharedPrefManager;
    /**
     * Offer id from the intent extra "offerId"; it stays null when the extra is absent and is
     * passed as it is to both API calls.
     */
    String offerId;

    /**
     * Results of the last check for a flat offer; the percentage case stores its discount in
     * percentValue instead.
     */
    int payValue;
    int discountValue;
    int percentValue;

    /**
     * Offer fields copied from the scan response and sent back unchanged with the completion call.
     */
    String offerTitleString;
    String offerDescriptionString;
    /**
     * Offer type "1" makes offerOfferString a flat amount off the bill; any other value treats it
     * as a percentage, and both are parsed with Integer.parseInt when checking.
     */
    String offerOfferTypeString;
    String redIdString;
    String redNameString;
    String offerOfferString;
    /**
     * These three are filled by getTextFromField just before completion, from the bill field and
     * the two result labels.
     */
    String totalBillString;
    String discountString;
    String payAmountString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_scan);

        bannerImage = findViewById(R.id.bannerImage);
        redeemerName = findViewById(R.id.redeemerName);
        offerTitle = findViewById(R.id.offerTitle);
        offerDescription = findViewById(R.id.offerDescription);
        endDate = findViewById(R.id.endDate);
        back = findViewById(R.id.back);
        completeDealBtn = findViewById(R.id.completeDealBtn);
        totalBillError = findViewById(R.id.totalBillError);
        discountError = findViewById(R.id.discountError);
        payAmountError = findViewById(R.id.payAmountError);
        tvDiscount = findViewById(R.id.tvDiscount);
        totalBillField = findViewById(R.id.totalBillField);
        tvPayAmount = findViewById(R.id.tvPayAmount);
        checkBtn = findViewById(R.id.checkBtn);

        sharedPrefManager = new SharedPrefManager(this);

        Intent intent = getIntent();

        if (intent != null) {
            offerId = intent.getStringExtra("offerId");
        }

        // Loads the offer fields that the check button relies on; until this response arrives,
        // offerOfferTypeString and offerOfferString are null and the check button does nothing.
        callScanQrForOfferApi();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a whole-number bill is computed; anything else shows the bill error.
                String enterAmount = totalBillField.getText().toString();
                if (offerOfferTypeString == null) return;
                // Empty text, a minus sign, a decimal point and spaces all fail this match.
                if (!enterAmount.matches("\\d+")) {
                    totalBillError.setVisibility(View.VISIBLE);
                    totalBillError.setText("Please Enter Amount");
                    return;
                }
                // A valid bill hides any error left over from an earlier attempt.
                totalBillError.setVisibility(View.GONE);
                if (offerOfferTypeString.equals("1")){
                    // Bill 500, offer 100 leaves 400 to pay, and 500 - 400 = 100 is shown as the
                    // discount. An offer larger than the bill takes the whole bill, leaving 0 to
                    // pay.
                    payValue = Math.max(0, Integer.parseInt(enterAmount) - Integer.parseInt(offerOfferString));
                    discountValue = Integer.parseInt(enterAmount) - payValue;

                    tvDiscount.setText(String.valueOf(discountValue));
                    tvPayAmount.setText(String.valueOf(payValue));

                    // The check button is swapped for the complete button until the bill is
                    // edited again.
                    checkBtn.setVisibility(View.GONE);
                    completeDealBtn.setVisibility(View.VISIBLE);
                } else {
                    // Multiply before dividing so the integer percentage is not truncated early
                    percentValue = (Integer.parseInt(enterAmount) * Integer.parseInt(offerOfferString)) / 100;
                    // Example: bill 99 with offer 10 gives 990 / 100 = 9 as the discount, and 99 -
                    // 9 = 90 is shown to pay.
                    tvDiscount.setText(String.valueOf(percentValue));
                    tvPayAmount.setText(String.valueOf(Integer.parseInt(enterAmount) - percentValue ));


                    // As in the flat branch, these results hold only until the bill is edited,
                    // which brings the check button back.
                    checkBtn.setVisibility(View.GONE);
                    completeDealBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Editing the bill brings the check button back, so the figures sent are always those
        // computed from the bill sent.
        totalBillField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn.setVisibility(View.VISIBLE);
                completeDealBtn.setVisibility(View.GONE);
            }
        });

        completeDealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values sent are read back from the screen, so the discount and pay amount
                // are exactly the labels' text as the last check wrote it.
                getTextFromField();
                // An empty bill shows the same error the check button uses and sends nothing.
                if (totalBillString.isEmpty()){
                    totalBillError.setVisibility(View.VISIBLE);
                    totalBillError.setText("Please Enter Amount");
                }else {
                    totalBillError.setVisibility(View.GONE);
                    callCompleteDealApi();

                }
            }
        });
    }

    /**
     * Shows the loading dialog, then sends the user id, the offer id, the stored offer fields and
     * the three on-screen amounts. A true status opens ThankYouActivity and finishes this screen;
     * a false status, an HTTP error or a network failure hides the dialog and toasts the server
     * message, the HTTP message or the exception text.
     */
    private void callCompleteDealApi() {
        LoadingDialogue.showLoadingDialog(this);

        Call<CommonModel> call = RetrofitClient.getInstance().getApi().completeDeal(sharedPrefManager.getUserId(), offerId, offerTitleString, offerDescriptionString, offerOfferTypeString, redIdString, redNameString, totalBillString, discountString, payAmountString);
        Log.d("totalBillString",totalBillString);
        Log.d("discountString",discountString);
        Log.d("payAmountString",payAmountString);

        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        Toast.makeText(AfterScanActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(AfterScanActivity.this, ThankYouActivity.class));
                        finish();
                        // finish only schedules the activity's end, so the dialog is still
                        // dismissed here after it.
                        LoadingDialogue.cancelLoading();
                    } else {
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(AfterScanActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(AfterScanActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(AfterScanActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run before callCompleteDealApi, which reads these three fields.
     */
    private void getTextFromField() {
        totalBillString = totalBillField.getText().toString();
        discountString = tvDiscount.getText().toString();
        payAmountString = tvPayAmount.getText().toString();
    }

    /**
     * Fetches the offer for the current user and offerId, fills the banner, titles, description
     * and end date, and stores the fields that the check and completion steps need. On a false
     * status, an HTTP error or a failure those fields stay null, so the check button keeps doing
     * nothing.
     */
    private void callScanQrForOfferApi() {
        LoadingDialogue.showLoadingDialog(this);

        Call<ScanQrModel> call = RetrofitClient.getInstance().getApi().ScanQr(sharedPrefManager.getUserId(), offerId);
        call.enqueue(new Callback<ScanQrModel>() {
            @Override
            public void onResponse(Call<ScanQrModel> call, Response<ScanQrModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The banner URL is AppConstant.IMAGE_PATH followed by the file name the
                        // response returns.
                        Glide.with(AfterScanActivity.this).load(AppConstant.IMAGE_PATH + response.body().getOfferDetails().getBannerImage()).into(bannerImage);
                        redeemerName.setText(response.body().getOfferDetails().getRedName());
                        offerTitle.setText(response.body().getOfferDetails().getOfferTitle());
                        offerDescription.setText(response.body().getOfferDetails().getOfferDescription());
                        // The label is the fixed prefix "Valid Until ," followed by the date
                        // exactly as AppConstant.formatDate returns it.
                        endDate.setText("Valid Until ," + AppConstant.formatDate(response.body().getOfferDetails().getEndDate()));

                        offerTitleString = response.body().getOfferDetails().getOfferTitle();
                        offerDescriptionString = response.body().getOfferDetails().getOfferDescription();
                        // Once the type is set here, the check button's null guard passes and its
                        // calculation can run.
                        offerOfferTypeString = response.body().getOfferDetails().getOfferOfferType();
                        redIdString = response.body().getOfferDetails().getRedId();
                        redNameString = response.body().getOfferDetails().getRedName();
                        offerOfferString = response.body().getOfferDetails().getOfferOffer();

                        // The dialog is dismissed only after every offer field has been stored.
                        LoadingDialogue.cancelLoading();
                    } else {
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(AfterScanActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(AfterScanActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ScanQrModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(AfterScanActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
