/*
 * Tests NotificationActivity's paged, filterable list against a SchoolServer signed in per test as
 * the user passed to open. Helpers wrap the ways the list changes: filter clicks the fab and picks
 * a row of the dialog it shows, a menu item picks a category, and a large scroll asks for the next
 * page; each is followed by Host.settle before the list is read. tap clicks a row, and the tests
 * then read the intent it started and the server's stored notification.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private SchoolServer server;

    @After
    public void stop() {
        server.stop();
    }

    private NotificationActivity open(int userId) throws Exception {
        server = Host.signIn(userId);
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        Host.settle(server);
        return activity;
    }

    private static int count(NotificationActivity activity) {
        return activity.mRecyclerNotification.getAdapter().getItemCount();
    }

    private static List<String> row(NotificationActivity activity, int position) {
        return Host.texts(activity.mRecyclerNotification.findViewHolderForAdapterPosition(position).itemView);
    }

    private void filter(NotificationActivity activity, int choice) {
        activity.findViewById(R.id.fab).performClick();
        Host.settle(server);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id are both the choice index; the tests use 0 for all and 2 for read, as
        // the titles they assert show.
        choices.performItemClick(null, choice, choice);
        Host.settle(server);
    }

    private void tap(NotificationActivity activity, int position) {
        activity.mRecyclerNotification.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle(server);
    }

    @Test
    public void listsTheUnreadFirstTwentyAPageAndTheNextPageOnScroll() throws Exception {
        NotificationActivity activity = open(2);
        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle());
        // The first page holds 20 rows though more unread exist; the scroll adds the remaining 2
        // to make 22.
        assertEquals(20, count(activity));
        assertEquals(Arrays.asList("School", "Welcome to the new term", "2026-12-09 14:02", "Unread"), row(activity, 0));

        // Scrolling 1 << 20 pixels goes well past the end, reaching the last row and triggering
        // the next page.
        activity.mRecyclerNotification.scrollBy(0, 1 << 20);
        Host.settle(server);
        assertEquals(22, count(activity));
        // A second scroll after the last page adds nothing, so the count stays 22 and loading
        // stops at the end of the data.
        activity.mRecyclerNotification.scrollBy(0, 1 << 20);
        Host.settle(server);
        assertEquals(Arrays.asList("Appreciation card", "Arjun won the spelling bee", "2026-12-02 14:35", "Unread"),
                row(activity, 21));
        assertEquals(22, count(activity));
    }

    @Test
    public void theReadAndAllFiltersRetitleAndReload() throws Exception {
        NotificationActivity activity = open(2);
        filter(activity, 2);
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle());
        assertEquals(4, count(activity));
        assertEquals(Arrays.asList("Appointment", "Meeting with the class teacher confirmed", "2026-12-02 11:28", "Read"),
                row(activity, 0));

        filter(activity, 0);
        assertEquals("Notifications(All)", activity.getSupportActionBar().getTitle());
        // All shows 20 at first and 26 after one scroll, which is the 22 unread plus the 4 read.
        assertEquals(20, count(activity));
        activity.mRecyclerNotification.scrollBy(0, 1 << 20);
        Host.settle(server);
        assertEquals(26, count(activity));
    }

    @Test
    public void aCategoryNarrowsTheListAndNoneShowsTheNoRecordView() throws Exception {
        NotificationActivity activity = open(2);
        shadowOf(activity).clickMenuItem(R.id.action_cards);
        Host.settle(server);
        assertEquals(3, count(activity));
        assertEquals("Arjun was late three times", row(activity, 1).get(1));

        shadowOf(activity).clickMenuItem(R.id.action_leave);
        Host.settle(server);
        // The leave category combined with the read filter has no rows, so the no-record view
        // replaces the list.
        filter(activity, 2);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerNotification.getVisibility());
    }

    @Test
    public void aTapMarksTheRowReadAndOpensTheScreenOfItsType() throws Exception {
        NotificationActivity activity = open(2);
        // Row 0 starts nothing; row 1 is shown as Read after its tap and starts the card detail
        // carrying the card's id as an int.
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, 1);
        assertEquals("Read", row(activity, 1).get(3));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningCardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("W", card.getStringExtra("TaltaRex.intent.extra.card_type"));
        assertEquals("Notification", card.getStringExtra("TaltaRex.intent.extra.CALL_FROM"));
        assertEquals(4, card.getIntExtra("TaltaRex.intent.extra.ID", 0));
        tap(activity, 2);
        Intent leave = shadowOf(activity).getNextStartedActivity();
        assertEquals("StudentLeaveFragment", leave.getStringExtra("TaltaRex.intent.extra.frag_tag"));
        assertEquals(1, leave.getIntExtra("TaltaRex.intent.extra.STUDENT_ID", 0));

        shadowOf(activity).clickMenuItem(R.id.action_cards);
        Host.settle(server);
        assertEquals(Arrays.asList("Warning card", "Arjun was late three times", "2026-12-08 11:34", "Unread"),
                row(activity, 0));
        tap(activity, 0);
        Intent cards = shadowOf(activity).getNextStartedActivity();
        // Inside the cards category the same kind of row opens the student's card list through
        // FragmentHolderActivity instead of one card, with STUDENT_ID as a string this time.
        assertEquals(FragmentHolderActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("1", cards.getStringExtra("TaltaRex.intent.extra.STUDENT_ID"));
        assertEquals("Student", cards.getStringExtra("TaltaRex.intent.extra.CALL_FROM"));
        // Checks the server's stored state, not just the row text: its Notifications entry with Id
        // 22 must have IsRead true.
        assertTrue(server.find("Notifications", n -> n.get("Id").getAsInt() == 22).get("IsRead").getAsBoolean());
    }
}
