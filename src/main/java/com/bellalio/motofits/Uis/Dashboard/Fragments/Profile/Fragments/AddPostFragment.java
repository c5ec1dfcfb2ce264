/*
 * Sends the typed text and an optional gallery photo as a new post through addPost or, in edit
 * mode, as a change to an existing post through updatePost. onCreateView fills the form from the
 * arguments and wires three clicks: back pops the back stack, the photo row gets storage
 * permission and opens the gallery, and post checks the input before callPostApi. onActivityResult
 * keeps the picked photo in body, which callPostApi then sends.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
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

/**
 * Writes a post of text and an optional photo. When its arguments carry fromUpdate=true with
 * latestUpdateId, description and url (from MyPostAdapter) it edits that post instead. Success
 * returns to the screen before it.
 */
public class AddPostFragment extends Fragment {

    LinearLayout back, imageLayout;
    EditText descriptionEt;
    ImageView image;
    MaterialButton postBtn;
    SharedPrefManager sharedPrefManager;
    /**
     * Set once in onCreateView from the arguments and read by callPostApi to choose updatePost
     * over addPost.
     */
    boolean fromUpdate;
    /**
     * url starts empty so the emptiness checks work for a new post; in edit mode it holds the
     * post's current relative image path.
     */
    String latestUpdateId, url = "";
    /**
     * Stays null until a photo is picked; a null part is left out of the request.
     */
    MultipartBody.Part body;

    public AddPostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_post, container, false);

        back = view.findViewById(R.id.back);
        imageLayout = view.findViewById(R.id.imageLayout);
        descriptionEt = view.findViewById(R.id.descriptionEt);
        image = view.findViewById(R.id.image);
        postBtn = view.findViewById(R.id.postBtn);

        sharedPrefManager = new SharedPrefManager(getActivity());

        Bundle bundle = getArguments();
        // getBoolean gives false for a missing key, so absent or incomplete arguments leave the
        // screen in new-post mode.
        if (bundle != null && bundle.getBoolean("fromUpdate")) {
            fromUpdate = true;
            latestUpdateId = bundle.getString("latestUpdateId");
            // The default keeps url non-null when the key is missing, which the equals checks here
            // and in the post click depend on.
            url = bundle.getString("url", "");
            descriptionEt.setText(bundle.getString("description"));
            if (!url.equals("")) {
                // The stored path is relative, hence the IMAGE_PATH prefix; the current photo is
                // only previewed, so body stays null unless the user picks a new one.
                Glide.with(getActivity()).load(AppConstant.IMAGE_PATH + url).into(image);
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must be granted before the picker opens; request code 1
                // is what onActivityResult checks to know the result is this pick.
                Dexter.withContext(getActivity())
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(getActivity(), "Please Allow the Permission", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing lets the system dialog still appear after a rationale, so the
                        // answer reaches onPermissionsChecked.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = descriptionEt.getText().toString().trim();
                // A post being edited may keep its current photo as its only content.
                if (description.equals("") && body == null && url.equals("")) {
                    Toast.makeText(getActivity(), "Please add some text or a photo", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: an edit with blank text, no new pick and url "a.jpg" passes the
                    // check and sends an update with an empty description and no photo part.
                    callPostApi(description);
                }
            }
        });

        return view;
    }

    /**
     * The loading dialog opened here is closed in every branch of both callbacks, which run on the
     * main thread through RetrofitClient's executor, so views and toasts are used directly.
     */
    private void callPostApi(String description) {
        LoadingDialogue.showLoadingDialog(getActivity());
        String userId = sharedPrefManager.getUserId();
        Call<CommonModel> call;
        if (fromUpdate) {
            call = RetrofitClient.getInstance().getApi().updatePost(userId, latestUpdateId, description, body);
        } else {
            call = RetrofitClient.getInstance().getApi().addPost(userId, description, body);
        }
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // isSuccessful covers only HTTP 2xx; the status flag in the body then separates
                // accepted from refused posts.
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    if (response.body().getStatus()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        if (isAdded()) Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same gallery pick as SetUpProfileActivity: the DATA column gives the file path to upload,
        // or a copy in the cache stands in where the provider gives none.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri selectedFile = data.getData();
            String[] fileNameCol = {MediaStore.MediaColumns.DATA};
            // Only the DATA column is requested; when the provider has a file on disk it gives
            // that file's path.
            Cursor cursor = getActivity().getContentResolver().query(selectedFile, fileNameCol, null, null, null);
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(fileNameCol[0]));
            cursor.close();
            // A null path is replaced by a copy in the cache so the upload has a file to read.
            if (filePath == null) {
                filePath = Utilities.copyToCache(getActivity(), selectedFile);
            }

            // The preview is shown from the Uri, whichever path ends up being uploaded.
            image.setImageURI(selectedFile);

            File file = new File(filePath);
            // OkHttp reads the file when the request is written, so it must still exist when post
            // is tapped.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part goes out under the form field "images"; a later pick replaces this part, so
            // only the last photo is sent.
            body = MultipartBody.Part.createFormData("images", file.getName(), requestBody);
        }
    }
}
