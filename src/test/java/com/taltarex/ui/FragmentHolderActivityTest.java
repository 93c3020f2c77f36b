/*
 * Robolectric tests of the fragment holder, which reads frag_tag from its intent, places the
 * matching fragment in contentFrame with a title and arguments, and passes Back and Up to
 * fragments first. open builds the intent from key/value pairs. shown renders the placed fragment
 * as one line, so each tag's result is a single string comparison. Every test signs in as user 1,
 * and BackTaker is a fragment whose answer to Back can be switched, to check that the holder asks
 * it before closing.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import core.base.ui.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FragmentHolderActivityTest {

    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = Host.signIn(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the holder with frag_tag and the given key/value extras (keys without the X prefix). */
    private FragmentHolderActivity open(String tag, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", tag);
        // Extras come in key/value pairs; an odd count reads one past the end.
        for (int i = 0; i < extras.length; i += 2) {
            // extra_activity_from is the one key put without the prefix, and so it also shows
            // unprefixed in shown's output.
            String key = (extras[i].equals("extra_activity_from") ? "" : X) + extras[i];
            // Values are put by type; anything not Integer or Boolean is cast to String, so other
            // types throw.
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra(key, (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Boolean) {
                intent.putExtra(key, (Boolean) extras[i + 1]);
            } else {
                intent.putExtra(key, (String) extras[i + 1]);
            }
        }
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent)
                .setup().get();
        Host.settle(server);
        return activity;
    }

    /** The fragment in contentFrame, its tag, the title and the fragment's arguments. */
    private String shown(String tag, Object... extras) {
        FragmentHolderActivity activity = open(tag, extras);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The line holds the simple class name, the fragment tag, the title, then the arguments,
        // e.g. StudentListFragment StudentListFragment | Students | CLASS_ID=3.
        StringBuilder text = new StringBuilder(fragment.getClass().getSimpleName() + " " + fragment.getTag()
                + " | " + activity.getSupportActionBar().getTitle() + " |");
        Bundle arguments = fragment.getArguments();
        // A TreeSet sorts the keys so the line is stable; null arguments give an empty set, and
        // the line then ends after the title.
        for (String key : arguments == null ? new TreeSet<String>() : new TreeSet<>(arguments.keySet())) {
            // frag_tag is left out and the prefix is stripped, so the lines stay short.
            if (!key.equals(X + "frag_tag")) {
                text.append(" ").append(key.replace(X, "")).append("=").append(arguments.get(key));
            }
        }
        return text.toString();
    }

    @Test
    public void eachTagPlacesItsFragmentWithItsTitleAndArguments() {
        // The tag picks both the class and the fragment tag, which may differ from it:
        // attendancereport places AttendanceReportFragment tagged AttendanceReport, and name goes
        // into the title, not the arguments.
        assertEquals("AttendanceReportFragment AttendanceReport | Attendance - Arjun Nair | STUDENT_ID=1 extra_activity_from=Admin",
                shown("attendancereport", "name", "Arjun Nair", "STUDENT_ID", 1, "extra_activity_from", "Admin"));
        // With no STUDENT_ID extra the argument is still set, to 0.
        assertEquals("PreviousWorkFragment PreviousHomeworkFragment | Homework | STUDENT_ID=0 extra_activity_from=Admin Student List",
                shown("PreviousHomeworkFragment", "extra_activity_from", "Admin Student List"));
        assertEquals("HomeworkNoticeFragment HomeworkNoticeFragment | Homework | CALL_FROM=ALL STUDENT_ID=1 extra_activity_from=Homework",
                shown("HomeworkNoticeFragment", "extra_activity_from", "Homework", "CALL_FROM", "ALL", "STUDENT_ID", 1));
        assertEquals("PreviousNoticeFragment PreviousNoticeFragment | Notice - Arjun Nair | PARENT_ID=2",
                shown("PreviousNoticeFragment", "PARENT_ID", "2", "name", "Arjun Nair", "STUDENT_ID", 1));
        // USER_TYPE teacher is passed, yet the argument placed is parent.
        assertEquals("AllTeacherTimeTableFragment AllTeacherTimeTableFragment | Timetable | CLASS_ID=1 USER_TYPE=parent",
                shown("AllTeacherTimeTableFragment", "CLASS_ID", "1", "USER_TYPE", "teacher"));
        // DATE=true is added by the holder, and CLASS_NAME goes only into the title.
        assertEquals("NewNoticeFragment NewNoticeFragment | Notice - VII-A | CLASS_ID=1 DATE=true TEACHER_CLASS_ID=4 TEACHER_ID=3 is_admin=false",
                shown("NewNoticeFragment", "CLASS_ID", 1, "TEACHER_CLASS_ID", 4, "CLASS_NAME", "VII-A",
                        "is_admin", false, "TEACHER_ID", "3"));
        assertEquals("CreateDiaryFragment CreateDiaryFragment | Planner - VII-A | CLASS_NAME=VII-A",
                shown("CreateDiaryFragment", "CLASS_NAME", "VII-A"));
        // Some tags place a different class and drop every extra: AdminNoteFragment places
        // AdminContactFragment with no arguments.
        assertEquals("AdminContactFragment AdminNoteFragment | Admin Note |", shown("AdminNoteFragment", "CLASS_ID", 1));
        assertEquals("StudentLeaveSummaryFragment StudentLeaveFragment | Student Leaves |", shown("StudentLeaveFragment"));
        assertEquals("TeacherLeaveSummaryFragment TeacherLeaveFragment | Teacher Leaves |", shown("TeacherLeaveFragment"));
        assertEquals("NewHomeworkFragment NewHomeworkFragment | Work - VII-A | DATE=true TEACHER_CLASS_ID=4",
                shown("NewHomeworkFragment", "TEACHER_CLASS_ID", 4, "CLASS_NAME", "VII-A", "CLASS_ID", 1));
        assertEquals("NewNoticeFragmentCoordinator NewNoticeFragmentCoordinator | Notice | CLASS_ID=1 DATE=true TEACHER_CLASS_ID=0",
                shown("NewNoticeFragmentCoordinator", "CLASS_ID", 1));
        // card_type A gives Appreciation Cards, and w gives Warning Cards.
        assertEquals("PreviousWarningCardFragment PreviousWarningCardFragment | Appreciation Cards | card_type=A",
                shown("PreviousWarningCardFragment", "card_type", "A"));
        assertEquals("PreviousWarningCardFragment PreviousWarningCardFragment | Warning Cards | card_type=w",
                shown("PreviousWarningCardFragment", "card_type", "w"));
        assertEquals("StudentAttendanceCalendarFargment StudentAttendanceCalendarFargment | Student Attendance | STUDENT_ID=1",
                shown("StudentAttendanceCalendarFargment", "STUDENT_ID", 1));
        assertEquals("NewWarningCardFragment NewWarningCardFragment | Warning Cards | STUDENT_ID=1",
                shown("NewWarningCardFragment", "STUDENT_ID", 1));
        assertEquals("StudentListFragment StudentListFragment | Students | CLASS_ID=3",
                shown("StudentListFragment", "CLASS_ID", 3));
    }

    @Test
    public void anUnknownTagPlacesNothing() {
        FragmentHolderActivity activity = open("NoSuchFragment");
        // An unknown tag leaves contentFrame empty without failing the launch.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    /** Takes Back while takes is true. */
    public static class BackTaker extends BaseFragment {
        /**
         * Read on every Back; flipping it lets one instance both take and decline.
         */
        boolean takes = true;
        /**
         * Counts the calls, to show that the holder asked this fragment at all.
         */
        int asked;

        @Override
        public boolean handleBackPress() {
            asked++;
            return takes;
        }
    }

    @Test
    public void backGoesFirstToAFragmentThatTakesItAndUpGoesBackOtherwise() {
        FragmentHolderActivity activity = open("StudentLeaveFragment");
        BackTaker taker = new BackTaker();
        // The taker is added without a container; commitNow makes it known to the manager before
        // Back is pressed.
        activity.getSupportFragmentManager().beginTransaction().add(taker, "taker").commitNow();

        // Back reaches the taker first, which takes it, so the screen stays open.
        activity.onBackPressed();
        assertEquals(1, taker.asked);
        assertFalse(activity.isFinishing());

        taker.takes = false;
        // Up also asks the fragment first, so asked reaches 2, and the screen finishes once the
        // fragment declines.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(2, taker.asked);
        assertTrue(activity.isFinishing());
    }
}
