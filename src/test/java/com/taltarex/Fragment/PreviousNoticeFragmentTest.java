/*
 * Checks the notices lists as users 1, 2 and 3 through NoticeTabActivity and
 * FragmentHolderActivity, against a SchoolServer whose Notices table the tests edit before or
 * during a run. open turns key/value pairs into extras and waits for the first page; rows reports
 * the loaded count and then row dates; scrollToEnd pages until the list can scroll no further.
 * signOut stops the server so that the next open signs in a different user. Results from the
 * details and new-notice screens are fed back with receiveResult to show when the list reloads.
 */
package com.taltarex.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.NoticeTabActivity;
import com.taltarex.ui.ViewDetailsActivity;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three notices lists through the screens that hold them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PreviousNoticeFragmentTest {

    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;
    private FragmentActivity activity;

    @After
    public void stop() {
        server.stop();
    }

    /** Signs the user in (unless signed in) and opens the screen with key/value extras (keys without X). */
    private void open(int user, Class<? extends FragmentActivity> screen, Object... extras) throws Exception {
        // Reuses a server made earlier in the test, so a test that edits a table before opening
        // must call Host.signIn itself with the same user.
        server = server != null ? server : Host.signIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // extras alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
            // at i + 1.
            String key = (extras[i].equals("extra_activity_from") ? "" : X) + extras[i];
            // Integer values go in as int extras and everything else is cast to String, so a value
            // of another type throws ClassCastException; CLASS_ID 1 goes in as an int and
            // TEACHER_ID "1" as text.
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra(key, (Integer) extras[i + 1]);
            } else {
                intent.putExtra(key, (String) extras[i + 1]);
            }
        }
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle(server);
    }

    private void signOut() {
        // Clearing the field makes the next open sign in afresh, possibly as another user.
        server.stop();
        server = null;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerPreviousWork);
    }

    /** Rows loaded, then the date of the row at each given place. */
    private String rows(int... places) {
        // The count is taken before any scrolling, so a page loaded by the scrolls below is not in
        // it; rows(0, 3) gives "20 02/03/2027 01/28/2027".
        StringBuilder text = new StringBuilder().append(list().getAdapter().getItemCount());
        for (int place : places) {
            list().scrollToPosition(place);
            // Settling after the scroll lets the list bind the row at that place before it is
            // read.
            Host.settle(server);
            View row = list().findViewHolderForAdapterPosition(place).itemView;
            text.append(" ").append(((TextView) row.findViewById(R.id.txtNoticeDate)).getText());
        }
        return text.toString();
    }

    private void scrollToEnd() {
        // Each 1000-pixel step that reaches the end loads another page, which makes the list
        // scrollable again, so the loop ends only once no page adds more rows.
        while (list().canScrollVertically(1)) {
            list().scrollBy(0, 1000);
            Host.settle(server);
        }
    }

    private boolean emptyShown() {
        // isShown also needs every ancestor to be visible, and the text must be the notices' own
        // empty message.
        return activity.findViewById(R.id.relative_no_record).isShown()
                && ((TextView) activity.findViewById(R.id.empty_text)).getText().toString().equals("Notice not found.");
    }

    @Test
    public void anAdminSeesAllNoticesNewestFirstTwentyAtATime() throws Exception {
        open(1, NoticeTabActivity.class, "CLASS_NAME", "6-A");
        // Admin, first page: 20 rows, newest first, with row 0 dated 02/03/2027 and row 3 dated
        // 01/28/2027.
        assertEquals("20 02/03/2027 01/28/2027", rows(0, 3));
        assertEquals("[Picnic consent, 02/01/2027, Picnic consent: please read the details and plan ahead., 1 attachment]",
                Host.texts(list().findViewHolderForAdapterPosition(1).itemView).toString());
        scrollToEnd();
        // 36 notices in all, the oldest dated 11/25/2026.
        assertEquals("36 11/25/2026", rows(35));
    }

    @Test
    public void anAdminWithNoNoticesSeesTheEmptyView() throws Exception {
        server = Host.signIn(1);
        // The table is emptied before open, which reuses this server.
        while (server.table("Notices").size() > 0) {
            server.table("Notices").remove(0);
        }
        open(1, NoticeTabActivity.class, "CLASS_NAME", "6-A");
        assertTrue(emptyShown());
    }

    @Test
    public void anAdminSeesOneTeachersNoticesAndATeacherHerOwn() throws Exception {
        // USer_TEACHER_ID is the key exactly as the screen reads it; the admin sees teacher 3's 24
        // notices.
        open(1, NoticeTabActivity.class, "USer_TEACHER_ID", "3", "TEACHER_ID", "1",
                "extra_activity_from", "AdminTeacherNotice");
        assertEquals("20 02/01/2027", rows(0));
        scrollToEnd();
        assertEquals("24 11/25/2026", rows(23));
        signOut();

        open(3, NoticeTabActivity.class, "CLASS_NAME", "6-A");
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.settle(server);
        scrollToEnd();
        // Teacher 3, signed in, sees the same 24 notices on the second tab.
        assertEquals("24 02/01/2027", rows(0));
        signOut();

        // The admin's own user is no teacher: nothing.
        open(1, NoticeTabActivity.class, "USer_TEACHER_ID", "1", "extra_activity_from", "AdminTeacher");
        // USer_TEACHER_ID 1 is the admin's own user, who has no notices as a teacher.
        assertTrue(emptyShown());
    }

    @Test
    public void aParentsNoticesReachHerChildrenAndReloadFromTheirFirstPageAfterDetails() throws Exception {
        open(1, FragmentHolderActivity.class, "frag_tag", "PreviousNoticeFragment", "PARENT_ID", "1");
        assertEquals("20 02/03/2027 01/28/2027", rows(0, 1));
        scrollToEnd();
        assertEquals("22 11/25/2026", rows(21));

        // Row 21 is the last one loaded, notice 101, dated 11/25/2026 in the list and "Nov 25,
        // 2026" in the details.
        list().findViewHolderForAdapterPosition(21).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Winter break", details.getStringExtra(AppUtils.EXTRA_TITLE));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        assertEquals("Nov 25, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("Nov 22, 2026", details.getStringExtra(X + "SELECTED_DATE"));

        // As if the details screen deleted the newest notice.
        server.table("Notices").remove(server.find("Notices", n -> n.get("NoticeId").getAsInt() == 136));
        // RESULT_CANCELED leaves the list as it was: still 22 rows and notice 136's date first,
        // though 136 is now gone from the server.
        shadowOf(activity).receiveResult(details, Activity.RESULT_CANCELED, null);
        Host.settle(server);
        assertEquals("22 02/03/2027", rows(0));
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        details = shadowOf(activity).getNextStartedActivity();
        // RESULT_OK reloads from the first page: 20 rows, starting at 01/28/2027.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        Host.settle(server);
        assertEquals("20 01/28/2027 01/26/2027", rows(0, 1));
        signOut();

        // Parent 9 has no notices.
        open(1, FragmentHolderActivity.class, "frag_tag", "PreviousNoticeFragment", "PARENT_ID", "9");
        assertTrue(emptyShown());
    }

    @Test
    public void aNoticeWithoutADateOpensWithoutOne() throws Exception {
        server = Host.signIn(2);
        server.find("Notices", n -> n.get("NoticeId").getAsInt() == 136).remove("NoticeDate");
        open(2, FragmentHolderActivity.class, "frag_tag", "PreviousNoticeFragment", "PARENT_ID", "1");
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(136, details.getIntExtra(X + "WORK_ID", 0));
        // With NoticeDate missing, DATE is left out of the intent entirely rather than put as
        // null.
        assertFalse(details.hasExtra(X + "DATE"));
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        server = Host.signIn(2);
        Host.leaveBeforeTheServerFails(server, "Notices", () -> Robolectric.buildActivity(FragmentHolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                        .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "1")).setup());
    }

    @Test
    public void anAdminFromATeachersNoticesAddsANoticeAndReloadsOnlyWhenAskedAndReadsTheLegend() throws Exception {
        open(1, NoticeTabActivity.class, "USer_TEACHER_ID", "3", "TEACHER_ID", "1", "CLASS_ID", 1,
                "TEACHER_CLASS_ID", 0, "CLASS_NAME", "6-A", "extra_activity_from", "AdminTeacherNotice");
        scrollToEnd();
        // Menu item 2 opens the new notice form in FragmentHolderActivity, forwarding CLASS_ID as
        // an int and TEACHER_ID as text.
        assertTrue(shadowOf(activity).clickMenuItem(2));
        Intent holder = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), holder.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, holder.getStringExtra(X + "frag_tag"));
        assertEquals(1, holder.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("1", holder.getStringExtra(X + "TEACHER_ID"));

        // As if the new notice's screen had changed the list: the newest is gone.
        server.table("Notices").remove(server.find("Notices", n -> n.get("NoticeId").getAsInt() == 135));
        // RESULT_OK without EXTRA_REFRESH does not reload: the count stays 24, and the removed
        // notice 135's date, 02/01/2027, is still first.
        shadowOf(activity).receiveResult(holder, Activity.RESULT_OK, new Intent().putExtra("other", true));
        Host.settle(server);
        assertEquals("24 02/01/2027", rows(0));
        shadowOf(activity).clickMenuItem(2);
        // RESULT_CANCELED with EXTRA_REFRESH true does reload, to 20 rows with 01/30/2027 newest,
        // so the extra decides and not the result code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED,
                new Intent().putExtra(AppUtils.EXTRA_REFRESH, true));
        Host.settle(server);
        assertEquals("20 01/30/2027", rows(0));

        // Menu item 1 shows the OptionsBottomSheet legend.
        shadowOf(activity).clickMenuItem(1);
        Host.settle(server);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OptionsBottomSheet && f.isVisible()));
        signOut();

        open(1, NoticeTabActivity.class, "USer_TEACHER_ID", "3", "extra_activity_from", "AdminTeacher");
        // Opened from AdminTeacher without a TEACHER_ID, the menu has no add item.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(2));
    }
}
