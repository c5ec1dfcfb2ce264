/*
 * Shows the signed-in user's stored name and photo, lists the user's own posts from the myPosts
 * call, and offers ViewProfileActivity and logout. The posts are fetched once per created view
 * through callMyPostsApi, while name and photo are re-read from SharedPrefManager in onResume.
 * Logout clears the stored user only after the server confirms it, then restarts at
 * SendOtpActivity in a fresh task. Each request opens the loading dialog through LoadingDialogue
 * and closes it on every outcome before any message.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalio.motofits.Adapters.MyPostAdapter;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.MyPostResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Auth.SendOtpActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.ViewProfileActivity;
import com.bellalio.motofits.Utils.AppConstant;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;

import java.io.File;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile tab: the user's name and photo, a row to ViewProfileActivity, the user's own posts
 * and logout.
 */
public class ProfileFragment extends Fragment {

    CircleImageView profileIv;
    TextView nameTv, noPostTv;
    LinearLayout viewProfileLayout, logoutLayout;
    RecyclerView myPostRecycle;
    /**
     * Replaced, together with a new MyPostAdapter, on each successful fetch.
     */
    List<MyPostResponse.LatestUpdate> list;
    MyPostAdapter adapter;
    SharedPrefManager sharedPrefManager;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        profileIv = view.findViewById(R.id.profileIv);
        nameTv = view.findViewById(R.id.nameTv);
        noPostTv = view.findViewById(R.id.noPostTv);
        viewProfileLayout = view.findViewById(R.id.viewProfileLayout);
        logoutLayout = view.findViewById(R.id.logoutLayout);
        myPostRecycle = view.findViewById(R.id.myPostRecycle);

        sharedPrefManager = new SharedPrefManager(getActivity());

        // Called in onCreateView, not onResume, so the post list is refreshed only when the view
        // is created again.
        callMyPostsApi();

        viewProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile changes made there show on return through onResume.
                startActivity(new Intent(getActivity(), ViewProfileActivity.class));
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogoutApi();
            }
        });

        return view;
    }

    /**
     * Name and photo are read on every resume, so changes made in ViewProfileActivity show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        nameTv.setText(sharedPrefManager.getName());
        // SetUpProfileActivity stores the picked file's path, ViewProfileActivity the server's
        // image path; an empty value keeps the placeholder.
        String profile = sharedPrefManager.getProfile();
        if (!profile.equals("")) {
            // A path that exists on this device loads as a local file; anything else is taken as
            // relative to the server. Example: a stored "uploads/a.jpg" with no such local file
            // loads IMAGE_PATH + "uploads/a.jpg".
            if (new File(profile).exists()) {
                Glide.with(getActivity()).load(new File(profile)).into(profileIv);
            } else {
                Glide.with(getActivity()).load(AppConstant.IMAGE_PATH + profile).into(profileIv);
            }
        }
    }

    private void callMyPostsApi() {
        // Shown here and dismissed in the callback, so it spans the whole network round trip.
        LoadingDialogue.showLoadingDialog(getActivity());
        RetrofitClient.getInstance().getApi().myPosts(sharedPrefManager.getUserId()).enqueue(new Callback<MyPostResponse>() {
            @Override
            public void onResponse(Call<MyPostResponse> call, Response<MyPostResponse> response) {
                if (response.isSuccessful()) {
                    // Dismissed before the status check so a true and a false status both end
                    // without the dialog.
                    LoadingDialogue.cancelLoading();
                    // A false status means the user has no posts yet.
                    if (response.body().getStatus()) {
                        list = response.body().getLatestUpdates();
                        adapter = new MyPostAdapter(list, getActivity());
                        myPostRecycle.setAdapter(adapter);
                        // A true status with an empty list still shows the no-posts text.
                        noPostTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        noPostTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    // isAdded guards the toast because the user may have left the tab before the
                    // reply.
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyPostResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success forgets the stored user and starts over at SendOtpActivity with the back stack
     * cleared.
     */
    private void callLogoutApi() {
        LoadingDialogue.showLoadingDialog(getActivity());
        RetrofitClient.getInstance().getApi().logoutApi(sharedPrefManager.getUserId()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.isSuccessful()) {
                    LoadingDialogue.cancelLoading();
                    // Only a true status clears the stored user; a refused or failed logout keeps
                    // it, so the app stays signed in.
                    if (response.body().getStatus()) {
                        sharedPrefManager.clear();
                        Intent intent = new Intent(getActivity(), SendOtpActivity.class);
                        // CLEAR_TASK with NEW_TASK removes every activity already in the task, so
                        // back cannot return to the signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // A refused logout shows the server's own message field.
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
                // A network failure keeps the user signed in; only the exception text is shown.
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
