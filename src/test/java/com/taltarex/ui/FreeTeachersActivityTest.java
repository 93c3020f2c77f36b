/*
 * Checks that FreeTeachersActivity lists the teachers free on the spinner's chosen day, against a
 * SchoolServer signed in as user 3 before each test and stopped after it. showDay sets up the
 * screen, settles the server, selects a day and settles again, so every assertion reads a list
 * whose load has finished. Failure cases are read from the latest toast.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;


import com.google.gson.JsonNull;
import com.taltarex.Host;
import com.taltarex.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;
import com.taltarex.utils.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FreeTeachersActivityTest {

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = Host.signIn(3);
    }

    @After
    public void stop() {
        server.stop();
    }

    private FreeTeachersActivity showDay(int position) {
        FreeTeachersActivity activity = Robolectric.setupActivity(FreeTeachersActivity.class);
        Host.settle(server);
        // Selecting only after the first settle keeps the day's request behind the initial load;
        // the second settle lets that request finish before the caller reads the list.
        activity.mSpnDays.setSelection(position);
        Host.settle(server);
        return activity;
    }

    @Test
    public void listsTheTeachersFreeOnTheChosenDayAndReloadsOnAnother() {
        FreeTeachersActivity activity = showDay(0);
        // Each row contributes a name and then its free period, in adapter order, so four teachers
        // give eight strings.
        assertEquals(Arrays.asList("Anita Rao", "09:15-10:00", "Bimal Shah", "10:15-11:00",
                "Carol Dsouza", "11:00-11:45", "David Kurian", "08:30-09:15"),
                Host.texts(activity.mRecyclerTeachers));

        activity.mSpnDays.setSelection(5);
        Host.settle(server);
        assertEquals(Arrays.asList("Anita Rao", "08:30-09:15", "Bimal Shah", "09:15-10:00"),
                Host.texts(activity.mRecyclerTeachers));
    }

    @Test
    public void aDayWithNoFreeTeacherShowsTheNoRecordView() {
        FreeTeachersActivity activity = showDay(6);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerTeachers.getVisibility());

        // A reply whose list is null says the same.
        server.register("GetFreeTeachers", (request, user) -> SchoolServer.success("FreeTeachersInfo", JsonNull.INSTANCE));
        activity = showDay(0);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
    }

    @Test
    public void aDayPickedWhileAnotherLoadsShowsOnlyItsOwnTeachers() {
        FreeTeachersActivity activity = showDay(0);
        AdapterView.OnItemSelectedListener days = activity.mSpnDays.getOnItemSelectedListener();
        // Calling the listener directly fires both selections before any settle, leaving two loads
        // pending at once; only the last choice's teachers may remain.
        days.onItemSelected(activity.mSpnDays, null, 5, 5);
        days.onItemSelected(activity.mSpnDays, null, 0, 0);
        Host.settle(server);
        assertEquals(Arrays.asList("Anita Rao", "09:15-10:00", "Bimal Shah", "10:15-11:00",
                "Carol Dsouza", "11:00-11:45", "David Kurian", "08:30-09:15"),
                Host.texts(activity.mRecyclerTeachers));
    }

    @Test
    public void aRefusedTokenIsToldWithTheServersReason() {
        // A stored token the server does not accept makes it refuse the call, and the toast shows
        // the server's own message while the adapter stays empty.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(SessionUtils.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString("Token", "not-a-user").commit();
        FreeTeachersActivity activity = showDay(0);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mRecyclerTeachers.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkNothingIsAsked() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Stopping the server too means any attempted request would end in the not-responding
        // toast, so seeing no_network shows the screen checks connectivity before asking.
        server.stop();
        FreeTeachersActivity activity = showDay(0);
        assertEquals(context.getString(com.taltarex.R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsToldAsNotResponding() {
        // The network is still present here, so the request is made and fails.
        server.stop();
        showDay(0);
        assertEquals(RuntimeEnvironment.getApplication()
                .getString(com.taltarex.R.string.not_responding), ShadowToast.getTextOfLatestToast());
    }
}
