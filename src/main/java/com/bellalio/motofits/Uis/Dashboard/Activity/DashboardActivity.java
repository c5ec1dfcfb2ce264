/*
 * Hosts the dashboard's bottom bar. onCreate binds the nav icons and puts the home fragment in the
 * frame. It can also open a coupon list from an https link, then wires each icon to a fragment
 * transaction on the shared manager. A tab click tints its own icon blue (37, 109, 214) and the
 * other three grey (155, 155, 155), while the QR card starts a separate activity. Meanwhile it
 * compares the Firebase messaging token with the stored one and sends a changed token to the
 * server. It also asks Play for a flexible in-app update and offers a restart snackbar once the
 * download is done. Back pops fragments first and needs two presses within two seconds to exit.
 */
package com.bellalio.motofits.Uis.Dashboard.Activity;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.HomeFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.SeeAllCouponFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Fragments.ConnectToPeopleFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection.MyConnectionFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.ProfileFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities.QrActivity;
import com.bellalio.motofits.Utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {

    /**
     * The icon fields are public and static, so they can be reached through the class without an
     * instance; each onCreate overwrites them with the newest activity's views.
     */
    public static MaterialCardView qrBn;
    public static ImageView messageBn;
    public static ImageView qrIcon;
    public static ImageView homeBn;
    public static ImageView connectionBn;
    public static ImageView profileBn;
    FrameLayout frameLayout;
    RelativeLayout container;
    /**
     * Set by the first back press on an empty back stack and cleared by a Handler 2000 ms later; a
     * second press while it is still true finishes the activity through super.onBackPressed.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Each tab fragment is created once in onCreate and reused by its click listener, so returning
     * to a tab shows the same instance rather than a new one.
     */
    HomeFragment homeFragment;
    ConnectToPeopleFragment connectToPeopleFragment;
    ProfileFragment profileFragment;
    MyConnectionFragment myConnectionFragment;


    /**
     * Set in onCreate and shared by every tab transaction; onBackPressed reads its back-stack
     * count to decide between popping and exiting.
     */
    public static FragmentManager fragmentManager;
    /**
     * Token last kept by SharedPrefManager, compared in checkForFCMChange with the one Firebase
     * reports now.
     */
    String deviceToken;
    SharedPrefManager sharedPrefManager;
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to recognise the update
     * flow's result.
     */
    final int MY_REQUEST_CODE = 100;
    /**
     * Created in inAppUpdate during onCreate; onResume and onDestroy use it and expect it to be
     * set by then.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Kept in a field so onDestroy can unregister the same instance that inAppUpdate registered.
     */
    InstallStateUpdatedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        frameLayout = findViewById(R.id.frameLayout);

        messageBn = findViewById(R.id.messageBn);
        homeBn = findViewById(R.id.homeBn);
        connectionBn = findViewById(R.id.connectionBn);
        qrBn = findViewById(R.id.qrBn);
        profileBn = findViewById(R.id.profileBn);
        container = findViewById(R.id.container);

        sharedPrefManager = new SharedPrefManager(DashboardActivity.this);
        // The check only starts an asynchronous token request; its outcome arrives later in the
        // completion listener, after onCreate has returned.
        deviceToken = sharedPrefManager.getDeviceToken();
        checkForFCMChange(deviceToken);


        homeFragment = new HomeFragment();
        connectToPeopleFragment = new ConnectToPeopleFragment();
        profileFragment = new ProfileFragment();
        myConnectionFragment = new MyConnectionFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The home fragment is added without a back-stack entry, so it stays as the base layer
        // that every pop returns to. A recreated activity gets its screens back from the saved
        // state instead.
        if (savedInstanceState == null) transaction.add(R.id.frameLayout, homeFragment, null).commit();

        // Home starts as the selected tab, so only its icon is tinted here; the other icons are
        // not tinted until a click.
        homeBn.setColorFilter(Color.rgb(37, 109, 214));
        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW intent opens the coupon list straight away, once: a recreated activity has it back
        // from the saved state. Only https links are handled, and each query parameter is copied
        // under the same key, so a missing parameter is stored as null.
        if (savedInstanceState == null && action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            if (scheme.equals("https")) {
                String category_Id = uri.getQueryParameter("categoryId");
                String brandId = uri.getQueryParameter("redId");
                String countCoupon = uri.getQueryParameter("count");
                String name = uri.getQueryParameter("name");
                String imageCoupon = uri.getQueryParameter("image");
                String offerCoupon = uri.getQueryParameter("offerCoupon");
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", category_Id);
                bundle.putString("redId", brandId);
                bundle.putString("count", countCoupon);
                bundle.putString("name", name);
                bundle.putString("image", imageCoupon);
                bundle.putString("offerCoupon", offerCoupon);
                SeeAllCouponFragment fragment = new SeeAllCouponFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The coupon list replaces home in a second transaction and is pushed on the back
                // stack, so one back press reverses the replace and shows home again.
                fragmentTransaction.replace(R.id.frameLayout, fragment, null).addToBackStack(null).commit();
            }
        }



        // Runs in onCreate so appUpdateManager is set before onResume, which the lifecycle calls
        // afterwards, reads it.
        inAppUpdate();


        homeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeBn.setColorFilter(Color.rgb(37, 109, 214));
                connectionBn.setColorFilter(Color.rgb(155, 155, 155));
                messageBn.setColorFilter(Color.rgb(155, 155, 155));
                profileBn.setColorFilter(Color.rgb(155, 155, 155));
                // The home fragment is re-added unless it is already added (adding it twice throws),
                // then the whole back stack is popped inclusively, which clears every screen on top.
                if (!homeFragment.isAdded()) fragmentManager.beginTransaction().add(R.id.frameLayout, homeFragment, "home").addToBackStack(null).commit();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        });

        connectionBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeBn.setColorFilter(Color.rgb(155, 155, 155));
                connectionBn.setColorFilter(Color.rgb(37, 109, 214));
                messageBn.setColorFilter(Color.rgb(155, 155, 155));
                profileBn.setColorFilter(Color.rgb(155, 155, 155));

                // Replace swaps out whatever the frame shows and records it on the back stack, so
                // back returns to the previous screen; each click pushes one more entry, even on
                // the same tab.
                fragmentManager.beginTransaction().replace(R.id.frameLayout, connectToPeopleFragment, "connection").addToBackStack(null).commit();

            }
        });

        qrBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR screen is its own activity, so the tab tints and the fragment back stack
                // stay as they were.
                startActivity(new Intent(DashboardActivity.this, QrActivity.class));
            }
        });

        messageBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeBn.setColorFilter(Color.rgb(155, 155, 155));
                connectionBn.setColorFilter(Color.rgb(155, 155, 155));
                messageBn.setColorFilter(Color.rgb(37, 109, 214));
                profileBn.setColorFilter(Color.rgb(155, 155, 155));
                // The message icon shows MyConnectionFragment, pushed on the back stack in the
                // same way as the other tabs.
                fragmentManager.beginTransaction().replace(R.id.frameLayout, myConnectionFragment, "connection").addToBackStack(null).commit();
            }
        });

        profileBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeBn.setColorFilter(Color.rgb(155, 155, 155));
                connectionBn.setColorFilter(Color.rgb(155, 155, 155));
                messageBn.setColorFilter(Color.rgb(155, 155, 155));
                profileBn.setColorFilter(Color.rgb(37, 109, 214));
                fragmentManager.beginTransaction().replace(R.id.frameLayout, profileFragment, "profile").addToBackStack(null).commit();


            }
        });


    }

    /**
     * Asks Firebase for the current registration token and calls updateFCM only when it differs
     * from fcm_token. For example, stored "abc" and current "xyz" sends "xyz", while an equal
     * token only logs. A failed fetch is logged and nothing is sent.
     */
    private void checkForFCMChange(String fcm_token) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("Message", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();


                        if (token.equals(fcm_token)) {
                            Log.i("Message", "onComplete: no change " + token);
                        } else {
                            Log.i("Message", "onComplete:  changed");
                            //  not equal
                            updateFCM(token);
                        }
                        Log.d("Token =>", token);
                    }
                });
    }

    /**
     * Sends the user id from SharedPrefManager together with the new token, using enqueue so the
     * call runs off the main thread. Neither callback reads the response body or stores the token;
     * both only log.
     */
    private void updateFCM(String token) {
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        Call<CommonModel> call = retrofitClient.getApi().updateDeviceToken(
                sharedPrefManager.getUserId(),
                token
        );
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                Log.d("Update Token Response", "onComplete: no change " + token);
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d("Update Token Response", "onComplete: changed " + token);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack only home is showing, so back goes to the double-press exit
        // check; otherwise exactly one entry is popped.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The Handler posts on the thread that creates it, here the main thread, and
                // resets the flag after 2000 ms, so the second press must come within two seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Requests update info and starts the flexible flow only when an update is available and the
     * flexible type is allowed. The flow's result comes back to onActivityResult under
     * MY_REQUEST_CODE. The install listener is registered right after the info request is sent,
     * without waiting for its answer.
     */
    private void inAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(DashboardActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            DashboardActivity.this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // A failed start is only printed, and the app goes on running the installed
                    // version.
                    e.printStackTrace();
                }
            } else {
                Log.d("Update", "Update Not Available");
            }
        });

        // When the download finishes while the activity is open, the restart prompt is shown. The
        // listener is unregistered in onDestroy.
        listener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdate();
            }
        };

        appUpdateManager.registerListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the update request, such as the user declining,
        // shows the error toast; other request codes are ignored here.
        if (requestCode == MY_REQUEST_CODE && resultCode != RESULT_OK) {
            Toast.makeText(this, "Something Went Wrong Please Try Again!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so an update that reached DOWNLOADED while the activity
        // was not in front still gets the restart prompt.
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
        // Unregisters the listener from inAppUpdate so the manager stops calling into this
        // destroyed activity.
        appUpdateManager.unregisterListener(listener);
    }

    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the bar up until it is acted on or dismissed; Restart calls
        // completeUpdate, which installs the downloaded update and restarts the app.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.container),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }


}
