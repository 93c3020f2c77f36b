/*
 * Runs HomeworkNoticeFragment inside FragmentHolderActivity as signed-in user 2 against a
 * SchoolServer, and checks paging, taps, empty lists and late replies. open builds the holder's
 * intent and settles the server so the first page has arrived; scrolled pulls the next page; tap
 * clicks a row and checks the screen it starts. Every test must create a server, because stop runs
 * after each test and dereferences it.
 */
package com.taltarex.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.ViewDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A student's works and notices in HomeworkNoticeFragment, held by FragmentHolderActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkNoticeFragmentTest {

    /**
     * Prefix of every intent extra key except extra_activity_from, which the tests put without it.
     */
    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;
    private FragmentHolderActivity activity;

    @After
    public void stop() {
        server.stop();
    }

    /** The holder with the fragment's tag, the list type, CALL_FROM and the student; returns its list. */
    private RecyclerView open(String listType, String callFrom, int studentId) throws Exception {
        // A server made earlier in the same test is kept, so rows edited before open, as in the
        // NoticeDate test, are what the screen loads.
        server = server != null ? server : Host.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "HomeworkNoticeFragment").putExtra("extra_activity_from", listType)
                .putExtra(X + "CALL_FROM", callFrom).putExtra(X + "STUDENT_ID", studentId);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        Host.settle(server);
        return activity.findViewById(R.id.recyclerPreviousWork);
    }

    private int scrolled(RecyclerView list) {
        // 1 << 20 is 1,048,576 pixels, far past the last row, so one call reaches the end and the
        // fragment asks for the next page.
        list.scrollBy(0, 1 << 20);
        Host.settle(server);
        return list.getAdapter().getItemCount();
    }

    private Intent tap(RecyclerView list, int place) {
        // The shared row helper scrolls to the place and lays the list out, so the row's view
        // exists before the click.
        PreviousWorkFragmentTest.row(list, place).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeworkListsTheStudentsWorksTwentyAtATimeAndATapOpensOne() throws Exception {
        RecyclerView list = open("Homework", "ALL", 1);
        assertEquals(20, list.getAdapter().getItemCount());
        // Student 1 has 21 works: 20 on the first page plus 1 on the second.
        assertEquals(21, scrolled(list));

        Intent next = tap(list, 0);
        assertEquals(32, next.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Homework", next.getStringExtra(X + "CALL_FROM"));
        assertEquals(false, next.getBooleanExtra(X + "is_work_submitted", true));

        // CALL_FROM PENDING: the works the student has not submitted.
        assertEquals(13, open("Homework", "PENDING", 1).getAdapter().getItemCount());
    }

    @Test
    public void anyOtherListTypeListsTheStudentsNoticesAndATapOpensOne() throws Exception {
        RecyclerView list = open("Notice", "ALL", 1);
        assertEquals(20, list.getAdapter().getItemCount());
        // 22 notices: the first page of 20 and two more.
        assertEquals(22, scrolled(list));

        Intent next = tap(list, 0);
        // Notices open the details with CALL_FROM set to the fragment's name, where works above
        // passed the list type "Homework".
        assertEquals("PreviousNoticeFragment", next.getStringExtra(X + "CALL_FROM"));
        assertEquals(136, next.getIntExtra(X + "WORK_ID", 0));
    }

    @Test
    public void aNoticeDateThatCannotBeReadIsNotTakenFromTheNoticeTappedBefore() throws Exception {
        server = Host.signIn(2);
        // Notice 136 is the first row; its date is given in a form with a time, which the test
        // expects the screen not to turn into a DATE extra.
        server.find("Notices", n -> n.get("NoticeId").getAsInt() == 136).addProperty("NoticeDate", "02/03/2027 09:00:00 AM");
        RecyclerView list = open("Notice", "ALL", 1);
        // Tapping row 1 first leaves a readable date from that notice, so a null DATE on the next
        // tap shows that nothing was carried over.
        assertNotNull(tap(list, 1).getStringExtra(X + "DATE"));
        Intent next = tap(list, 0);
        assertEquals(136, next.getIntExtra(X + "WORK_ID", 0));
        assertNull(next.getStringExtra(X + "DATE"));
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        server = Host.signIn(2);
        Host.leaveBeforeTheServerFails(server, "Notices", () -> Robolectric.buildActivity(FragmentHolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                        .putExtra(X + "frag_tag", "HomeworkNoticeFragment").putExtra("extra_activity_from", "Notice")
                        .putExtra(X + "CALL_FROM", "ALL").putExtra(X + "STUDENT_ID", 1)).setup());
    }

    @Test
    public void emptyListsSayWhatIsMissing() throws Exception {
        // Student 6 has no works and student 99 has no notices, both under the same server.
        open("Homework", "ALL", 6);
        assertEquals("Work not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        open("Notice", "ALL", 99);
        assertEquals("Notice not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }
}
