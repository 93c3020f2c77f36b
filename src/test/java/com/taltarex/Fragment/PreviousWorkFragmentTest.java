/*
 * Checks PreviousWorkFragment by adding it, with a chosen argument Bundle, to a
 * FragmentHolderActivity started without extras, as user 3 or user 1 against a SchoolServer. open
 * commits the fragment synchronously and then settles so that the first page is in; row scrolls
 * and forces a layout so that a row's view exists, and HomeworkNoticeFragmentTest reuses it.
 * Unlike the notices lists, taps start ViewDetailsActivity for a result, and RESULT_OK reloads the
 * first page.
 */
package com.taltarex.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** PreviousWorkFragment's lists, held by FragmentHolderActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PreviousWorkFragmentTest {

    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;
    private FragmentHolderActivity activity;

    @After
    public void stop() {
        server.stop();
    }

    /** The fragment with these arguments in the holder, as the user; returns its list. */
    private RecyclerView open(int user, Bundle arguments) throws Exception {
        // A server from earlier in the test is reused, so table edits made before open remain.
        server = server != null ? server : Host.signIn(user);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        PreviousWorkFragment fragment = new PreviousWorkFragment();
        fragment.setArguments(arguments);
        // commitNow attaches the fragment at once, so its first request is made before Host.settle
        // runs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        Host.settle(server);
        return activity.findViewById(R.id.recyclerPreviousWork);
    }

    /**
     * TEACHER_CLASS_ID goes in as an int and TEACHER_ID as the text "1"; class 0 gives the admin
     * the 32-work list below.
     */
    private static Bundle teacherClass(int teacherClassId) {
        Bundle arguments = new Bundle();
        arguments.putInt(X + "TEACHER_CLASS_ID", teacherClassId);
        arguments.putString(X + "TEACHER_ID", "1");
        return arguments;
    }

    /** The row at that place, brought into view. */
    static View row(RecyclerView list, int place) {
        list.scrollToPosition(place);
        // measure(0, 0) and a layout at 480 by 800 pixels make the list bind the scrolled-to row
        // at once, without waiting for a frame.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(place).itemView;
    }

    private static String title(RecyclerView list, int place) {
        return ((TextView) row(list, place).findViewById(R.id.txtWorkTitle)).getText().toString();
    }

    private void scroll(RecyclerView list) {
        // 1 << 20 pixels reaches past the last row in one call, so the next page is asked for.
        list.scrollBy(0, 1 << 20);
        Host.settle(server);
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        server = Host.signIn(3);
        Host.leaveBeforeTheServerFails(server, "Works", () -> {
            ActivityController<FragmentHolderActivity> holder = Robolectric.buildActivity(FragmentHolderActivity.class).setup();
            PreviousWorkFragment fragment = new PreviousWorkFragment();
            fragment.setArguments(teacherClass(1));
            holder.get().getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
            return holder;
        });
    }

    @Test
    public void teacherClassWorksComeTwentyAtATimeAndATapOpensTheWorkForResult() throws Exception {
        RecyclerView list = open(3, teacherClass(1));
        // Timetable row 1: class 6-A's works by Anita Rao, newest first.
        assertEquals(17, list.getAdapter().getItemCount());
        // A row's title is the work type, a colon and the title, as "Test: Maps" below also shows.
        assertEquals("Assignment: Decimals", title(list, 0));

        row(list, 1).performClick();
        // Works open the details for a result; row 1 is work 29, and TEACHER_ID passes on as "1".
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ViewDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(29, next.intent.getIntExtra(X + "WORK_ID", 0));
        assertEquals("PreviousWorkFragment", next.intent.getStringExtra(X + "CALL_FROM"));
        assertEquals("1", next.intent.getStringExtra(X + "TEACHER_ID"));

        server.stop();
        server = null;
        // As user 1 with class 0: 20 rows, then 32 after one scroll, which is a second page of 12.
        list = open(1, teacherClass(0));
        assertEquals(20, list.getAdapter().getItemCount());
        scroll(list);
        assertEquals(32, list.getAdapter().getItemCount());

        // Back from the details with RESULT_OK: the list starts again from the first page.
        row(list, 0).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        Host.settle(server);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutATeacherIdTheDetailsGetNoTeacherIdRatherThanTheTextNull() throws Exception {
        // With no arguments at all, TEACHER_ID is absent, and the details extra must be null, not
        // the text "null".
        RecyclerView list = open(3, new Bundle());
        row(list, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(X + "TEACHER_ID"));
    }

    @Test
    public void anEmptyListShowsWorkNotFoundButAnEmptyLaterPageKeepsTheRows() throws Exception {
        // Class 8 has no works: the list hides and the no-record view shows Work not found.
        RecyclerView list = open(3, teacherClass(8));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Work not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());

        // Twenty works in all: the page after the first full one comes back empty.
        while (server.table("Works").size() > 20) {
            // Removing from the front leaves exactly 20 works, so the first page is full and the
            // next one comes back empty.
            server.table("Works").remove(0);
        }
        list = open(3, teacherClass(0));
        // The empty second page must neither drop the 20 rows nor show the empty view.
        scroll(list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void fromTheStudentListOnlyTheStudentsPendingWorksLoad() throws Exception {
        Bundle arguments = new Bundle();
        // extra_activity_from goes in without the X prefix, as in the other tests.
        arguments.putString("extra_activity_from", "Admin Student List");
        arguments.putInt(X + "STUDENT_ID", 1);
        // 13 of student 1's 21 works are not submitted; the teacher-class list is not asked too.
        assertEquals(13, open(1, arguments).getAdapter().getItemCount());

        // The same server is reused; student 4 has no pending works, so the list is hidden.
        arguments.putInt(X + "STUDENT_ID", 4);
        assertEquals(View.GONE, open(1, arguments).getVisibility());
    }

    @Test
    public void worksGivenAsJsonAreShownWithoutAsking() throws Exception {
        Bundle arguments = new Bundle();
        // Two works in the JSON argument give two rows, taken straight from the argument.
        arguments.putString(X + "JSON", "[{\"WorkId\":40,\"WorkType\":\"Test\",\"Title\":\"Maps\",\"ApprovalStatus\":2},"
                + "{\"WorkId\":41,\"WorkType\":\"Homework\",\"Title\":\"Rivers\",\"ApprovalStatus\":0}]");
        RecyclerView list = open(3, arguments);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Test: Maps", title(list, 0));
    }

    @Test
    public void anAdminsPlusOpensTheNewWorkFormAndTheInfoItemTheLegend() throws Exception {
        open(1, teacherClass(1));
        // As admin, menu item 2 starts the new work form for a result, forwarding TEACHER_CLASS_ID
        // 1.
        shadowOf(activity).clickMenuItem(2);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NewHomeworkFragment.TAG, next.getStringExtra(X + "frag_tag"));
        assertEquals(1, next.getIntExtra(X + "TEACHER_CLASS_ID", 0));

        shadowOf(activity).clickMenuItem(1);
        Host.settle(server);
        // The legend sheet is found among the holder's fragments by the tag it was shown with.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        assertEquals("[Homework, Test, Assignment, Save to Calender, Pending for approval, Approved, Not Approved]",
                Host.texts(sheet).toString());
    }
}
