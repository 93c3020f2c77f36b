/*
 * Tests PerformanceTabActivity, which loads marks for one subject and hands the same results JSON
 * to a list page and a chart page kept in step with two tabs. open builds it for subject 1 of
 * class 1 with a chosen origin and optional student, type and preloaded results, then settles the
 * server. results checks that exactly the two expected pages hold identical arguments and returns
 * their results string, and marks reduces that JSON to one line per row. The origin, the student
 * extra and the TYPE extra together choose which call supplies the results, as the student-mode
 * test shows.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltarex.Fragment.CopyOfTestDetailFragment;
import com.taltarex.Fragment.TestSubjectDetailFragment;
import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;
import com.taltarex.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTabActivityTest {

    private static final String X = "TaltaRex.intent.extra.";

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = Host.signIn(3);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Mathematics of class 6-A, from the given origin; the other extras only when given. */
    private PerformanceTabActivity open(String from, String studentId, String type, String results) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "CLASS_NAME", "6-A")
                .putExtra(X + "CLASS_ID", "1").putExtra(X + "SUBID", "1").putExtra("extra_activity_from", from);
        // Null arguments leave their extra out, so tests can open the screen without a student, a
        // type or preloaded results.
        if (studentId != null) {
            intent.putExtra(X + "STUDENT_ID", studentId);
        }
        if (type != null) {
            intent.putExtra(X + "TYPE", type);
        }
        if (results != null) {
            intent.putExtra(AppUtils.EXTRA_RESULTS, results);
        }
        PerformanceTabActivity activity = Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    /** The results that both pages were handed (the same), with the ids and names beside them. */
    private static String results(PerformanceTabActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof TestSubjectDetailFragment);
        assertTrue(pages.get(1) instanceof CopyOfTestDetailFragment);
        Bundle args = pages.get(0).getArguments();
        // Comparing Bundle.toString checks that the two pages got the same keys and values, not
        // only the same results.
        assertEquals(args.toString(), pages.get(1).getArguments().toString());
        assertEquals("1", args.getString(X + "SUBID"));
        assertEquals("Mathematics", args.getString(X + "SUBJECT"));
        return args.getString(AppUtils.EXTRA_RESULTS);
    }

    /** Each class result as the student's name and marks, or each test as its name and marks. */
    private static List<String> marks(String results) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(results).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            // A row with Tests is a class result, named by StudentName and holding one mark per
            // test; otherwise the row itself is one test, named by TestName.
            StringBuilder line = new StringBuilder(row.has("Tests")
                    ? row.get("StudentName").getAsString() : row.get("TestName").getAsString());
            // Wrapping the lone row in a list lets the same loop read its Marks.
            for (JsonElement test : row.has("Tests") ? row.getAsJsonArray("Tests") : Arrays.asList((JsonElement) row)) {
                // Marks is appended as JSON, so an absent mark prints null, as in the class-mode
                // expectation's last row.
                line.append(' ').append(test.getAsJsonObject().get("Marks"));
            }
            out.add(line.toString());
        }
        return out;
    }

    @Test
    public void classModeHandsTheClassResultsToBothPagesKeptInStepWithTheTabs() {
        PerformanceTabActivity activity = open("teacherPerformance", null, null, null);
        assertEquals("Mathematics", activity.getSupportActionBar().getTitle());
        assertEquals("PERFORMANCE LIST", activity.tabLayout.getTabAt(0).getText());
        assertEquals("PERFORMANCE CHART", activity.tabLayout.getTabAt(1).getText());
        assertEquals(View.GONE, activity.mChart.getVisibility());
        assertEquals(Arrays.asList("Arjun Iyer 21 19", "Bhavna Nair 18 22", "Chetan Patil 23 null"),
                marks(results(activity)));

        // Selecting a tab moves the pager and moving the pager selects the tab, so either side
        // drives the other.
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void studentModeHandsThatStudentsTestsAndTermPicksTheTermCalls() {
        assertEquals(Arrays.asList("Unit Test 1 18", "Unit Test 2 22"),
                marks(results(open("ParentPerformance", "2", null, null))));
        // TYPE Term switches to term results, one total per term for the student; with no student
        // and origin TestAdmin it lists one total per student in the class.
        assertEquals(Arrays.asList("Term 1 71"), marks(results(open("ParentPerformance", "2", "Term", null))));
        assertEquals(Arrays.asList("Arjun Iyer 64", "Bhavna Nair 71", "Chetan Patil 58"),
                marks(results(open("TestAdmin", null, "Term", null))));

        // Without the source extra it is the student's screen as well.
        Intent noSource = new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "STUDENT_ID", "2").putExtra(X + "CLASS_ID", "1").putExtra(X + "SUBID", "1");
        PerformanceTabActivity activity = Robolectric.buildActivity(PerformanceTabActivity.class, noSource).setup().get();
        Host.settle(server);
        assertEquals(Arrays.asList("Unit Test 1 18", "Unit Test 2 22"), marks(results(activity)));
    }

    @Test
    public void aFailedStatusToastsItsMessageAndShowsNoPages() {
        PerformanceTabActivity activity = open("ParentPerformance", "99", null, null);
        assertEquals("No student 99", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void offlineItToastsAndShowsThePagesWithTheResultsItWasGiven() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, the results passed in EXTRA_RESULTS are handed to the pages as they are, after
        // the no-network toast.
        PerformanceTabActivity activity = open("teacherPerformance", null, null, "[{\"TestName\":\"Unit Test 1\",\"Marks\":20}]");
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Unit Test 1 20"), marks(results(activity)));
    }

    @Test
    public void thePlusItemOpensAddTestAndAnOkResultSelectsTheFirstTabAndReloads() {
        PerformanceTabActivity activity = open("teacherPerformance", null, null, null);
        // Selecting the chart tab first lets the test show that an OK result returns the screen to
        // tab 0.
        activity.tabLayout.getTabAt(1).select();
        // Menu item id 1 is the plus item; it starts AddTestActivity for result with request code
        // 101 and the class and subject extras.
        shadowOf(activity).clickMenuItem(1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTestActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        Bundle extras = started.intent.getExtras();
        assertEquals(Arrays.asList("1", "1", "Mathematics", "6-A"), Arrays.asList(extras.getString(X + "CLASS_ID"),
                extras.getString(X + "SUBID"), extras.getString(X + "SUBJECT"), extras.getString(X + "CLASS_NAME")));

        // A Marks row for TestId 2 and StudentId 3 is added before the result arrives, so the
        // reload must show the third row's second mark as 20 where it was null.
        server.table("Marks").add(new JsonParser().parse("{\"TestId\": 2, \"StudentId\": 3, \"Marks\": 20}"));
        // The result is RESULT_OK with no data; receiving it makes the screen reload, and
        // Host.settle lets that load finish.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        Host.settle(server);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertEquals("Chetan Patil 23 20", marks(results(activity)).get(2));
    }

    @Test
    public void thePlusItemIsOnlyForAdminsAndTeachersAndNeverFromParentPerformance() throws Exception {
        // TestAdmin for user 3 gives a one-item menu; ParentPerformance has no item 1 even for the
        // same user, and user 2 has none even from TestAdmin.
        assertEquals(1, open("TestAdmin", null, null, null).getToolbar().getMenu().size());
        assertNull(open("ParentPerformance", "2", null, null).getToolbar().getMenu().findItem(1));
        // The first server is stopped before signing in again, and the new one is the one stop
        // ends after the test.
        server.stop();
        server = Host.signIn(2);
        assertNull(open("TestAdmin", null, null, null).getToolbar().getMenu().findItem(1));
    }
}
