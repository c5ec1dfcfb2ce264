/*
 * Shows and edits the profile of the user whose id SharedPrefManager holds. onCreate loads the
 * profile, or opens NoInternetActivity when offline, and setTextToFields fills the form and caches
 * the name and image path. Two paths send an update: the submit button after its field checks
 * pass, and the name dialog, which also lets the user pick an image. onActivityResult turns a
 * picked image into a multipart part stored in body. Both paths call callUpdateApi, which reads
 * the shared name and body fields and reloads the profile on success. Typing a six-character
 * pincode triggers a lookup that fills state and city.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.GetProfileResponse;
import com.bellalio.motofits.Models.PincodeResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Retrofit.RetrofitClient2;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection.MyConnectionFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyPointsFragment;
import com.bellalio.motofits.Uis.Extra.HelpAndSupportActivity;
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

public class ViewProfileActivity extends AppCompatActivity {

    LinearLayout back;
    ImageView profileUpdateIv,image,frontImageIv;
    MaterialCardView helpCard,connectionsCard,myPointsCard;
    EditText numberEt,emailEt,addressEt,pincodeEt;
    TextView  stateEt,cityEt;
    TextView numberErrorTv, emailErrorTv, addressErrorTv, pincodeErrorTv,frontNameTv;
    /**
     * Content URI returned by the image picker; it drives the dialog preview, while filePath
     * drives the upload.
     */
    Uri selectedFile;
    /**
     * imagePath starts as "" so openDialogue can test it before the profile has loaded. name is
     * what callUpdateApi sends, first from the loaded profile and then from the dialog. filePath
     * is the local path of the picked image.
     */
    String imagePath = "",name,filePath;
    /**
     * Image part for the update request; null until an image is picked, then sent by every later
     * callUpdateApi until another pick replaces it.
     */
    MultipartBody.Part body;
    MaterialButton submitBtn;
    SharedPrefManager sharedPrefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        back = findViewById(R.id.back);
        profileUpdateIv = findViewById(R.id.profileUpdateIv);
        helpCard = findViewById(R.id.helpCard);
        connectionsCard = findViewById(R.id.connectionsCard);
        myPointsCard = findViewById(R.id.myPointsCard);
        numberEt = findViewById(R.id.numberEt);
        emailEt = findViewById(R.id.emailEt);
        addressEt = findViewById(R.id.addressEt);
        pincodeEt = findViewById(R.id.pincodeEt);
        numberErrorTv = findViewById(R.id.numberErrorTv);
        emailErrorTv = findViewById(R.id.emailErrorTv);
        addressErrorTv = findViewById(R.id.addressErrorTv);
        pincodeErrorTv = findViewById(R.id.pincodeErrorTv);
        cityEt = findViewById(R.id.cityEt);
        stateEt = findViewById(R.id.stateEt);
        frontImageIv = findViewById(R.id.frontImageIv);
        frontNameTv = findViewById(R.id.frontNameTv);
        submitBtn = findViewById(R.id.submitBtn);



        sharedPrefManager = new SharedPrefManager(ViewProfileActivity.this);


        // The profile is fetched only here; when offline the no-internet screen opens on top,
        // nothing in this class fetches again later, and the form stays empty.
        if (Utilities.isNetworkAvailable(ViewProfileActivity.this)){

            callGetProfileApi();
        }
        else {
            startActivity(new Intent(ViewProfileActivity.this, NoInternetActivity.class));
        }




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        connectionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // These cards swap fragments in the dashboard container, which sits stopped under
                // this activity, so the swap allows state loss and finishing shows that screen.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout,new MyConnectionFragment(),null).addToBackStack(null).commitAllowingStateLoss();
                finish();
            }
        });

        helpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ViewProfileActivity.this, HelpAndSupportActivity.class));

            }
        });


        myPointsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout,new MyPointsFragment(),null).addToBackStack(null).commitAllowingStateLoss();
                finish();

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && short-circuits, so checking stops at the first failing field; only that
                // field's error is refreshed, and later fields keep whatever error state they
                // showed before.
                if (validateNumber() && validateEmail() && validateAddress() && validatePincode()){

                    if (Utilities.isNetworkAvailable(ViewProfileActivity.this)){

                        callUpdateApi();
                    }
                    else {
                        startActivity(new Intent(ViewProfileActivity.this, NoInternetActivity.class));
                    }

                }
            }
        });

        pincodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Fires on any change that leaves exactly six characters, including the setText in
                // setTextToFields. Loading a saved six-digit pincode therefore also starts a
                // lookup that later overwrites the state and city just filled from the profile.
                if (charSequence.length() == 6){

                    callPincodeApi();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        profileUpdateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialogue();


            }
        });
    }

    /**
     * Reads the form fields as they stand at call time, plus the name and body fields. When called
     * from the name dialog, the form values are sent without the four checks the submit button
     * runs.
     */
    private void callUpdateApi() {

        String mobile = numberEt.getText().toString();
        String uid = sharedPrefManager.getUserId();
        String email = emailEt.getText().toString();
        String address = addressEt.getText().toString();
        String pincode = pincodeEt.getText().toString();
        String city = cityEt.getText().toString();
        String state = stateEt.getText().toString();



        LoadingDialogue.showLoadingDialog(ViewProfileActivity.this);
        // All nine values go in one request; body is still null when no image was picked since the
        // activity opened.
        RetrofitClient.getInstance().getApi().updateProfile(mobile,uid,name,email,address,pincode,city,state,body).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.isSuccessful()){
                    
                    // Here the status is a boolean; when it is false, the toast shows the server's
                    // message.
                    if (response.body().getStatus()){

                        // The loading dialog is not cancelled on this path; the profile reload
                        // that follows cancels it when its own response arrives, and it refreshes
                        // the fields with what the server stored.
                        sharedPrefManager.storeName(name);
                        callGetProfileApi();
                    }
                    
                    else {
                        
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(ViewProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                    
                }
                else {
                    LoadingDialogue.cancelLoading();
                    // response.message() is the HTTP reason phrase of the failed response, not a
                    // server-supplied message.
                    Toast.makeText(ViewProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(ViewProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Loads the profile for the stored user id. On success with a false status, it only closes the
     * loading dialog and leaves the fields as they were.
     */
    private void callGetProfileApi() {

        String uid = sharedPrefManager.getUserId();

        LoadingDialogue.showLoadingDialog(ViewProfileActivity.this);
        RetrofitClient.getInstance().getApi().getProfile(uid).enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                if (response.isSuccessful()){

                    LoadingDialogue.cancelLoading();

                    if (response.body().getStatus()){

                        // Runs both on first load and after every successful update, so the form
                        // always ends up showing the server's copy.
                        setTextToFields(response.body().getProfileData());

                    }
                }
                else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(ViewProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(ViewProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the name and imagePath fields, which openDialogue and callUpdateApi read later, and
     * also caches both in SharedPrefManager.
     */
    private void setTextToFields(GetProfileResponse.ProfileData response) {

        name = response.getName();

        sharedPrefManager.storeName(name);

        frontNameTv.setText(response.getName());
        imagePath = response.getProfile();

        sharedPrefManager.storeProfile(imagePath);

        // An empty path means no stored picture, so Glide is skipped and frontImageIv keeps its
        // layout image; otherwise the load address is AppConstant.IMAGE_PATH followed by the
        // stored name.
        if (!imagePath.equals("")){

            Glide.with(ViewProfileActivity.this).load(AppConstant.IMAGE_PATH+imagePath).into(frontImageIv);
        }

        numberEt.setText(response.getMobile());
        emailEt.setText(response.getEmail());
        addressEt.setText(response.getAddress());
        // This setText goes through the pincode watcher, so a six-digit value starts
        // callPincodeApi even though state and city are set right after from the profile.
        pincodeEt.setText(response.getPincode());
        stateEt.setText(response.getState());
        cityEt.setText(response.getCity());


    }

    /**
     * Builds a new full-screen dialog with a transparent background each time it opens. image is
     * kept in a field so onActivityResult can preview a picked file in it while the dialog is up.
     */
    private void openDialogue() {

        final Dialog dialog = new Dialog(ViewProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.profile_update_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView closeIv = dialog.findViewById(R.id.finish);
        image = dialog.findViewById(R.id.image);
        RelativeLayout imageLayout = dialog.findViewById(R.id.imageLayout);
        EditText nameEt = dialog.findViewById(R.id.nameEt);
        TextView nameErrorTv = dialog.findViewById(R.id.nameErrorTv);

        MaterialButton button = dialog.findViewById(R.id.submitBtn);

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for both storage permissions; the gallery picker opens only when all are
                // granted, using request code 1, which onActivityResult matches.
                Dexter.withContext(ViewProfileActivity.this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        if (multiplePermissionsReport.areAllPermissionsGranted()){
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent,1);
                        }
                        else {
                            Toast.makeText(ViewProfileActivity.this, "Please Allow the Permission", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system prompt instead of showing a rationale
                        // first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();

            }
        });



        // Shows the current server image in the dialog, using the same path rule as
        // setTextToFields.
        if (!imagePath.equals("")){

            Glide.with(ViewProfileActivity.this).load(AppConstant.IMAGE_PATH+imagePath).into(image);
        }

        // Prefills the dialog with the cached name; before the profile has loaded, name is null
        // and TextView shows null text as empty.
        nameEt.setText(name);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a non-empty entry replaces the cached name that the update sends.
                if (nameEt.getText().toString().equals("")){

                    nameErrorTv.setVisibility(View.VISIBLE);
                    nameErrorTv.setText("Name Field Can't Be Empty");
                }
                else {

                    nameErrorTv.setVisibility(View.GONE);
                    name = nameEt.getText().toString();
                    dialog.dismiss();
                    // Dismisses first, then sends the new name together with any image part picked
                    // in this dialog and the current form values.
                    callUpdateApi();
                }



            }
        });

        dialog.show();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the picker's request code 1 is handled, and only with RESULT_OK; a cancelled pick
        // leaves body and the preview unchanged.
        if (requestCode == 1){

            if (resultCode == RESULT_OK){

                selectedFile = data.getData();

                // The DATA column returns a file-system path, which the File-based upload below
                // needs instead of the content URI; cloud and document providers give none, so
                // their picks are copied to the cache.
                String[] projection = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedFile, projection, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(projection[0]);

                filePath = cursor.getString(columnIndex);

                cursor.close();

                if (filePath == null) {
                    filePath = Utilities.copyToCache(this, selectedFile);
                }

                Log.d("Path 1", filePath);


                if (selectedFile != null) {
                    // The preview uses the content URI directly, so it works even when filePath
                    // comes from the cache copy.
                    image.setImageURI(selectedFile);

                }

                File file = new File(filePath);

                // The part is named profile_image and carries the file's own name. It is only
                // built here, so picking an image uploads nothing until the dialog's submit calls
                // callUpdateApi.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                body = MultipartBody.Part.createFormData("profile_image",file.getName(),requestBody);

            }
        }

    }

    /**
     * Only emptiness and length are checked: "9876543210" passes, while "98765" shows the
     * correct-number error.
     */
    private boolean validateNumber(){

        if (numberEt.getText().toString().equals("")){
            numberErrorTv.setVisibility(View.VISIBLE);
            numberErrorTv.setText("Mobile Number Field Can't Be Empty");
            return false;
        }
        else if (numberEt.getText().toString().length() != 10){
            numberErrorTv.setVisibility(View.VISIBLE);
            numberErrorTv.setText("Please Enter Correct Mobile Number");
            return false;
        }
        else {
            numberErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * String.matches needs the whole text to fit AppConstant.EMAIL_PATTERN, not just a part of it.
     */
    private boolean validateEmail() {
        if (emailEt.getText().toString().equals("")) {
            emailErrorTv.setVisibility(View.VISIBLE);
            emailErrorTv.setText("Email Field Can't Be Empty");
            return false;
        } else if (!emailEt.getText().toString().matches(AppConstant.EMAIL_PATTERN)) {
            emailErrorTv.setVisibility(View.VISIBLE);
            emailErrorTv.setText("Please Enter Correct Email ID");
            return false;
        } else {
            emailErrorTv.setVisibility(View.GONE);

        }

        return true;
    }

    /**
     * Only an empty string fails; text made of spaces passes.
     */
    private boolean validateAddress() {

        if (addressEt.getText().toString().equals("")) {

            addressErrorTv.setText("Address Field Can't Be Empty");
            addressErrorTv.setVisibility(View.VISIBLE);

            return false;
        } else {


            addressErrorTv.setVisibility(View.GONE);

        }
        return true;
    }

    /**
     * Requires exactly six characters, the same length that triggers the lookup in the pincode
     * watcher.
     */
    private boolean validatePincode(){

        if (pincodeEt.getText().toString().equals("")){
            pincodeErrorTv.setVisibility(View.VISIBLE);
            pincodeErrorTv.setText("Pincode Field Can't Be Empty");
            return false;
        }
        else if (pincodeEt.getText().toString().length() != 6){
            pincodeErrorTv.setVisibility(View.VISIBLE);
            pincodeErrorTv.setText("Please Enter Correct Pincode");
            return false;
        }
        else {
            pincodeErrorTv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Hides the keyboard, then looks up the pincode through RetrofitClient2, a separate client
     * from the profile calls, with the loading dialog shown until a response or failure arrives.
     */
    private void callPincodeApi(){

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pincodeEt.getWindowToken(),0);

        LoadingDialogue.showLoadingDialog(ViewProfileActivity.this);
        RetrofitClient2.getInstance().getApi().pincode(pincodeEt.getText().toString()).enqueue(new Callback<PincodeResponse>() {
            @Override
            public void onResponse(Call<PincodeResponse> call, Response<PincodeResponse> response) {
                if (response.isSuccessful()){

                    LoadingDialogue.cancelLoading();

                    // This API reports status as the string "Success" rather than a boolean; any
                    // other status shows its message.
                    if (response.body().getStatus().equals("Success")){

                        // Only the first post office entry is used: state comes from its state
                        // value and cityEt from its circle value.
                        stateEt.setText(response.body().getPostOffice().get(0).getState());
                        cityEt.setText(response.body().getPostOffice().get(0).getCircle());
                    }
                    else {
                        Toast.makeText(ViewProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(ViewProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PincodeResponse> call, Throwable t) {

                LoadingDialogue.cancelLoading();
                Toast.makeText(ViewProfileActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
