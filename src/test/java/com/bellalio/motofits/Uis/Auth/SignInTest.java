/*
 * Robolectric tests that drive the sign-in screens against the shared StubServer from TestSupport.
 * Each test builds activities from intents and fills and taps views directly. It then checks the
 * next started intent, visible error texts, toasts, stored preferences and server state read back
 * through the app's own Api. opened consumes a screen's next started intent and checks its class,
 * and open builds the activity that intent names, so the two chain one screen into the next. The
 * static photo and cloud fields pass values to Gallery, which Robolectric creates itself. Each
 * test uses its own mobile number, because one server serves the whole run.
 */
package com.bellalio.motofits.Uis.Auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.ChipModel;
import com.bellalio.motofits.Models.GetProfileResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.TestSupport;
import com.bellalio.motofits.Retrofit.Api;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Uis.Extra.PrivacyPolicyActivity;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.google.android.material.card.MaterialCardView;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.bellalio.motofits.TestSupport.server;
import static com.bellalio.motofits.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4's sign-in screens (send OTP, verify OTP, interests, profile set-up, no internet) and issue 2's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Written by the profile test. Gallery reports its path, and the screen is expected to store
     * that path as the profile image.
     */
    static File photo;
    /** Whether the gallery gives no file path for its picture, as cloud providers do. */
    static boolean cloud;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the server and sets "motofits.server" on the first call only, before any screen
        // builds a Retrofit client; later calls reuse it.
        server();
    }

    @Test
    public void launcherIsSendOtpShowingNumberTermsAndSubmit() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SendOtpActivity.class.getName(), launch.getComponent().getClassName());
        Activity a = open(launch);
        // isShown needs the view and all its ancestors to be visible, not just the view itself.
        for (int id : new int[]{R.id.numberEt, R.id.checkBox, R.id.submitBtn}) assertTrue(a.findViewById(id).isShown());
    }

    @Test
    public void sendOtpChecksNumberAndTermsThenOpensVerifyAndTermsShowPolicy() throws Exception {
        String m = "9000000001";
        Activity a = open(new Intent(app, SendOtpActivity.class));
        click(a, R.id.submitBtn);
        assertEquals("Please Enter Mobile Number", shown(a, R.id.errorTv));
        // Nine digits fail the length check, while the ten-digit number at the next step passes
        // it.
        type(a, R.id.numberEt, "900000000");
        click(a, R.id.submitBtn);
        assertEquals("Please Enter Correct Mobile Number", shown(a, R.id.errorTv));
        type(a, R.id.numberEt, m);
        click(a, R.id.submitBtn);
        // The number now passes, but the terms are unticked, so only a toast appears. The missing
        // OTP on the server proves no request was sent.
        assertEquals("", shown(a, R.id.errorTv));
        assertEquals("Please accept the term and condition to continue", ShadowToast.getTextOfLatestToast());
        assertNull(server().otpFor(m));
        click(a, R.id.checkBox);
        click(a, R.id.submitBtn);
        // With the box ticked, submit sends the OTP and opens the verify screen carrying the
        // number.
        assertEquals(m, opened(a, VerifyOtpActivity.class).getStringExtra("number"));
        assertNotNull(server().otpFor(m));

        click(a, R.id.termConditionTv);
        Activity policy = open(opened(a, PrivacyPolicyActivity.class));
        // Reads the same text synchronously through the API, so the screen can be compared with
        // what the server serves.
        String text = api().privacyPolicyApi().execute().body().getPrivacyPolicy();
        assertFalse(text.isEmpty());
        // The screen fills the text in an async callback, so the main looper is run until it
        // appears.
        waitFor(() -> text(policy, R.id.privacyTv).equals(text));
        click(policy, R.id.back);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void verifyOtpChecksCodeAutoSubmitsResendsAfter30sAndRoutes() throws Exception {
        String m = "9000000002";
        Activity v = otpScreen(m);
        type(v, R.id.otpEt, "0000"); // 4 digits submit by themselves; the server's OTPs are 1000-9999
        // The auto-submit goes to the server, so the test waits for the answer. A wrong code shows
        // an error and opens no screen.
        waitFor(() -> !shown(v, R.id.errorTv).isEmpty());
        assertEquals("Please Enter Correct OTP", shown(v, R.id.errorTv));
        assertNull(shadowOf(v).getNextStartedActivity());
        type(v, R.id.otpEt, "");
        click(v, R.id.submitBtn);
        // Empty and too-short codes are rejected at once, as the assertions follow the click with
        // no wait.
        assertEquals("Please Enter OTP", shown(v, R.id.errorTv));
        type(v, R.id.otpEt, "12");
        click(v, R.id.submitBtn);
        assertEquals("Please Enter Correct OTP", shown(v, R.id.errorTv));

        TextView resend = v.findViewById(R.id.resendTv);
        // The resend link starts as a countdown and is not clickable.
        assertTrue(text(v, R.id.resendTv).startsWith("Resend OTP in "));
        assertFalse(resend.isClickable());
        // The virtual clock moves 29 seconds and the link stays disabled. Two seconds more, 31 in
        // all, enables it, so the countdown ends between those marks.
        idle(29);
        assertFalse(resend.isClickable());
        idle(2);
        assertTrue(resend.isClickable());
        assertEquals(v.getString(R.string.otp_not_received_resend_otp), text(v, R.id.resendTv));
        click(v, R.id.resendTv);
        waitFor(() -> ("OTP Resent To " + m).equals(ShadowToast.getTextOfLatestToast()));
        // Resending starts the countdown again, so the link is disabled once more.
        assertFalse(resend.isClickable());

        // The real code submits itself. With no name stored for a new user, the interests screen
        // opens next, the user id is stored and the verify screen finishes.
        type(v, R.id.otpEt, server().otpFor(m));
        Intent next = opened(v, InterestedActivity.class);
        assertEquals("", next.getStringExtra("name"));
        assertEquals(m, next.getStringExtra("number"));
        String userId = server().userIdOf(m);
        assertEquals(userId, prefs().getUserId());
        assertTrue(v.isFinishing());

        // Routing follows server state. Once interests are posted, the next login opens profile
        // set-up. Once a profile is added, the next login opens the dashboard and stores the name.
        api().postInterest(userId, Collections.singletonList("2"), Collections.singletonList("Road Trips")).execute();
        assertEquals(m, opened(login(m), SetUpProfileActivity.class).getStringExtra("number"));
        api().addProfile(m, userId, "Asha", "asha@example.com", "1 Main Road", "400001", "", "Mumbai", "Maharashtra", null).execute();
        opened(login(m), DashboardActivity.class);
        assertEquals("Asha", prefs().getName());
    }

    @Test
    public void interestsNeedOneAndPostTheSelectionThenRoute() throws Exception {
        String m = "9000000003";
        Activity in = open(opened(login(m), InterestedActivity.class));
        RecyclerView chips = chips(in);
        // Continuing with nothing selected only toasts.
        click(in, R.id.continueBtn);
        assertEquals("Please select at least one interest!", ShadowToast.getTextOfLatestToast());
        // Each tap toggles a chip. Chip 1 is tapped twice and ends unselected, so chips 0 and 2
        // stay selected, and the server later holds ids "1" and "3".
        for (int i : new int[]{0, 2, 1, 1}) chips.getChildAt(i).performClick();
        assertEquals(color(R.color.blue), cardColor(chips, 0));
        assertEquals(color(R.color.light_grey), cardColor(chips, 1));
        click(in, R.id.continueBtn);
        assertEquals(m, opened(in, SetUpProfileActivity.class).getStringExtra("number"));
        // A fresh OTP round trip returns the user's stored interests, which is how the posted
        // selection is read back.
        api().sendOtp(m).execute();
        List<String> ids = new ArrayList<>();
        for (ChipModel.Interest i : api().verifyOtp(m, server().otpFor(m)).execute().body().getUserInterest()) ids.add(i.getInterestId());
        assertEquals(Arrays.asList("1", "3"), ids);

        // A non-empty name extra makes continue go to the dashboard instead of profile set-up.
        Activity named = open(new Intent(app, InterestedActivity.class).putExtra("name", "Asha").putExtra("number", m));
        chips(named).getChildAt(3).performClick();
        click(named, R.id.continueBtn);
        opened(named, DashboardActivity.class);
    }

    @Test
    public void profileChecksFieldsInOrderFillsPincodeChecksReferralAndSendsPhoto() throws Exception {
        String m = "9000000004", friend = "9000000005";
        // The friend signs in first so that a referral code exists. Signing in the main number
        // second leaves its user in the preferences.
        TestSupport.signIn(friend);
        String userId = TestSupport.signIn(m);
        Activity p = open(new Intent(app, SetUpProfileActivity.class).putExtra("number", m));
        // The number field is prefilled from the "number" extra.
        assertEquals(m, text(p, R.id.numberEt));
        // Each row sets one field, submits, and expects an error on one view. Validation runs
        // name, number, email, address, pincode, so the first failing field is the one reported.
        // The first row clears the number, yet the name error shows because the name is checked
        // first.
        Object[][] steps = {
                {R.id.numberEt, "", R.id.nameErrorTv, "Name Field Can't Be Empty"},
                {R.id.nameEt, "Ravi", R.id.numberErrorTv, "Mobile Number Field Can't Be Empty"},
                {R.id.numberEt, "90000", R.id.numberErrorTv, "Please Enter Correct Mobile Number"},
                {R.id.numberEt, m, R.id.emailErrorTv, "Email Field Can't Be Empty"},
                {R.id.emailEt, "ravi@", R.id.emailErrorTv, "Please Enter Correct Email ID"},
                {R.id.emailEt, "ravi@example.com", R.id.addressErrorTv, "Address Field Can't Be Empty"},
                {R.id.addressEt, "2 Hill Road", R.id.pincodeErrorTv, "Pincode Field Can't Be Empty"},
                {R.id.pincodeEt, "4000", R.id.pincodeErrorTv, "Please Enter Correct Pincode"}};
        int before = 0;
        for (Object[] s : steps) {
            type(p, (int) s[0], (String) s[1]);
            click(p, R.id.submitBtn);
            assertEquals(s[3], shown(p, (int) s[2]));
            // When a different error view takes over, the previous one must be hidden, so only one
            // error shows at a time. A repeat on the same view is not checked.
            if (before != 0 && before != (int) s[2]) assertEquals("", shown(p, before));
            before = (int) s[2];
        }
        // Entering a full pincode starts a lookup by itself, with no tap. An unknown one toasts
        // "No records found".
        type(p, R.id.pincodeEt, "999999");
        waitFor(() -> "No records found".equals(ShadowToast.getTextOfLatestToast()));
        type(p, R.id.pincodeEt, "400001");
        // A known pincode fills state and city from the lookup answer.
        waitFor(() -> text(p, R.id.stateEt).equals("Maharashtra"));
        assertEquals("Mumbai", text(p, R.id.cityEt));

        // Apply with an empty code fails locally. A wrong code fails at the server. The friend's
        // code succeeds and hides the error.
        click(p, R.id.applyTv);
        assertEquals("Please Enter Referral Code To Proceed", shown(p, R.id.referralErrorTv));
        type(p, R.id.referralEt, "MF0000");
        click(p, R.id.applyTv);
        waitFor(() -> shown(p, R.id.referralErrorTv).equals("Invalid Referral Code"));
        type(p, R.id.referralEt, server().referralCodeOf(friend));
        click(p, R.id.applyTv);
        waitFor(() -> !shown(p, R.id.referralSuccessTv).isEmpty());
        assertEquals("", shown(p, R.id.referralErrorTv));

        photo = File.createTempFile("face", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Registers Gallery under the "gallery" authority so the screen's query for a picked item
        // reaches it.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        byte[] png = Files.readAllBytes(photo.toPath());
        // Serves the file's bytes for the picked content URI, so a copy made from the content
        // stream gets real data.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://gallery/1"), () -> new ByteArrayInputStream(png));
        // The storage request is refused once, then asked again on the next tap and granted.
        answerStorageRequest(p, PackageManager.PERMISSION_DENIED);
        waitFor(() -> "Please Allow the Permission".equals(ShadowToast.getTextOfLatestToast()));
        // A rationale flag of true is what Android reports after a plain refusal, so the second
        // tap goes through that path.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answerStorageRequest(p, PackageManager.PERMISSION_GRANTED);
        // A cloud pick with no file path is copied; the next pick, with a path, replaces it.
        for (boolean fromCloud : new boolean[]{true, false}) {
            // The first pick needs no tap, because granting the permission already opened the
            // picker.
            if (!fromCloud) click(p, R.id.imageLayout);
            waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
            Intent pick = shadowOf(p).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Set before the result is delivered, so Gallery's query answers with a null path for
            // the cloud pick and a real path for the second pick.
            cloud = fromCloud;
            shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        }

        click(p, R.id.submitBtn);
        opened(p, DashboardActivity.class);
        assertTrue(p.isFinishing());
        // The stored profile equals the file's own path, which shows that the second pick replaced
        // the cached copy.
        assertEquals(photo.getPath(), prefs().getProfile());
        // The server kept the submitted name and city and received an image.
        GetProfileResponse.ProfileData saved = api().getProfile(userId).execute().body().getProfileData();
        assertEquals("Ravi", saved.getName());
        assertEquals("Mumbai", saved.getCity());
        assertFalse(saved.getProfile().isEmpty());
    }

    @Test
    public void noInternetOpensNoInternetEverywhereAndRetryClosesItOnceBack() throws Exception {
        String m = "9000000006";
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app's connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open(new Intent(app, SendOtpActivity.class));
        // The send screen opens the no-internet screen while starting, before any tap.
        opened(a, NoInternetActivity.class);
        type(a, R.id.numberEt, m);
        click(a, R.id.checkBox);
        click(a, R.id.submitBtn);
        Activity n = open(opened(a, NoInternetActivity.class));
        // Submitting offline opens the no-internet screen again, and no OTP reaches the server.
        assertNull(server().otpFor(m));
        Activity v = open(new Intent(app, VerifyOtpActivity.class).putExtra("number", m));
        // Four digits submit by themselves, and offline that opens the no-internet screen.
        type(v, R.id.otpEt, "1234");
        opened(v, NoInternetActivity.class);
        Activity p = open(new Intent(app, SetUpProfileActivity.class).putExtra("number", m));
        // The pincode lookup also checks the network first.
        type(p, R.id.pincodeEt, "400001");
        opened(p, NoInternetActivity.class);

        // Retry while still offline only toasts and keeps the screen. After the network is
        // restored, retry finishes it.
        click(n, R.id.retryBtn);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(n, R.id.retryBtn);
        assertTrue(n.isFinishing());
    }

    /** A gallery whose one picture is {@link #photo}. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns a cursor with the requested columns and one row whose value is the file path, or
         * null when cloud is set.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{cloud ? null : photo.getPath()});
            return c;
        }
        /**
         * The MIME type the screen's copy step turns into a file extension.
         */
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the photo area and answers the storage request that Dexter's screen makes. */
    private void answerStorageRequest(Activity p, int answer) {
        click(p, R.id.imageLayout);
        // Dexter asks through its own activity, so the test builds that activity from the intent
        // the profile screen started.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, opened(p, DexterActivity.class)).setup().get();
        // Dexter requests asynchronously, so the test waits until Robolectric has recorded the
        // request.
        waitFor(() -> shadowOf(dexter).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Robolectric records the system permission dialog as a started ACTION_REQUEST_PERMISSIONS
        // intent, and this call consumes it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        // Granting in the shadow application makes later permission checks pass. A denial leaves
        // the permission ungranted.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
        // The same answer is given for both entries of the results array.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
    }

    /** The user's way to the OTP screen: number, terms ticked, submit. */
    private Activity otpScreen(String m) throws Exception {
        Activity a = open(new Intent(app, SendOtpActivity.class));
        type(a, R.id.numberEt, m);
        click(a, R.id.checkBox);
        click(a, R.id.submitBtn);
        return open(opened(a, VerifyOtpActivity.class));
    }

    /** Signs in through the screens; gives the OTP screen once it has opened the next one. */
    private Activity login(String m) throws Exception {
        Activity v = otpScreen(m);
        type(v, R.id.otpEt, server().otpFor(m));
        // Waits without consuming the intent, so the caller can pass the screen to opened to check
        // where it went.
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        return v;
    }

    private RecyclerView chips(Activity in) {
        RecyclerView chips = in.findViewById(R.id.chipRecycler);
        // Waits until the adapter holds seven interests from the server.
        waitFor(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 7);
        // One virtual second lets the RecyclerView lay out its seven children so they can be
        // tapped by index.
        idle(1);
        assertEquals(7, chips.getChildCount());
        return chips;
    }

    private int cardColor(RecyclerView chips, int i) {
        // The default colour of the card's background colour list, which changes when a chip is
        // selected.
        return ((MaterialCardView) chips.getChildAt(i)).getCardBackgroundColor().getDefaultColor();
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    private static Intent opened(Activity a, Class<?> screen) {
        // peek waits without taking the intent. get then consumes it, so the next call sees the
        // following start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent i) throws Exception {
        // Builds the activity named by the intent's component and takes it through setup to the
        // resumed state.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view's text when it is shown, else "". */
    private static String shown(Activity a, int id) {
        // A hidden view counts as "", so a stale error text left in a hidden view reads as no
        // error.
        return a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id) : "";
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs every task due in that span, which drives the
        // resend countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Api api() {
        // The same client the screens use, so calls reach the same server.
        return RetrofitClient.getInstance().getApi();
    }

    private SharedPrefManager prefs() {
        // A new manager reads the same preferences file the screens write.
        return new SharedPrefManager(app);
    }
}
