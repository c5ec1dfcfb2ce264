/*
 * Robolectric tests for the profile tab and ViewProfileActivity: showing and editing profile
 * fields, field validation, adding, editing and deleting posts, point history, and logout.
 * openDashboard signs in, stores a filled profile through the API and builds the dashboard. The
 * other helpers read views from either an activity or a dialog, and text or visibility from the
 * first row of a list. Photo picks go through pickPhoto, which passes the Dexter permission screen
 * and then answers the ACTION_PICK request with a content URI served by the Gallery provider and a
 * registered input stream. Gallery's state is static and is set by each pick before the provider
 * is registered.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.GetProfileResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.Api;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.TestSupport;
import com.bellalio.motofits.Uis.Auth.SendOtpActivity;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.HomeFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.AddPostFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection.MyConnectionFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyPointsFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.ProfileFragment;
import com.bellalio.motofits.Uis.Extra.HelpAndSupportActivity;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Fake gallery: every picked image is the one file named here, given with no path when it is in the cloud. */
    public static class Gallery extends ContentProvider {
        /**
         * File every query reports; static, so it is set by pickPhoto before the provider is
         * created.
         */
        static String path;
        /**
         * When true, the DATA column is null, as for an image with no local file path.
         */
        static boolean cloud;

        public boolean onCreate() { return true; }

        /**
         * Each query returns one row with the DATA column, whatever the URI, projection or
         * selection.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{cloud ? null : path});
            return cursor;
        }

        /**
         * Every URI is reported as a PNG image.
         */
        public String getType(Uri uri) { return "image/png"; }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Retrofit API, set by openDashboard and used to arrange and check server data directly.
     */
    private Api api;
    private DashboardActivity dashboard;

    /** Signs in with a filled profile and opens the dashboard. */
    private String openDashboard(String mobile) throws Exception {
        String uid = TestSupport.signIn(mobile);
        api = RetrofitClient.getInstance().getApi();
        // Fills the profile fields that ViewProfileActivity later shows, so its first check can
        // compare them all.
        api.addProfile(mobile, uid, "Asha", "asha@example.com", "12 Hill Road", "400001", "", "Mumbai", "Maharashtra", null).execute();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // list returns null until home's post list has an adapter, so this waits for home to load.
        TestSupport.waitFor(() -> list(R.id.postRecycle) != null);
        return uid;
    }

    private String openProfileTab(String mobile) throws Exception {
        String uid = openDashboard(mobile);
        // profileBn is read as a static field of DashboardActivity, not looked up in this
        // activity.
        DashboardActivity.profileBn.performClick();
        TestSupport.waitFor(() -> shown() instanceof ProfileFragment && list(R.id.myPostRecycle) != null);
        return uid;
    }

    private ViewProfileActivity openViewProfile() {
        dashboard.findViewById(R.id.viewProfileLayout).performClick();
        // The dashboard starts ViewProfileActivity; building it from the captured intent passes on
        // whatever that intent carries.
        ViewProfileActivity p = Robolectric.buildActivity(ViewProfileActivity.class, next(dashboard, ViewProfileActivity.class)).setup().get();
        // Waits until the city field is filled, so the profile has been loaded.
        TestSupport.waitFor(() -> text(p, R.id.cityEt).length() > 0);
        return p;
    }

    private static Intent next(Activity a, Class<?> screen) {
        // Takes the next started intent off the queue and fails if it is for a different screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Fragment shown() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private RecyclerView.Adapter<?> list(int id) {
        // Null while the fragment has no view or lacks the list, so waitFor conditions can poll it
        // safely.
        View v = shown().getView() == null ? null : shown().getView().findViewById(id);
        return v == null ? null : ((RecyclerView) v).getAdapter();
    }

    /** Lays the shown list out and returns the text of one view in its first row. */
    private String row(int listId, int viewId) {
        RecyclerView rv = shown().getView().findViewById(listId);
        // Exact 1080 by 1920, so the first row is laid out and bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View v = rv.getLayoutManager().findViewByPosition(0).findViewById(viewId);
        // Views that are not TextViews give their visibility as a string, compared with
        // String.valueOf(View.VISIBLE).
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getVisibility());
    }

    private static TextView find(Object host, int id) {
        // The host must be an Activity or a Dialog; anything else fails the cast.
        return host instanceof Activity ? ((Activity) host).findViewById(id) : ((Dialog) host).findViewById(id);
    }

    private static String text(Object host, int id) {
        return find(host, id).getText().toString();
    }

    private static void type(Object host, int id, String value) {
        find(host, id).setText(value);
    }

    private static int id(String name) {
        // Looks up an id by resource name, so the "Et" and "ErrorTv" ids can be built from one
        // field name; an unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.bellalio.motofits");
    }

    /** Taps a photo picker, grants Dexter's request, and answers the gallery pick with a real PNG. */
    private static void pickPhoto(Activity host, View picker, boolean fromCloud) throws Exception {
        picker.performClick();
        // The first click starts Dexter's permission activity, not the gallery.
        Intent dexter = next(host, DexterActivity.class);
        assertTrue("Android 13+ grants storage permissions only to apps that target SDK 32 or lower",
                RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= 32);
        // Permissions are granted before Dexter's activity is built, so it reports them as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        // Dexter's grant makes the host start the gallery pick for a result; this waits until that
        // request is queued.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The started intent must be a pick, not some other kind of request.
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivity().getAction());
        // A temporary copy of a real PNG, so the app can read both a file path and a stream.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/data/images/logo_blue.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = photo.getPath();
        Gallery.cloud = fromCloud;
        // Registers Gallery under the "gallery" authority that the URIs below use.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        byte[] png = Files.readAllBytes(photo.toPath());
        // Opening the URI returns a fresh stream over the same bytes on every call.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse("content://gallery/1"), () -> new ByteArrayInputStream(png));
        // The result goes back with the pick's own intent, so it reaches the request code the host
        // used.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
    }

    private void tapMenu(int itemId) {
        ((RecyclerView) shown().getView().findViewById(R.id.myPostRecycle)).getLayoutManager().findViewByPosition(0).findViewById(R.id.moreIv).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the chosen item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsUpdatesAndOpensItsScreens() throws Exception {
        String uid = openProfileTab("9000000250");
        ViewProfileActivity p = openViewProfile();
        // Fields in view order, joined with "|"; state comes before city.
        assertEquals("Asha|9000000250|asha@example.com|12 Hill Road|400001|Maharashtra|Mumbai", String.join("|", text(p, R.id.frontNameTv),
                text(p, R.id.numberEt), text(p, R.id.emailEt), text(p, R.id.addressEt), text(p, R.id.pincodeEt), text(p, R.id.stateEt), text(p, R.id.cityEt)));

        type(p, R.id.pincodeEt, "560001");
        // Typing a pincode makes the screen look up the place and fill state and city.
        TestSupport.waitFor(() -> text(p, R.id.stateEt).equals("Karnataka") && text(p, R.id.cityEt).equals("Bengaluru"));

        // The edit icon opens a dialog with the name and photo.
        p.findViewById(R.id.profileUpdateIv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.nameEt, "");
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals("Name Field Can't Be Empty", text(dialog, R.id.nameErrorTv));
        // An empty name shows the error and keeps the dialog open.
        assertTrue(dialog.isShowing());
        // Picks with no file path, as for an image from the cloud.
        pickPhoto(p, dialog.findViewById(R.id.imageLayout), true);
        type(dialog, R.id.nameEt, "Asha Rao");
        dialog.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitFor(() -> text(p, R.id.frontNameTv).equals("Asha Rao"));
        GetProfileResponse.ProfileData saved = api.getProfile(uid).execute().body().getProfileData();
        assertEquals("Asha Rao|Karnataka|Bengaluru", saved.getName() + "|" + saved.getState() + "|" + saved.getCity());
        // The server keeps the photo under a new name built around the temp file's "photo" prefix.
        assertTrue(saved.getProfile(), saved.getProfile().matches("upload\\d+_photo.*\\.png"));

        p.findViewById(R.id.helpCard).performClick();
        HelpAndSupportActivity help = Robolectric.buildActivity(HelpAndSupportActivity.class, next(p, HelpAndSupportActivity.class)).setup().get();
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());

        p.findViewById(R.id.connectionsCard).performClick();
        // The connections card closes ViewProfileActivity; after idling, the dashboard shows the
        // connections screen.
        assertTrue(p.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof MyConnectionFragment);
    }

    @Test
    public void eachProfileFieldIsChecked() throws Exception {
        openProfileTab("9000000251");
        ViewProfileActivity p = openViewProfile();
        // Each case: field name, invalid value, expected error text, and a valid value put back so
        // later cases fail only on their own field.
        String[][] cases = {{"number", "", "Mobile Number Field Can't Be Empty", "9000000251"},
                {"number", "90000", "Please Enter Correct Mobile Number", "9000000251"},
                {"email", "", "Email Field Can't Be Empty", "asha@mail.in"},
                {"email", "asha@mail", "Please Enter Correct Email ID", "asha@mail.in"},
                {"address", "", "Address Field Can't Be Empty", "Road 1"},
                {"pincode", "", "Pincode Field Can't Be Empty", "400001"},
                {"pincode", "4000", "Please Enter Correct Pincode", "400001"}};
        for (String[] c : cases) {
            type(p, id(c[0] + "Et"), c[1]);
            p.findViewById(R.id.submitBtn).performClick();
            assertEquals(c[0] + "=" + c[1], c[2], text(p, id(c[0] + "ErrorTv")));
            type(p, id(c[0] + "Et"), c[3]);
        }
        type(p, R.id.pincodeEt, "999999");
        // A pincode with no matching place shows "No records found" as a toast.
        TestSupport.waitFor(() -> "No records found".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A ViewProfileActivity started offline opens NoInternetActivity.
        next(Robolectric.buildActivity(ViewProfileActivity.class).setup().get(), NoInternetActivity.class);
    }

    @Test
    public void postIsAddedShownEditedAndDeleted() throws Exception {
        String uid = openDashboard("9000000252");
        dashboard.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = shown().getView();
        assertTrue(shown() instanceof AddPostFragment);
        form.findViewById(R.id.postBtn).performClick();
        // Posting with neither text nor photo is refused with a toast.
        assertEquals("Please add some text or a photo", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.descriptionEt)).setText("Track day 252");
        // A pick with a file path, unlike the one in the profile test.
        pickPhoto(dashboard, form.findViewById(R.id.imageLayout), false);
        form.findViewById(R.id.postBtn).performClick();
        // Posting returns to home, where the new post is the first row.
        TestSupport.waitFor(() -> shown() instanceof HomeFragment && list(R.id.postRecycle) != null);
        assertEquals("Track day 252", row(R.id.postRecycle, R.id.textTv));
        assertEquals(String.valueOf(View.VISIBLE), row(R.id.postRecycle, R.id.imageCard));

        DashboardActivity.profileBn.performClick();
        TestSupport.waitFor(() -> shown() instanceof ProfileFragment && list(R.id.myPostRecycle) != null);
        assertEquals("Track day 252", row(R.id.myPostRecycle, R.id.textTv));
        assertEquals(String.valueOf(View.VISIBLE), row(R.id.myPostRecycle, R.id.image));

        // The update item reopens the post form with the post's text filled in.
        tapMenu(R.id.updatePost);
        form = shown().getView();
        assertEquals("Track day 252", ((TextView) form.findViewById(R.id.descriptionEt)).getText().toString());
        ((TextView) form.findViewById(R.id.descriptionEt)).setText("Track day, edited");
        form.findViewById(R.id.postBtn).performClick();
        TestSupport.waitFor(() -> shown() instanceof ProfileFragment && list(R.id.myPostRecycle) != null);
        assertEquals("Track day, edited", row(R.id.myPostRecycle, R.id.textTv));
        // Editing only the text keeps the post's image on the server.
        assertFalse(api.myPosts(uid).execute().body().getLatestUpdates().get(0).getImage().isEmpty());

        tapMenu(R.id.deletePost);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to delete?", shadowOf(ask).getMessage().toString());
        // Confirming the dialog deletes the post from the list and from the server.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list(R.id.myPostRecycle).getItemCount() == 0);
        assertTrue(api.myPosts(uid).execute().body().getLatestUpdates().isEmpty());
    }

    @Test
    public void pointHistoryShowsCreditOfCompletedDeal() throws Exception {
        String uid = openProfileTab("9000000253");
        // Records a completed deal for this user with the amounts 500, 100 and 400; the history
        // then shows 40 points.
        api.completeDeal(uid, "1", "Flat Rs. 100 off on service", "", "1", "1", "Speed Garage", "500", "100", "400").execute();
        openViewProfile().findViewById(R.id.myPointsCard).performClick();
        TestSupport.waitFor(() -> shown() instanceof MyPointsFragment && list(R.id.pointRecycle) != null);
        assertEquals("You Earned 40 Points", row(R.id.pointRecycle, R.id.tvEarnedPoint));
        assertEquals("Deal at Speed Garage", row(R.id.pointRecycle, R.id.descTv));
        // Date and time come from the moment of the deal, in dd-MM-yyyy and 12-hour form with AM
        // or PM.
        assertEquals("Date: " + new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()), row(R.id.pointRecycle, R.id.date));
        assertTrue(row(R.id.pointRecycle, R.id.time).matches("Time: \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void logoutForgetsUserAndStartsOver() throws Exception {
        String uid = openProfileTab("9000000254");
        // Gives the user a server-side token first, so the logout clearing it can be seen.
        api.updateDeviceToken(uid, "token-254").execute();
        dashboard.findViewById(R.id.logoutLayout).performClick();
        TestSupport.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent start = next(dashboard, SendOtpActivity.class);
        // Only the two task flags are compared; together they start a new task and clear the old
        // one, so BACK cannot return to the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", TestSupport.server().deviceTokenOf(uid));
        // The stored user id is emptied as well, so the next launch has no signed-in user.
        assertEquals("", new SharedPrefManager(dashboard).getUserId());
    }
}
