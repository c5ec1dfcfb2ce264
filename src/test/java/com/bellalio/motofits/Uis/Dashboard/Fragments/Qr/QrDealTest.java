/*
 * Drives the QR deal flow end to end under Robolectric: signIn, then the dashboard's QR button,
 * then QrActivity with a faked scanner result, then AfterScanActivity opened from the intent
 * QrActivity starts. The helpers chain in that order: scan returns the finished QrActivity, open
 * builds the deal screen from its next intent and waits for the offer to load, and check reads
 * back the discount and the amount to pay. The tests check how the offer is shown, the bill
 * checks, completing a deal with its point credit, a percentage offer and a cancelled scan.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Qr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.TestSupport;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities.AfterScanActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities.QrActivity;
import com.bellalio.motofits.Uis.Extra.ThankYouActivity;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrDealTest {

    /** Taps the dashboard's QR button and hands QrActivity the scanner's answer (null contents = cancelled). */
    private static QrActivity scan(String mobile, String contents) throws Exception {
        // Signs in with this mobile before the dashboard is built, and each test passes its own
        // number.
        TestSupport.signIn(mobile);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // qrBn is a static field of DashboardActivity, and clicking it must start QrActivity,
        // whose intent is taken on the next line.
        DashboardActivity.qrBn.performClick();
        QrActivity qr = Robolectric.buildActivity(QrActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The scanner's result request is kept so that its intent can route the faked answer back,
        // and its launch must name zxing's CaptureActivity.
        ShadowActivity.IntentForResult scanner = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        Intent result = new Intent().putExtra(Intents.Scan.RESULT, contents);
        // Null contents give RESULT_CANCELED, and anything else gives RESULT_OK with the contents
        // under Intents.Scan.RESULT, which open passes as the offer id.
        shadowOf(qr).receiveResult(scanner.intent, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // QrActivity must finish itself once the scanner answers, whether cancelled or not.
        assertTrue(qr.isFinishing());
        return qr;
    }

    private static AfterScanActivity open(String mobile, String offerId) throws Exception {
        // The scanned contents must come through unchanged as AfterScanActivity's "offerId" extra.
        Intent next = shadowOf(scan(mobile, offerId)).getNextStartedActivity();
        assertEquals(AfterScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(offerId, next.getStringExtra("offerId"));
        AfterScanActivity deal = Robolectric.buildActivity(AfterScanActivity.class, next).setup().get();
        // Polls until the offer title is filled, so callers only see a screen whose offer has
        // loaded.
        TestSupport.waitFor(() -> text(deal, R.id.offerTitle).length() > 0);
        return deal;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the bill and taps Check, returning {discount, amount to pay}. */
    private static String[] check(AfterScanActivity deal, String bill) {
        ((EditText) deal.findViewById(R.id.totalBillField)).setText(bill);
        deal.findViewById(R.id.checkBtn).performClick();
        // Index 0 is the discount and index 1 the amount to pay, as shown after the click.
        return new String[]{text(deal, R.id.tvDiscount), text(deal, R.id.tvPayAmount)};
    }

    @Test
    public void scannedOfferIsShownAndUnknownIdShowsServerMessage() throws Exception {
        AfterScanActivity deal = open("9000000201", "1");
        assertEquals("Speed Garage", text(deal, R.id.redeemerName));
        assertEquals("Flat Rs. 100 off on service", text(deal, R.id.offerTitle));
        assertEquals("Show the QR code at the counter before billing.", text(deal, R.id.offerDescription));
        // The end date is shown with the "Valid Until ," prefix, comma included.
        assertEquals("Valid Until ,31 Dec 2030", text(deal, R.id.endDate));
        ImageView banner = deal.findViewById(R.id.bannerImage);
        // The banner image arrives after the texts, so it is polled for separately.
        TestSupport.waitFor(() -> banner.getDrawable() != null);

        // Built directly instead of through open, because an unknown offer never fills the title
        // that open waits for.
        AfterScanActivity unknown = Robolectric.buildActivity(AfterScanActivity.class, shadowOf(scan("9000000201", "999")).getNextStartedActivity()).setup().get();
        // The toast carries the server's own failure message for offer 999.
        TestSupport.waitFor(() -> "Invalid QR Code".equals(ShadowToast.getTextOfLatestToast()));
        check(unknown, "500");
        // With no offer loaded, Check stays visible after a check, unlike a good check, which
        // hides it.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.checkBtn).getVisibility());
    }

    @Test
    public void dealIsCheckedCompletedAndCredited() throws Exception {
        AfterScanActivity deal = open("9000000202", "1");
        // Offer 1 takes a flat 100 off, so a bill of 500 gives a discount of 100 and 400 to pay,
        // and Check then hides.
        assertEquals("100,400", String.join(",", check(deal, "500")));
        assertEquals(View.GONE, deal.findViewById(R.id.checkBtn).getVisibility());

        ((EditText) deal.findViewById(R.id.totalBillField)).setText("");
        deal.findViewById(R.id.completeDealBtn).performClick();
        // Completing with an empty bill is refused with this error, not sent.
        assertEquals("Please Enter Amount", text(deal, R.id.totalBillError));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.totalBillError).getVisibility());

        // An edited bill is checked again, and only a whole number is taken.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.checkBtn).getVisibility());
        // Editing the bill brings Check back and hides Complete, so the new amount must be checked
        // before the deal can complete.
        assertEquals(View.GONE, deal.findViewById(R.id.completeDealBtn).getVisibility());
        for (String bill : new String[]{"", "500.5"}) {
            // The error is hidden first, so the assertion below reflects only this bill's check.
            deal.findViewById(R.id.totalBillError).setVisibility(View.GONE);
            check(deal, bill);
            assertEquals(View.VISIBLE, deal.findViewById(R.id.totalBillError).getVisibility());
        }
        assertEquals("100,400", String.join(",", check(deal, "500")));
        assertEquals(View.GONE, deal.findViewById(R.id.totalBillError).getVisibility());
        deal.findViewById(R.id.completeDealBtn).performClick();
        // Finishing waits on the server's answer, hence the poll.
        TestSupport.waitFor(deal::isFinishing);
        Intent thanks = shadowOf(deal).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        String userId = TestSupport.server().userIdOf("9000000202");
        // Backend's completeDeal credits max(1, paid / 10) points, so 400 paid gives 40, read back
        // through homeData.
        assertEquals("40", RetrofitClient.getInstance().getApi().homeData(userId).execute().body().getProfile().getPoints());

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        thankYou.findViewById(R.id.homeBtn).performClick();
        // The home button closes the thank-you screen.
        assertTrue(thankYou.isFinishing());
    }

    @Test
    public void percentageOfferTakesItsShareOfTheBill() throws Exception {
        AfterScanActivity deal = open("9000000203", "2");
        assertEquals("50,450", String.join(",", check(deal, "500")));
        // Offer 2 takes 10%: 500 gives 50 off and 450 to pay, and 333 gives 33 off and 300 to pay,
        // so the cents are dropped. Each bill gets a fresh screen.
        assertEquals("33,300", String.join(",", check(open("9000000203", "2"), "333")));
    }

    @Test
    public void cancelledScanJustCloses() throws Exception {
        QrActivity qr = scan("9000000204", null);
        // A cancelled scan starts nothing after QrActivity finishes.
        assertNull(shadowOf(qr).getNextStartedActivity());
    }
}
