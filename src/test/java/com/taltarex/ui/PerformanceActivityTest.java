/*
 * Tests PerformanceActivity, which lists a class's subjects for one student and opens
 * PerformanceTabActivity for the tapped subject. signIn starts a server as user 3 before each
 * test, and open builds the screen with the student and class ids and settles the server before
 * returning. Class 9 yields no subjects.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltarex.Host;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PerformanceActivityTest {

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

    /** As SearchStudentActivity and StudentListFragment start it for Bhavna Nair. */
    private PerformanceActivity open(int classId) {
        // STUDENT_ID and CLASS_ID go in as ints, yet the next screen receives them as strings, as
        // the later getString calls show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceActivity.class)
                .putExtra(X + "STUDENT_ID", 2).putExtra(X + "CLASS_ID", classId)
                .putExtra("extra_activity_from", "ParentPerformance").putExtra(X + "CLASS_NAME", "Bhavna Nair");
        PerformanceActivity activity = Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    @Test
    public void listsTheClassSubjectsAndATapOpensThatSubjectForTheStudent() {
        PerformanceActivity activity = open(1);
        assertEquals("Bhavna Nair", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Mathematics", "Science", "English", "History"), Host.texts(activity.mRecyclerView));

        // getChildAt(1) is the second laid-out row, Science, whose subject id reaches the next
        // screen as 2.
        activity.mRecyclerView.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformanceTabActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        // The order is student id, subject id, subject name, class id and origin; the origin
        // passes through unchanged.
        assertEquals(Arrays.asList("2", "2", "Science", "1", "ParentPerformance"), Arrays.asList(
                extras.getString(X + "STUDENT_ID"), extras.getString(X + "SUBID"), extras.getString(X + "SUBJECT"),
                extras.getString(X + "CLASS_ID"), extras.getString("extra_activity_from")));
    }

    @Test
    public void aClassWithNoSubjectsShowsTheNoRecordView() {
        // The empty state hides mLayout, not only the list, and fills mTxtEmpty with its own
        // message.
        PerformanceActivity activity = open(9);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, activity.mLayout.getVisibility());
        assertEquals("No subjects for this class", activity.mTxtEmpty.getText().toString());
    }
}
