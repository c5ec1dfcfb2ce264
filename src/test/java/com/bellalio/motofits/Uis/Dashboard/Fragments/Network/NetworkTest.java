/*
 * Robolectric tests for the dashboard's network tab, its "view all" screens, the connections list
 * and ChatActivity. dashboard signs a number in and builds DashboardActivity. tap clicks and then
 * idles the main looper, so the click's fragment change and list setup have run before the
 * asserts. Lists are read inside frameLayout, and rows are bound by measuring and laying out the
 * RecyclerView before a holder is looked up.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Network;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.R;
import com.bellalio.motofits.TestSupport;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private DashboardActivity dashboard(String mobile) throws Exception {
        TestSupport.signIn(mobile);
        // The controller is not kept; each test works on the returned activity only.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static void tap(View v) {
        v.performClick();
        // Runs all work queued on the main looper, with no wait for dialogs or later network
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(DashboardActivity a, int id) {
        return a.findViewById(R.id.frameLayout).findViewById(id);
    }

    /** The row at a position, after a layout pass, so the adapter has bound it. */
    private static View row(RecyclerView rv, int position) {
        // Fixed width of 480 and height up to 2000; a position outside the laid-out height has no
        // holder, and the lookup fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void checkNetworkLists(DashboardActivity a) {
        // Counts on the network tab: four suggestions, four contacts and six invite rows.
        assertEquals(4, list(a, R.id.mayKnowRecycler).getAdapter().getItemCount());
        assertEquals(4, list(a, R.id.yourContactRecycle).getAdapter().getItemCount());
        assertEquals(6, list(a, R.id.inviteRecycle).getAdapter().getItemCount());
        assertEquals("Mukesh", text(row(list(a, R.id.mayKnowRecycler), 0), R.id.name));
        assertEquals("Suresh", text(row(list(a, R.id.inviteRecycle), 1), R.id.name));
    }

    private static void openViewAll(DashboardActivity a, int link, String title) {
        tap(a.findViewById(link));
        assertEquals(title, text(a, R.id.toolbarTitle));
        assertEquals(title, text(a, R.id.subTitle));
        // Both "view all" screens show their twelve rows in a view with the yourContactRecycle id.
        assertEquals(12, list(a, R.id.yourContactRecycle).getAdapter().getItemCount());
        tap(a.findViewById(R.id.back));
        // peopleAll is found again, so BACK returned to the network tab.
        assertTrue(a.findViewById(R.id.peopleAll) != null);
        // The lists are checked again so that rows added twice on return would fail the counts.
        checkNetworkLists(a);
    }

    private static String text(DashboardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void networkListsViewAllAndBack() throws Exception {
        DashboardActivity a = dashboard("9000000301");
        tap(a.findViewById(R.id.connectionBn));
        checkNetworkLists(a);
        // The contacts link is opened first, then the suggestions link, each followed by BACK.
        openViewAll(a, R.id.viewAllContact, "People from your Contacts");
        openViewAll(a, R.id.peopleAll, "People you may know");
    }

    @Test
    public void connectionOpensChatWithMessagesAndEmoji() throws Exception {
        DashboardActivity a = dashboard("9000000302");
        tap(a.findViewById(R.id.messageBn));
        RecyclerView rv = list(a, R.id.recycle);
        // The message tab lists five connections.
        assertEquals(5, rv.getAdapter().getItemCount());
        View third = row(rv, 2);
        assertEquals("Ishaan Mehta", text(third, R.id.name));
        // Tapping a connection starts ChatActivity instead of changing a fragment.
        tap(third);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chatRecycler);
        assertEquals(6, messages.getAdapter().getItemCount());
        // Sender code for each of the six messages: "1" rows must be right-aligned, and all others
        // left-aligned.
        String[] sender = {"1", "2", "1", "2", "2", "1"};
        for (int i = 0; i < 6; i++) {
            View r = row(messages, i);
            // Masking keeps only the horizontal bits, so vertical gravity cannot change the
            // comparison.
            int side = ((LinearLayout) r).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            assertEquals("message " + i, sender[i].equals("1") ? Gravity.RIGHT : Gravity.LEFT, side);
        }
        assertEquals("Hi wassup", text(row(messages, 0), R.id.message));
        assertEquals("21:55", text(row(messages, 1), R.id.time));

        // The emoji button opens a popup window whose children are the emoji choices.
        tap(chat.findViewById(R.id.emoji));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View first = ((ViewGroup) picker.getContentView()).getChildAt(0);
        tap(first);
        EditText field = chat.findViewById(R.id.editText);
        // The edit field starts empty, so after the tap it holds just the tapped emoji's text.
        assertEquals(((TextView) first).getText().toString(), field.getText().toString());
    }

    @Test
    public void revisitingScreensDoesNotDuplicateRowsAndBackRowsLeave() throws Exception {
        DashboardActivity a = dashboard("9000000303");
        tap(a.findViewById(R.id.connectionBn));
        // Opening messages from the network tab and going BACK must return to the network tab with
        // unchanged lists.
        tap(a.findViewById(R.id.messageBn));
        tap(a.findViewById(R.id.back));
        checkNetworkLists(a);
        tap(a.findViewById(R.id.messageBn));
        assertEquals(5, list(a, R.id.recycle).getAdapter().getItemCount());
        tap(a.findViewById(R.id.back));
        tap(a.findViewById(R.id.back));
        // Two BACK presses leave the back stack empty.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

        // ChatActivity built with no intent still opens, and its back button finishes it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        tap(chat.findViewById(R.id.back));
        assertTrue(chat.isFinishing());
    }
}
