/*
 * Robolectric tests for the timetable screen: each opens the activity as a given user against a
 * new SchoolServer, settles the server, and reads the period rows, the day strip, the empty text
 * and the date label. A day is switched by clicking the strip cell with that label and idling the
 * main looper. A date is chosen by calling the picker fragment's listener directly. Row menus go
 * through an AlertDialog whose chosen item's started intent is returned. The server is created
 * only inside open(), so every test must call it before stop() runs.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.StreamSupport;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

    /**
     * Expected texts of the Tuesday rows for signed-in user 3, three strings per period (time
     * range, class, subject), in start-time order.
     */
    private static final List<String> ANITA_TUESDAY = Arrays.asList("09:15 AM-10:00 AM", "7-A", "Mathematics",
            "10:15 AM-11:00 AM", "6-B", "Mathematics", "11:00 AM-11:45 AM", "6-A", "Mathematics");

    private SchoolServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * open() both signs in and builds the activity. Without it, server stays null and stop() would
     * throw a NullPointerException.
     */
    private TimeTableActivity open(int userId, Intent intent) throws Exception {
        server = Host.signIn(userId);
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    /**
     * Finds the cell by its txtDay label, such as "Tue". If no visible cell has that label, it
     * returns without clicking, and the later assertions would check the day already shown.
     */
    private static void tapDay(TimeTableActivity activity, String day) {
        RecyclerView strip = activity.mRecyclerViewTime;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.txtDay)).getText().toString().equals(day)) {
                cell.performClick();
                // Idling the main looper lets the work posted by the click run before the rows are
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    @Test
    public void aTeacherSeesTodaysPeriodsByTime() throws Exception {
        TimeTableActivity activity = open(3, new Intent());
        // getValue() counts Monday as 1 through Sunday as 7, so the Timetable's Day column is
        // assumed to use the same numbering.
        int today = LocalDate.now().getDayOfWeek().getValue();
        // Counts today's rows for TeacherId 1, the teacher that user 3 is taken to be. The count
        // is computed rather than fixed because it depends on the weekday the test runs on.
        long periods = StreamSupport.stream(server.table("Timetable").spliterator(), false)
                .filter(p -> p.getAsJsonObject().get("TeacherId").getAsInt() == 1
                        && p.getAsJsonObject().get("Day").getAsInt() == today).count();
        List<String> times = new ArrayList<>();
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            times.add(((TextView) activity.mRecyclerView.getChildAt(i).findViewById(R.id.txtTime)).getText().toString());
        }
        // A copy sorted in natural String order must equal the shown list. With zero-padded times,
        // "09:15 AM-..." sorts before "10:15 AM-...", so the rows must already come in that order.
        List<String> sorted = new ArrayList<>(times);
        sorted.sort(null);
        assertEquals(periods, times.size());
        assertEquals(sorted, times);
        // The empty text must be visible exactly when today has zero periods, and hidden
        // otherwise.
        assertEquals(periods == 0, activity.mTxtEmpty.getVisibility() == View.VISIBLE);
        // The strip holds seven day cells whatever day it is.
        assertEquals(7, activity.mRecyclerViewTime.getChildCount());
    }

    @Test
    public void aStripTapShowsThatDayAndADayWithoutPeriodsTheEmptyText() throws Exception {
        TimeTableActivity activity = open(3, new Intent());
        tapDay(activity, "Tue");
        assertEquals(ANITA_TUESDAY, Host.texts(activity.mRecyclerView));
        assertEquals(View.GONE, activity.mTxtEmpty.getVisibility());

        // This day has no rows in the server's data, so the list is empty and mTxtEmpty replaces
        // it.
        tapDay(activity, "Sun");
        assertEquals(Arrays.asList(), Host.texts(activity.mRecyclerView));
        assertEquals(View.VISIBLE, activity.mTxtEmpty.getVisibility());
    }

    @Test
    public void thePickerTakesADateOfTheSessionAndRefusesOneOutsideIt() throws Exception {
        TimeTableActivity activity = open(3, new Intent());
        // The label is kept before picking so the test can show that a refused date leaves it
        // unchanged.
        String shown = activity.mTxtDate.getText().toString();
        activity.mTxtDate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows the picker as a fragment tagged "date_dialog". It is fetched so its
        // listener can be called without using the calendar view.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");

        // Months in onDateSet count from zero, so 2 is the third month. This date is outside the
        // session, so it must raise the toast and change nothing.
        picker.getOnDateSetListener().onDateSet(picker, 2026, 2, 30);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, activity.mTxtDate.getText().toString());

        // Month 3 is the fourth month, matching the "Apr" label. That date falls on a Tuesday, so
        // the rows equal the Tuesday list.
        picker.getOnDateSetListener().onDateSet(picker, 2026, 3, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apr 07, 2026", activity.mTxtDate.getText().toString());
        assertEquals(ANITA_TUESDAY, Host.texts(activity.mRecyclerView));
    }

    @Test
    public void anAdminSeesTheNamedTeachersTimetable() throws Exception {
        // The teacher's id selects whose timetable loads, and the name is appended to "Time Table
        // - " in the action bar title.
        TimeTableActivity activity = open(1, new Intent().putExtra("TaltaRex.intent.extra.TEACHER_ID", 2)
                .putExtra("TaltaRex.intent.extra.name", "Bimal Shah"));
        assertEquals("Time Table - Bimal Shah", activity.getSupportActionBar().getTitle());
        tapDay(activity, "Tue");
        assertEquals(Arrays.asList("08:30 AM-09:15 AM", "6-A", "Science", "10:15 AM-11:00 AM", "7-A", "Science",
                "11:00 AM-11:45 AM", "6-B", "Science"), Host.texts(activity.mRecyclerView));
    }

    /**
     * Opens the row's menu dialog, clicks a list entry by position, and returns the next intent
     * the activity started, or null if it started none.
     */
    private static Intent choose(TimeTableActivity activity, int row, int item) {
        activity.mRecyclerView.getChildAt(row).findViewById(R.id.img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view still fires the list's click listener for that
        // position, without needing a drawn row.
        dialog.getListView().performItemClick(null, item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aMenuChoiceStartsItsScreenWithTheEntrysExtras() throws Exception {
        TimeTableActivity activity = open(3, new Intent());
        tapDay(activity, "Tue");

        // Row 2 on Tuesday is the 6-A period. Its item 0 opens attendance with class id 1, the
        // subject id as the string "1", and "Dashboard" as the caller.
        Intent attendance = choose(activity, 2, 0);
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals(1, attendance.getIntExtra("TaltaRex.intent.extra.CLASS_ID", 0));
        assertEquals("6-A", attendance.getStringExtra("TaltaRex.intent.extra.CLASS_NAME"));
        assertEquals("1", attendance.getStringExtra("TaltaRex.intent.extra.SUBID"));
        assertEquals("Dashboard", attendance.getStringExtra("TaltaRex.intent.extra.CALL_FROM"));

        // Item 0 of row 0 opens homework instead, so the menu's entries differ between rows. Its
        // intent carries TEACHER_CLASS_ID 9 and no SUBID.
        Intent homework = choose(activity, 0, 0);
        assertEquals(HomeworkTabActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("7-A", homework.getStringExtra("TaltaRex.intent.extra.CLASS_NAME"));
        assertEquals(9, homework.getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", 0));
        assertFalse(homework.hasExtra("TaltaRex.intent.extra.SUBID"));
    }
}
