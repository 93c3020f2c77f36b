/*
 * Robolectric tests of the class grid, which lists classes for the signed-in user and the purpose
 * in extra_activity_from, filters them through a category dialog, and on a tap starts a screen
 * chosen by that purpose. Each open call signs in anew, so tests stop the server between opens and
 * the last one is stopped in stop. tap clicks a cell, checks which activity was started and
 * returns its extras.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taltarex.Host;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClassListActivityTest {

    /**
     * Set by open, which must run at least once before stop calls stop on it.
     */
    private SchoolServer server;

    @After
    public void stop() {
        server.stop();
    }

    private ClassListActivity open(int userId, String from) throws Exception {
        server = Host.signIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("extra_activity_from", from);
        ClassListActivity activity = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    private Bundle tap(ClassListActivity activity, int cell, Class<?> expected) {
        // The cell index is used as the child index, which holds while every cell is laid out.
        activity.mRecyclerView.getChildAt(cell).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getExtras();
    }

    @Test
    public void anAdminSeesTheSchoolsClassesAndATeacherThoseOfTheTimetable() throws Exception {
        ClassListActivity admin = open(1, "TestAdmin");
        assertEquals("Classes", admin.getSupportActionBar().getTitle());
        // Host.texts flattens each cell's text views, so "6", "A" is class 6-A and a lone "8" is
        // class 8 with no section; the admin gets all four classes, teacher 3 gets the first
        // three.
        assertEquals(Arrays.asList("6", "A", "6", "B", "7", "A", "8"), Host.texts(admin.mRecyclerView));
        server.stop();

        ClassListActivity teacher = open(3, "teacher");
        assertEquals(Arrays.asList("6", "A", "6", "B", "7", "A"), Host.texts(teacher.mRecyclerView));
        assertEquals(View.GONE, teacher.mTxtEmpty.getVisibility());
        server.stop();

        // A class teacher on an admin's purpose is sent as herself, not as the whole school.
        ClassListActivity classTeacher = open(3, "AdminVideos");
        assertEquals(Arrays.asList("6", "A", "6", "B", "7", "A"), Host.texts(classTeacher.mRecyclerView));
    }

    @Test
    public void aCategoryChoiceNarrowsTheGridAndAnEmptyOneShowsTheEmptyView() throws Exception {
        ClassListActivity activity = open(1, "fromAdminForDownload");
        activity.fab.performClick();
        Host.settle(server);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("All", "Junior Wing", "Middle Wing", "Senior Wing"),
                Host.texts(dialog.getListView()));
        // The fab opens a category list; item 2, Middle Wing, narrows the grid to 7-A and 8.
        dialog.getListView().performItemClick(null, 2, 2);
        Host.settle(server);
        assertEquals(Arrays.asList("7", "A", "8"), Host.texts(activity.mRecyclerView));

        activity.fab.performClick();
        Host.settle(server);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Host.settle(server);
        // Item 3, Senior Wing, matches no class, so the adapter is empty and the empty view shows.
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.mTxtEmpty.getVisibility());
    }

    @Test
    public void aTapStartsTheScreenThatThePurposePicksWithItsExtras() throws Exception {
        Bundle extras = tap(open(1, "TestAdmin"), 0, ParentPerformanceActivity.class);
        // Cell 0 for TestAdmin is 6-A with class id 1; its name is joined with a hyphen and the
        // purpose is passed on unchanged.
        assertEquals(1, extras.getInt("TaltaRex.intent.extra.CLASS_ID"));
        assertEquals("6-A", extras.getString("TaltaRex.intent.extra.CLASS_NAME"));
        assertEquals("TestAdmin", extras.getString("extra_activity_from"));
        server.stop();

        extras = tap(open(3, "teacherDiary"), 2, DiaryActivity.class);
        // For teacherDiary, cell 2 is class id 3, sent with the name 7 and teacher class id 9.
        assertEquals(3, extras.getInt("TaltaRex.intent.extra.CLASS_ID"));
        assertEquals("7", extras.getString("TaltaRex.intent.extra.CLASS_NAME"));
        assertEquals(9, extras.getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID"));
        server.stop();

        extras = tap(open(1, "AdminLinks"), 3, VideoSubjectActivity.class);
        assertEquals(4, extras.getInt("TaltaRex.intent.extra.CLASS_ID"));
        assertEquals("8", extras.getString("TaltaRex.intent.extra.CLASS_NAME"));
        // For AdminLinks, the purpose reaches the video subject screen as Links.
        assertEquals("Links", extras.getString("extra_activity_from"));
    }
}
