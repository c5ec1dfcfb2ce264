/*
 * Collects a new user's profile details, checks them on the device, and posts them with an
 * optional gallery image to the profile endpoint. The phone number arrives as the "number" intent
 * extra and is shown read-only. Typing a six-character pincode fetches state and city into their
 * views, and the Apply link checks a referral code separately. Submit copies every view into the
 * String fields through getTextFromFields before the validators run. A gallery pick sets filePath
 * and the multipart body, which the submit request and its success handler both reuse. On success
 * the login flag, name and image path are stored and the dashboard replaces the auth screens.
 */
package com.bellalio.motofits.Uis.Auth;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.PincodeResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Retrofit.RetrofitClient2;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.AppConstant;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.bellalio.motofits.Utils.Utilities;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetUpProfileActivity extends AppCompatActivity {

    MaterialButton submitBtn;
    EditText nameEt, emailEt, addressEt, pincodeEt, referralEt;
    /**
     * numberEt, cityEt and stateEt are TextViews filled by code: the number comes from the intent,
     * and city and state come from the pincode lookup. getTextFromFields still reads them like the
     * editable fields.
     */
    TextView numberEt, cityEt, stateEt, nameErrorTv, numberErrorTv, emailErrorTv, addressErrorTv, pincodeErrorTv, referralErrorTv, applyTv, referralSuccessTv;
    ImageView image;
    LinearLayout imageLayout;

    /**
     * Snapshot of the form taken on each submit by getTextFromFields. The validators and
     * callSetUpApi read these values, not the views. The referral text sent to the server is read
     * straight from referralEt.
     */
    String name, number, email, address, pincode, city, state, referralCode;

    SharedPrefManager sharedPrefManager;

    /**
     * Filesystem path of the picked image, set in onActivityResult. It stays null until an image
     * is picked and is stored as the profile path on a successful submit either way.
     */
    String filePath;
    Uri selectedFile;

    /**
     * Image part built from filePath in onActivityResult. It is null until an image is picked and
     * is passed to addProfile as it is.
     */
    MultipartBody.Part body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_profile);

        submitBtn = findViewById(R.id.submitBtn);
        imageLayout = findViewById(R.id.imageLayout);
        nameEt = findViewById(R.id.nameEt);
        numberEt = findViewById(R.id.numberEt);
        emailEt = findViewById(R.id.emailEt);
        addressEt = findViewById(R.id.addressEt);
        pincodeEt = findViewById(R.id.pincodeEt);
        cityEt = findViewById(R.id.cityEt);
        stateEt = findViewById(R.id.stateEt);

        nameErrorTv = findViewById(R.id.nameErrorTv);
        numberErrorTv = findViewById(R.id.numberErrorTv);
        emailErrorTv = findViewById(R.id.emailErrorTv);
        addressErrorTv = findViewById(R.id.addressErrorTv);
        pincodeErrorTv = findViewById(R.id.pincodeErrorTv);

        referralEt = findViewById(R.id.referralEt);
        referralErrorTv = findViewById(R.id.referralErrorTv);
        applyTv = findViewById(R.id.applyTv);
        referralSuccessTv = findViewById(R.id.referralSuccessTv);

        image = findViewById(R.id.image);

        // The number from the previous screen goes into numberEt so getTextFromFields can read it
        // back with the other fields. If the extra is absent, number is null and the view shows
        // nothing, which fails validateNumber as empty.
        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
            numberEt.setText(number);
        }

        sharedPrefManager = new SharedPrefManager(this);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run first: every validator compares the String fields, so skipping this
                // would validate stale or null values.
                getTextFromFields();
                // && stops at the first failing check, so only that field's error label is
                // updated. Labels of later fields keep their old visibility. Example: an empty
                // name plus a bad email shows only the name error until the name is filled.
                if (validateName() && validateNumber() && validateEmail() && validateAddress() && validatePincode()) {
                    if (Utilities.isNetworkAvailable(SetUpProfileActivity.this)) {
                        callSetUpApi();
                    } else {
                        startActivity(new Intent(SetUpProfileActivity.this, NoInternetActivity.class));
                    }
                }
            }
        });

        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referral text is not trimmed here, so a single space counts as entered and
                // is sent for validation.
                if (referralEt.getText().toString().equals("")) {
                    referralErrorTv.setText("Please Enter Referral Code To Proceed");
                    referralErrorTv.setVisibility(View.VISIBLE);
                    referralSuccessTv.setVisibility(View.GONE);
                } else {
                    // Both labels are hidden while the request runs, so an earlier result does not
                    // linger beside the new one.
                    referralErrorTv.setVisibility(View.GONE);
                    referralSuccessTv.setVisibility(View.GONE);

                    if (Utilities.isNetworkAvailable(SetUpProfileActivity.this)) {
                        callValidateReferral();
                    } else {
                        startActivity(new Intent(SetUpProfileActivity.this, NoInternetActivity.class));
                    }
                }
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery picker opens only when both storage permissions are granted. After
                // an earlier refusal the request is asked again, and a refused request shows the
                // toast.
                Dexter.withContext(SetUpProfileActivity.this)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Request code 1 ties the gallery result to the matching branch in
                            // onActivityResult.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(SetUpProfileActivity.this, "Please Allow the Permission", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });

        pincodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on any edit that leaves exactly six characters, e.g. typing the sixth digit
                // or deleting the seventh. Each such edit starts a new lookup.
                if (s.length() == 6) {
                    if (Utilities.isNetworkAvailable(SetUpProfileActivity.this)) {
                        callPincodeApi();
                    } else {
                        startActivity(new Intent(SetUpProfileActivity.this, NoInternetActivity.class));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Asks the server whether the code in referralEt is valid and shows either the success label
     * or "Invalid Referral Code". The result only changes labels and is not stored, so submit
     * sends whatever referral text is in the field.
     */
    private void callValidateReferral() {
        LoadingDialogue.showLoadingDialog(this);
        RetrofitClient.getInstance().getApi().validateReferral(referralEt.getText().toString()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // The loading dialog is cancelled in every branch. HTTP errors show the status
                // message, and network failures show the exception text.
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    if (response.body().getStatus()) {
                        referralSuccessTv.setVisibility(View.VISIBLE);
                        referralErrorTv.setVisibility(View.GONE);
                    } else {
                        referralErrorTv.setText("Invalid Referral Code");
                        referralErrorTv.setVisibility(View.VISIBLE);
                        referralSuccessTv.setVisibility(View.GONE);
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(SetUpProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(SetUpProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One request carries the validated snapshot, the user id saved during OTP verification, the
     * raw referral text and the optional image part.
     */
    private void callSetUpApi() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than always hiding it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        LoadingDialogue.showLoadingDialog(this);
        RetrofitClient.getInstance().getApi().addProfile(number, sharedPrefManager.getUserId(),
                name, email, address,
                pincode, referralEt.getText().toString(), city, state, body).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    // Name and image path are saved before leaving so later screens can read them.
                    // finishAffinity then closes this activity and the ones below it with the same
                    // affinity, so Back from the dashboard does not return to the auth flow.
                    if (response.body().getStatus()) {
                        sharedPrefManager.storeLogin(true);
                        sharedPrefManager.storeName(name);
                        sharedPrefManager.storeProfile(filePath);
                        startActivity(new Intent(SetUpProfileActivity.this, DashboardActivity.class));
                        finishAffinity();

                    } else {
                        // A refused profile keeps the user on the form and shows the server's
                        // message. The dialog was already cancelled above.
                        Toast.makeText(SetUpProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(SetUpProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(SetUpProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every value is trimmed, so a field of only spaces counts as empty in the validators. The
     * referral code is not part of this snapshot.
     */
    private void getTextFromFields() {
        name = nameEt.getText().toString().trim();
        number = numberEt.getText().toString().trim();
        email = emailEt.getText().toString().trim();
        address = addressEt.getText().toString().trim();
        pincode = pincodeEt.getText().toString().trim();
        city = cityEt.getText().toString().trim();
        state = stateEt.getText().toString().trim();
    }

    private boolean validateName() {
        if (name.equals("")) {
            nameErrorTv.setText("Name Field Can't Be Empty");
            nameErrorTv.setVisibility(View.VISIBLE);
            return false;
        } else {
            nameErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Only the length is checked: exactly 10 characters of any kind. Example: "98765 4321" is 10
     * characters after trimming and passes.
     */
    private boolean validateNumber() {
        if (number.equals("")) {
            numberErrorTv.setVisibility(View.VISIBLE);
            numberErrorTv.setText("Mobile Number Field Can't Be Empty");
            return false;
        } else if (number.length() != 10) {
            numberErrorTv.setVisibility(View.VISIBLE);
            numberErrorTv.setText("Please Enter Correct Mobile Number");
            return false;
        } else {
            numberErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * String.matches needs the whole address to match AppConstant.EMAIL_PATTERN, not just a
     * substring.
     */
    private boolean validateEmail() {
        if (email.equals("")) {
            emailErrorTv.setVisibility(View.VISIBLE);
            emailErrorTv.setText("Email Field Can't Be Empty");
            return false;
        } else if (!email.matches(AppConstant.EMAIL_PATTERN)) {
            emailErrorTv.setVisibility(View.VISIBLE);
            emailErrorTv.setText("Please Enter Correct Email ID");
            return false;
        } else {
            emailErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateAddress() {
        if (address.equals("")) {
            addressErrorTv.setText("Address Field Can't Be Empty");
            addressErrorTv.setVisibility(View.VISIBLE);
            return false;
        } else {
            addressErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Length only. Six characters is also the length that triggers the pincode lookup.
     */
    private boolean validatePincode() {
        if (pincode.equals("")) {
            pincodeErrorTv.setVisibility(View.VISIBLE);
            pincodeErrorTv.setText("Pincode Field Can't Be Empty");
            return false;
        } else if (pincode.length() != 6) {
            pincodeErrorTv.setVisibility(View.VISIBLE);
            pincodeErrorTv.setText("Please Enter Correct Pincode");
            return false;
        } else {
            pincodeErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Back asks for confirmation. Yes finishes only this activity, while No, the Back key or a tap
     * outside just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure want to exit?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns RESULT_CANCELED, which leaves the previous image, path and body
        // in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedFile = data.getData();
            // The DATA column gives a filesystem path, or none for cloud and document providers,
            // whose picks are copied to the cache. The File upload below and the profile path
            // stored on success both depend on it.
            String[] fileNameCol = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(selectedFile, fileNameCol, null, null, null);
            cursor.moveToFirst();
            // getColumnIndex looks up the DATA column requested in the projection above, and the
            // first row holds the single picked item.
            filePath = cursor.getString(cursor.getColumnIndex(fileNameCol[0]));
            cursor.close();
            if (filePath == null) {
                filePath = Utilities.copyToCache(this, selectedFile);
            }
            Log.d("Path 1", filePath);

            // The preview uses the content Uri, not the file path, so it shows even when the path
            // came from the cache copy.
            if (selectedFile != null) {
                image.setImageURI(selectedFile);
            }

//        file uploading code

            File file = new File(filePath);

            // The whole file is the part body. It is sent under the form field "profile_image"
            // with the file's own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            body = MultipartBody.Part.createFormData("profile_image", file.getName(), requestBody);
        }
    }


    /**
     * Looks up the pincode through the second Retrofit client. On status "Success", stateEt gets
     * the first post office's state and cityEt its circle, which submit then sends as city. Any
     * other status shows the server message and leaves both views unchanged.
     */
    private void callPincodeApi() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        LoadingDialogue.showLoadingDialog(this);
        RetrofitClient2.getInstance().getApi().pincode(pincodeEt.getText().toString()).enqueue(new Callback<PincodeResponse>() {
            @Override
            public void onResponse(Call<PincodeResponse> call, Response<PincodeResponse> response) {
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    // The status is a String compared exactly, so only "Success" with that casing
                    // fills the fields.
                    if (response.body().getStatus().equals("Success")) {
                        stateEt.setText(response.body().getPostOffice().get(0).getState());
                        cityEt.setText(response.body().getPostOffice().get(0).getCircle());
                    } else {
                        Toast.makeText(SetUpProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(SetUpProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PincodeResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(SetUpProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
