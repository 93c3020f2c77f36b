/*
 * Opens NoticeTabActivity with the extras a timetable sends for class 6-A and checks which
 * fragment lands in R.id.pagerNew, and with which arguments, for user 1 and for user 3. open signs
 * the user in before building the activity, so the server exists before the screen's first
 * request, and settles it before returning. shown renders the fragment's class and its key-sorted
 * arguments as one line to compare. The last test checks back and up navigation while an added
 * fragment can take the back press.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NoticeTabActivityTest {

    /**
     * Prefix of the extra keys; shown strips it so the expected strings stay short.
     */
    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The screen as a timetable opens it for a teacher's class. */
    private NoticeTabActivity open(int user) throws Exception {
        server = Host.signIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class)
                .putExtra(X + "TEACHER_CLASS_ID", 1).putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "6-A")
                .putExtra(X + "SUBID", "1").putExtra(X + "TEACHER_ID", "1").putExtra(X + "USer_TEACHER_ID", "3")
                .putExtra("extra_activity_from", "AdminTeacherNotice").putExtra(X + "DATE", true);
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    /** The fragment in pagerNew and its arguments. */
    private static String shown(NoticeTabActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        StringBuilder text = new StringBuilder(fragment.getClass().getSimpleName());
        Bundle arguments = fragment.getArguments();
        // A TreeSet orders the keys so the line does not depend on Bundle iteration order.
        for (String key : new TreeSet<>(arguments.keySet())) {
            text.append(" ").append(key.replace(X, "")).append("=").append(arguments.get(key));
        }
        return text.toString();
    }

    @Test
    public void anAdminGetsOneHiddenTabOfTheTeachersNotices() throws Exception {
        NoticeTabActivity activity = open(1);
        assertEquals("Announcements - 6-A", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        // Only user 1's fragment receives the teacher and class-name extras, and
        // extra_activity_from arrives there as true, not the string the intent carried.
        assertEquals("PreviousNoticeFragment CLASS_ID=1 CLASS_NAME=6-A DATE=true TEACHER_CLASS_ID=1 TEACHER_ID=1"
                + " USer_TEACHER_ID=3 is_admin=true extra_activity_from=true", shown(activity));
    }

    @Test
    public void aTeacherGetsCreateAndPreviousTabs() throws Exception {
        NoticeTabActivity activity = open(3);
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("NewNoticeFragment CLASS_ID=1 DATE=true SUBID=1 TEACHER_CLASS_ID=1", shown(activity));
        // Selecting a tab swaps the fragment in pagerNew; going back to tab 0 shows the create
        // fragment again with its original arguments.
        activity.tabLayout.getTabAt(1).select();
        Host.settle(server);
        assertEquals("PreviousNoticeFragment APPROVAL_STATUS=true DATE=true TEACHER_CLASS_ID=1", shown(activity));
        activity.tabLayout.getTabAt(0).select();
        Host.settle(server);
        assertEquals("NewNoticeFragment CLASS_ID=1 DATE=true SUBID=1 TEACHER_CLASS_ID=1", shown(activity));
    }

    @Test
    public void backGoesFirstToTheShownFragmentAndUpGoesBack() throws Exception {
        NoticeTabActivity activity = open(3);
        FragmentHolderActivityTest.BackTaker taker = new FragmentHolderActivityTest.BackTaker();
        // commitNow adds the taker at once, so it is in place before onBackPressed runs.
        activity.getSupportFragmentManager().beginTransaction().add(taker, "taker").commitNow();
        // The back press reaches the added fragment first, as asked shows, and because it takes
        // the press the activity does not finish.
        activity.onBackPressed();
        assertEquals(1, taker.asked);
        assertFalse(activity.isFinishing());
        // After takes is cleared, the home item is handled and finishes the screen.
        taker.takes = false;
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
