/*
 * Robolectric tests that drive DashboardActivity through its tab bar, home boxes, coupon and offer
 * lists, share links and BACK handling, and check each screen against the test server's data. Each
 * test signs a number in through TestSupport and builds the activity with start. It then mixes
 * taps with settle, which waits until the latest dialog is no longer showing, so assertions run
 * only after the request behind a tap has been answered. The controller, a and uid fields hold the
 * current activity and user and are replaced on every start. The shown, text, visibility and list
 * helpers read from whichever fragment fills frameLayout.
 */
package com.bellalio.motofits.Uis.Dashboard;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.Api;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.TestSupport;
import com.bellalio.motofits.Uis.Auth.SendOtpActivity;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.HomeFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.OfferFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.SeeAllCouponFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Fragments.ConnectToPeopleFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection.MyConnectionFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.ProfileFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities.QrActivity;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Uis.Extra.WebViewActivity;
import com.bellalio.motofits.Utils.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Share link used by the share-link test: the decoded name parameter is expected as the
     * toolbar title, and count=2 as the "2 Coupons & Offers Today" heading and the two rows of the
     * coupon list.
     */
    static final String LINK = "https://www.autoperks.example/seeAllCoupons?categoryId=&redId=3&count=2&name=Gear%20Point&image=banner_navy.png&offerCoupon=coupon";
    /**
     * Application context, used for system services (clipboard, connectivity) and for
     * SharedPrefManager outside any activity.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can call recreate on the same activity; a must be read again from it
     * afterwards.
     */
    ActivityController<DashboardActivity> controller;
    DashboardActivity a;
    /**
     * Set by open or by a test that signs in directly; several tests compare server state for this
     * user.
     */
    String uid;

    /**
     * Launch path with no intent, so the dashboard opens on its home screen rather than following
     * a link.
     */
    private void open(String mobile) throws Exception {
        uid = TestSupport.signIn(mobile);
        start(null);
    }

    private void start(Intent intent) {
        // setup runs the activity through create, start and resume, so the home request has
        // already been made before settle waits for its dialog.
        controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        a = controller.get();
        settle();
    }

    /** Opens a share link; the home screen's request under it shares the loading dialog, so wait for the list. */
    private void openLink(String link) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Either list counts, because a coupon link fills couponRecycle while an offer link fills
        // offerRecycle.
        TestSupport.waitFor(() -> list(R.id.couponRecycle).getAdapter() != null || list(R.id.offerRecycle).getAdapter() != null);
    }

    /** Shares a row and opens the link that ends the shared text, which must be one unbroken token. */
    private void openSharedLink(View row) {
        row.findViewById(R.id.share).performClick();
        // The share click starts a chooser; the intent it wraps sits in EXTRA_INTENT, and the
        // shared text is read from that inner intent.
        String text = shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // With no newline, lastIndexOf returns -1 and the whole text is taken as the link.
        String link = text.substring(text.lastIndexOf('\n') + 1);
        // The pattern allows no whitespace, so a link broken by an unencoded space fails here,
        // with the link itself as the failure message.
        assertTrue(link, link.matches("https://\\S+"));
        openLink(link);
    }

    /** One tap on each row opens its details; a second tap on the first closes only that row's. */
    private static void detailsOpenPerRow(View first, View second) {
        // Both rows are opened before any check, so a shared open/closed flag would show up as one
        // row closing or reopening the other.
        first.findViewById(R.id.showDetailsTV).performClick();
        second.findViewById(R.id.showDetailsTV).performClick();
        for (View row : new View[]{first, second}) {
            assertEquals("Less Details", text(row, R.id.showDetailsTV));
            assertEquals(View.VISIBLE, row.findViewById(R.id.moreDetailsTv).getVisibility());
        }
        // Closing the first row must leave the second open, as the next assertion checks.
        first.findViewById(R.id.showDetailsTV).performClick();
        assertEquals("More Details", text(first, R.id.showDetailsTV));
        assertEquals(View.GONE, first.findViewById(R.id.moreDetailsTv).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.moreDetailsTv).getVisibility());

        // A row recycled for another item starts with its details closed.
        RecyclerView list = (RecyclerView) second.getParent();
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(second), 0);
        assertEquals("More Details", text(second, R.id.showDetailsTV));
        assertEquals(View.GONE, second.findViewById(R.id.moreDetailsTv).getVisibility());
    }

    /** Opens a screen and leaves it before the answer to its request is handled. */
    private void leaveBeforeAnswer(View opener) {
        // The opener's request starts here, and its loading dialog goes up.
        opener.performClick();
        // Runs the fragment transaction at once, so shown() returns the new screen before the
        // looper delivers the request's answer.
        a.getSupportFragmentManager().executePendingTransactions();
        shown().getView().findViewById(R.id.back).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // Only now does the late answer arrive; the screen behind it must still just close the
        // dialog.
        settle();
    }

    /** Waits until the loading dialog of the last request is gone. */
    private static void settle() {
        TestSupport.waitFor(() -> {
            // Only the newest dialog is checked; null means none has been shown yet, which counts
            // as settled.
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    private void tap(int id) {
        // Looks the id up in the whole activity, which also covers the bottom bar buttons outside
        // frameLayout.
        tap(a.findViewById(id));
    }

    private static void tap(View v) {
        v.performClick();
        settle();
    }

    private void back() {
        // Calls onBackPressed directly rather than sending a key event.
        a.onBackPressed();
        settle();
    }

    private Fragment shown() {
        // The fragment currently placed in the frameLayout container, used to tell which screen is
        // on top.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private String text(int id) {
        // Searches only inside frameLayout, so ids are resolved within the current screen.
        return text(a.findViewById(R.id.frameLayout), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return a.findViewById(R.id.frameLayout).findViewById(id).getVisibility();
    }

    private RecyclerView list(int id) {
        return a.findViewById(R.id.frameLayout).findViewById(id);
    }

    /** The row at a position, after a layout pass so the adapter has bound it. */
    private View row(int listId, int position) {
        RecyclerView rv = list(listId);
        // Fixed width of 2000 and height up to 4000: the list takes the height of its rows up to
        // that limit, and only rows inside it get bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 2000, rv.getMeasuredHeight());
        // A position below the laid-out height has no holder, so the call would fail with a null
        // holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
        // different start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwapScreensQrOpensScannerAndBackAsksOnceBeforeExit() throws Exception {
        open("9000000101");
        tap(R.id.homeBn);
        assertTrue(shown() instanceof HomeFragment);
        // Each entry pairs a bottom-bar button id with the fragment class it must show; the last
        // entry returns to home.
        Object[][] tabs = {{R.id.connectionBn, ConnectToPeopleFragment.class}, {R.id.messageBn, MyConnectionFragment.class},
                {R.id.profileBn, ProfileFragment.class}, {R.id.homeBn, HomeFragment.class}};
        for (Object[] tab : tabs) {
            // The boxed Integer in the row is unboxed back to a resource id.
            tap((int) tab[0]);
            assertEquals(tab[1], shown().getClass());
            for (Object[] other : tabs) {
                // The selected tab is tinted rgb(37, 109, 214) and every other tab rgb(155, 155,
                // 155), both with SRC_ATOP.
                int colour = other == tab ? Color.rgb(37, 109, 214) : Color.rgb(155, 155, 155);
                assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById((int) other[0])).getColorFilter());
            }
        }
        // Switching tabs adds no back stack entries, so BACK never steps through earlier tabs.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        tap(R.id.qrBn);
        // The QR button starts QrActivity instead of swapping a fragment.
        assertEquals(QrActivity.class.getName(), started());

        // BACK on a tab screen goes back to home; on home it warns, and the warning lapses after 2 s.
        tap(R.id.profileBn);
        back();
        assertTrue(shown() instanceof HomeFragment);
        // The first BACK on home only shows the warning toast.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Moving the clock 3 s forward lets the 2 s window lapse, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clearing toasts makes the next assertion see a newly shown warning, not the old one.
        ShadowToast.reset();
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A second press inside the window finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void httpsShareLinkOpensBrandCouponsAndOtherLinksStayHome() throws Exception {
        // Signs in without starting; openLink makes the only start, carrying the link.
        uid = TestSupport.signIn("9000000102");
        openLink(LINK);
        assertTrue(shown() instanceof SeeAllCouponFragment);
        assertEquals("Gear Point", text(R.id.toolbarTitle));
        assertEquals("2 Coupons & Offers Today", text(R.id.couponsOfferTv));
        assertEquals(2, list(R.id.couponRecycle).getAdapter().getItemCount());
        assertEquals("GEAR250", text(row(R.id.couponRecycle, 0), R.id.couponTv));
        // The second coupon's details toggle is hidden, unlike the first.
        assertEquals(View.GONE, row(R.id.couponRecycle, 1).findViewById(R.id.showDetailsTV).getVisibility());

        // Recreated (as on rotation), the dashboard gets its screens back without adding them again.
        controller.recreate();
        a = controller.get();
        settle();
        assertTrue(shown() instanceof SeeAllCouponFragment);
        // The single entry is the coupon screen above home, restored rather than added twice.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        back();
        assertTrue(shown() instanceof HomeFragment);
        // After BACK, home is present once among all fragments, so recreation did not add a second
        // HomeFragment.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());

        // The same link with an http scheme is not followed; the dashboard stays on home.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.replace("https:", "http:"))));
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void deviceTokenIsStoredAtSignInAndSentOnlyWhenChanged() throws Exception {
        // Building SendOtpActivity stores a device token in preferences; idling lets that finish.
        Robolectric.buildActivity(SendOtpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPrefManager prefs = new SharedPrefManager(app);
        String token = prefs.getDeviceToken();
        assertNotNull(token);

        open("9000000103");
        // With the stored token equal to the current one, the dashboard logs "no change" with that
        // token under the "Message" tag.
        assertTrue(ShadowLog.getLogsForTag("Message").stream().anyMatch(l -> l.msg.contains("no change " + token)));
        assertFalse(ShadowLog.getLogsForTag("Message").stream().anyMatch(l -> l.msg.contains("changed")));
        // The server still holds an empty token for this user, so nothing was sent.
        assertEquals("", TestSupport.server().deviceTokenOf(uid));

        // A different stored token makes the next start see a change and send the current token to
        // the server.
        prefs.storeDeviceToken("old-token");
        start(null);
        TestSupport.waitFor(() -> token.equals(TestSupport.server().deviceTokenOf(uid)));
    }

    @Test
    public void homeShowsNameCardPointsCardsAndFeedAndBoxesOpenOffersOrCoupons() throws Exception {
        Api api = RetrofitClient.getInstance().getApi();
        uid = TestSupport.signIn("9000000104");
        // The feed holds every user's posts: test classes run in alphabetical order (pom.xml) and
        // none before this one posts, so it is still empty here.
        start(null);
        // Before any post exists, home shows the empty-feed text in place of the list.
        assertEquals(View.VISIBLE, visibility(R.id.noUpdateTv));
        assertEquals(View.GONE, visibility(R.id.postRecycle));
        // Gives the user a name so the home header, card and post rows have something to show.
        api.addProfile("9000000104", uid, "Hema Rao", "", "", "", "", "", "", null).execute();
        api.addPost(uid, "Hello from home", null).execute();
        // Card number as the server reports it, to compare with the four text views below.
        String card = api.homeData(uid).execute().body().getProfile().getCardNumber();
        // Signing in again and reopening reloads home with the new profile and post.
        open("9000000104");

        assertEquals("Hema Rao", text(R.id.userNameTopTv));
        assertEquals("Hema Rao", text(R.id.cardNameTv));
        // The card number is shown in four text views; joined with spaces they must equal the
        // server's string.
        assertEquals(card, text(R.id.cardTv1) + " " + text(R.id.cardTv2) + " " + text(R.id.cardTv3) + " " + text(R.id.cardTv4));
        // A new user starts with 0 points.
        assertEquals("0", text(R.id.pointsTv));
        assertEquals("Flat discount on your next bike service", text(R.id.offerDescriptionTv));
        assertEquals("Rs. 200 OFF", text(R.id.offerPriceTv));
        assertEquals("Coupons from partner stores", text(R.id.couponDescriptionTv));
        assertEquals("Up to 20% OFF", text(R.id.couponPrice));
        assertEquals(View.GONE, visibility(R.id.noUpdateTv));
        View post = row(R.id.postRecycle, 0);
        assertEquals("Hema Rao", text(post, R.id.profileNameTv));
        assertEquals("Hello from home", text(post, R.id.textTv));
        // A post with no image keeps its image card hidden.
        assertEquals(View.GONE, post.findViewById(R.id.imageCard).getVisibility());

        tap(R.id.offerBox);
        assertTrue(shown() instanceof OfferFragment);
        assertEquals("Offers", text(R.id.toolbarTitle));
        tap(R.id.back);
        tap(R.id.couponBox);
        // The coupon box opens the same kind of screen as the offer box, titled Coupons.
        assertEquals("Coupons", text(R.id.toolbarTitle));
    }

    @Test
    public void homeShowsServerRefusalAndOfflineOpensNoInternet() {
        // Called only for its side effect; its result is not used.
        TestSupport.server();
        // Stores an id the server does not know, in place of signing in.
        new SharedPrefManager(app).storeUserId("no-such-user");
        start(null);
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // After the refusal the card keeps its placeholder digits.
        assertEquals("----", text(R.id.cardTv1));

        // A null active network makes the device look offline, so the next start opens
        // NoInternetActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(null);
        assertEquals(NoInternetActivity.class.getName(), started());
    }

    @Test
    public void screensLeftBeforeTheirRequestFailsJustCloseTheDialog() throws Exception {
        open("9000000108");
        tap(R.id.couponBox);
        // The brand row is captured while the server still answers, so the coupon screen is fully
        // filled.
        View brand = row(R.id.brandRecycle, 0);
        TestSupport.serverDown(() -> {
            leaveBeforeAnswer(brand);
            // Leaving the brand screen returns to the coupon box screen, which is an
            // OfferFragment.
            assertTrue(shown() instanceof OfferFragment);
            back();
            // Same check one level up: leave the coupon box screen from home before its request
            // fails.
            leaveBeforeAnswer(a.findViewById(R.id.couponBox));
            assertTrue(shown() instanceof HomeFragment);
        });
    }

    @Test
    public void browseShowsBannerSixPlusViewAllCategoryBrandsAndNoData() throws Exception {
        open("9000000105");
        tap(R.id.couponBox);
        // The banner has an image set once the screen's data arrives.
        assertNotNull(((ImageView) a.findViewById(R.id.imageSlider)).getDrawable());
        // Seven entries: six items plus a "View All" entry at position 6.
        assertEquals(7, list(R.id.categoryRecycle).getAdapter().getItemCount());
        assertEquals(7, list(R.id.brandRecycle).getAdapter().getItemCount());
        assertEquals("Accessories", text(row(R.id.categoryRecycle, 1), R.id.nameTv));
        assertEquals("View All", text(row(R.id.categoryRecycle, 6), R.id.nameTv));

        // The "View All" entry in the brand row opens the full brand list.
        tap(row(R.id.brandRecycle, 6));
        assertEquals("All Brands", text(R.id.toolbarTitle));
        // The full list holds at least eight brands, since position 7 is bound.
        assertEquals("PartsKart", text(row(R.id.brandRecycle, 7), R.id.nameTv));
        tap(R.id.back);
        tap(row(R.id.categoryRecycle, 6));
        assertEquals("All Categories", text(R.id.toolbarTitle));
        // The all-categories screen lists its eight entries in a view with the brandRecycle id.
        assertEquals(8, list(R.id.brandRecycle).getAdapter().getItemCount());
        // The eighth category has no brands, so the screen shows noDataTv and hides its list.
        tap(row(R.id.brandRecycle, 7));
        assertEquals("Insurance", text(R.id.toolbarTitle));
        assertEquals(View.VISIBLE, visibility(R.id.noDataTv));
        assertEquals(View.GONE, visibility(R.id.recycle));

        // Two BACK presses return from the category and the category list to the coupon box
        // screen.
        back();
        back();
        tap(row(R.id.categoryRecycle, 0));
        assertEquals("Servicing", text(R.id.toolbarTitle));
        // The first category holds two brands; the second one has a single coupon.
        assertEquals(2, list(R.id.recycle).getAdapter().getItemCount());
        tap(row(R.id.recycle, 1));
        assertEquals("AutoCare Hub", text(R.id.toolbarTitle));
        assertEquals(1, list(R.id.couponRecycle).getAdapter().getItemCount());
        assertEquals("CARE15", text(row(R.id.couponRecycle, 0), R.id.couponTv));
    }

    @Test
    public void couponRowTogglesDetailsCopiesCodeOpensLinkAndSharesOpenableLink() throws Exception {
        open("9000000106");
        tap(R.id.couponBox);
        tap(row(R.id.brandRecycle, 0));
        // Both rows come from one layout pass, so they are distinct bound views of the same list.
        View first = row(R.id.couponRecycle, 0), second = row(R.id.couponRecycle, 1);
        assertEquals("Rs. 100 off on general service", text(first, R.id.percOffTv));
        assertEquals("Valid Till 31 Dec 2030", text(first, R.id.validTillTv));
        assertEquals("Valid on a general service of any two-wheeler. One use per customer.", text(first, R.id.moreDetailsTv));
        // The second coupon shows no website button.
        assertEquals(View.GONE, second.findViewById(R.id.openWebsiteTV).getVisibility());
        detailsOpenPerRow(first, second);

        // The copy area puts the coupon code on the system clipboard and confirms it with a toast.
        first.findViewById(R.id.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SPEED100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Coupon Code Copied", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.openWebsiteTV).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Building WebViewActivity from the captured intent checks that the URL it carries reaches
        // the WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("https://example.com/speed-garage", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The link shared from the first row must reopen the same brand's coupon screen.
        openSharedLink(first);
        assertEquals("Speed Garage", text(R.id.toolbarTitle));
        assertEquals("Rs. 100 off on general service", text(row(R.id.couponRecycle, 0), R.id.percOffTv));
    }

    @Test
    public void offerRowDealOpensQrTogglesDetailsSharesOpenableLinkAndBrandsWithoutItemsShowNoData() throws Exception {
        open("9000000107");
        tap(R.id.offerBox);
        tap(row(R.id.brandRecycle, 0));
        // A brand opened from the offer box shows offers only; the coupon list is hidden.
        assertEquals(View.GONE, visibility(R.id.couponRecycle));
        View offer = row(R.id.offerRecycle, 0);
        assertEquals("Flat Rs. 100 off on service", text(offer, R.id.percOffTv));
        assertEquals("Valid Till 31 Dec 2030", text(offer, R.id.validTillTv));
        detailsOpenPerRow(offer, row(R.id.offerRecycle, 1));
        // The deal area of an offer row starts QrActivity.
        tap(offer.findViewById(R.id.dealLayout));
        assertEquals(QrActivity.class.getName(), started());
        openSharedLink(offer);
        assertEquals("Speed Garage", text(R.id.toolbarTitle));
        assertEquals("Flat Rs. 100 off on service", text(row(R.id.offerRecycle, 0), R.id.percOffTv));

        back();
        tap(R.id.offerBox);
        // The third brand in the offer box has no offers, so the screen shows noDataTv and hides
        // dataTv.
        tap(row(R.id.brandRecycle, 2));
        assertEquals(View.VISIBLE, visibility(R.id.noDataTv));
        assertEquals(View.GONE, visibility(R.id.dataTv));
        tap(R.id.homeBn);
        tap(R.id.couponBox);
        // The fifth brand in the coupon box has no coupons and shows the same empty state.
        tap(row(R.id.brandRecycle, 4));
        assertEquals(View.VISIBLE, visibility(R.id.noDataTv));
        assertEquals(View.GONE, visibility(R.id.dataTv));
    }
}
