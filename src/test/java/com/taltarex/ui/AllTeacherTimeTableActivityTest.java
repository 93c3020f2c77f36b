/*
 * Robolectric checks of AllTeacherTimeTableActivity's class timetable on a tall h1000dp screen, so
 * that a whole day's rows are laid out. Most tests open the activity for class 1 named 6-A and
 * read the recyclerPreviousWork list in groups of three texts: time slot, subject and teacher.
 * They then drive the week strip, the class chooser behind the fab, the date picker and the
 * buttons on each row. Each test starts its own server through Host.signIn, and stop shuts it down
 * after every test, so a test must set server before anything else can throw.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.taltarex.Fragment.AllTeacherTimeTableFragment;
import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;
import com.taltarex.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AllTeacherTimeTableActivityTest {

    /**
     * The prefix of every intent extra key in these screens; X + "CLASS_ID" is
     * TaltaRex.intent.extra.CLASS_ID.
     */
    private static final String X = "TaltaRex.intent.extra.";

    /**
     * Set by open or by the test itself; stop needs it after every test.
     */
    private SchoolServer server;
    private AllTeacherTimeTableActivity activity;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Signs the user in, starts the screen for class 1 (6-A) and waits until the first timetable
     * load has been handled.
     */
    private void open(int userId) throws Exception {
        server = Host.signIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "6-A");
        activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class, intent).setup().get();
        Host.settle(server);
    }

    /**
     * Three visible texts per period, in row order: slot, subject, teacher.
     */
    private List<String> rows() {
        return Host.texts(activity.findViewById(R.id.recyclerPreviousWork));
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.date)).getText().toString();
    }

    /** Taps the week strip's cell of that short day name; returns the cell's day number. */
    private static TextView tapDay(View root, String day) {
        ViewGroup strip = root.findViewById(R.id.recyclerTime);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            // Cells are matched by the short day name in txtDay, such as Wed.
            if (((TextView) cell.findViewById(R.id.txtDay)).getText().toString().equals(day)) {
                cell.performClick();
                // Runs what the click posted before the cell is read.
                ShadowLooper.idleMainLooper();
                return strip.getChildAt(i).findViewById(R.id.txtDate);
            }
        }
        // A day missing from the strip fails the test.
        throw new AssertionError("no " + day);
    }

    private TextView tapDay(String day) {
        return tapDay(activity.getWindow().getDecorView(), day);
    }

    /**
     * Class 6-A's Wednesday, shared by the strip, date-picker and parent tests.
     */
    private static final List<String> WEDNESDAY_6A = Arrays.asList(
            "08:30 AM-09:15 AM", "English", "Carol Dsouza", "09:15 AM-10:00 AM", "History", "David Kurian",
            "10:15 AM-11:00 AM", "Mathematics", "Anita Rao", "11:00 AM-11:45 AM", "Science", "Bimal Shah");

    @Test
    public void listsTodaysPeriodsOfTheClassSortedThenAnotherDayFromTheStrip() throws Exception {
        open(1);
        assertEquals("6-A", activity.getSupportActionBar().getTitle());
        assertEquals(DateUtils.getCurrentDate("MMM dd, yyyy"), label());
        // ISO day of week, Monday 1 to Sunday 7, the same scale as each timetable entry's Day
        // field.
        int today = LocalDate.now().getDayOfWeek().getValue();
        int periods = 0;
        // Counts today's periods for class 1 straight from the server's Timetable table.
        for (JsonElement e : server.table("Timetable")) {
            periods += e.getAsJsonObject().get("ClassId").getAsInt() == 1
                    && e.getAsJsonObject().get("Day").getAsInt() == today ? 1 : 0;
        }
        List<String> times = new ArrayList<>();
        // Every third text is a time slot, because each row has three texts.
        for (int i = 0; i < rows().size(); i += 3) {
            times.add(rows().get(i));
        }
        assertEquals(periods, times.size());
        List<String> sorted = new ArrayList<>(times);
        sorted.sort(null); // the slots are all before noon, so text order is time order
        assertEquals(sorted, times);

        tapDay("Tue");
        assertEquals(Arrays.asList("08:30 AM-09:15 AM", "Science", "Bimal Shah", "09:15 AM-10:00 AM", "English",
                "Carol Dsouza", "10:15 AM-11:00 AM", "History", "David Kurian", "11:00 AM-11:45 AM",
                "Mathematics", "Anita Rao"), rows());
        TextView wednesday = tapDay("Wed");
        assertEquals(WEDNESDAY_6A, rows());
        // today % 7 is 0 on Sunday (7) and the day number otherwise, so subtracting it lands on
        // the Sunday on or before today, and adding 3 gives that week's Wednesday. On a Thursday
        // (4) it goes back 4 days to Sunday, then forward 3.
        LocalDate shown = LocalDate.now().minusDays(today % 7).plusDays(3);
        assertEquals(shown.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)), label());
        // The tapped cell's date is highlighted with the theme's primary colour.
        assertEquals(activity.getColor(R.color.theme_primary), ((ColorDrawable) wednesday.getBackground()).getColor());
    }

    @Test
    public void aDayWithNoneShowsTheEmptyViewAndTheClassChooserLoadsAnotherClassForTheShownDay() throws Exception {
        open(1);
        tapDay("Sun");
        String sunday = label();
        // Class 1 has no Sunday periods, so only the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, rows().size());

        activity.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        ListView classes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The chooser offers four classes; item 1, the second, is 6-B with id 2.
        assertEquals(4, classes.getCount());
        classes.performItemClick(null, 1, 1);
        Host.settle(server);
        assertEquals("6-B", activity.getSupportActionBar().getTitle());
        // selectedClassId is a static field of the activity, set by the chooser.
        assertEquals(2, AllTeacherTimeTableActivity.selectedClassId);
        // Changing the class keeps the date that was shown.
        assertEquals(sunday, label());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, rows().size());

        tapDay("Mon");
        assertEquals(Arrays.asList("08:30 AM-09:15 AM", "Science", "Bimal Shah", "09:15 AM-10:00 AM", "English",
                "Carol Dsouza", "10:15 AM-11:00 AM", "History", "David Kurian", "11:00 AM-11:45 AM",
                "Mathematics", "Anita Rao"), rows());

        // A class whose timetable comes back null shows none of the rows of the class before.
        server.register("GetTimeTable", (request, user) -> SchoolServer.success("TimeTableData", JsonNull.INSTANCE));
        // From here GetTimeTable answers with a null TimeTableData; picking the third class must
        // clear Monday's rows instead of keeping them.
        activity.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Host.settle(server);
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        server = Host.signIn(1);
        // Has no assertions and fails only if something throws while the failed reply reaches the
        // destroyed screen.
        Host.leaveBeforeTheServerFails(server, "Timetable", () -> Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                        .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "6-A")).setup());
    }

    @Test
    public void theDateLabelOpensThePickerAndADateOutsideTheSessionIsRefused() throws Exception {
        open(3);
        activity.findViewById(R.id.date).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"));
        AllTeacherTimeTableFragment fragment = (AllTeacherTimeTableFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        String before = label();

        // onDateSet takes a 0-based month, as the next call's March label shows, so 3 is April;
        // that day lies outside the session, so a toast refuses it and the label stays.
        fragment.onDateSet(null, 2027, 3, 5);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, label());

        // Month 2 is March, and that day is a Wednesday, so the rows are WEDNESDAY_6A.
        fragment.onDateSet(null, 2027, 2, 31);
        assertEquals("Mar 31, 2027", label());
        assertEquals(WEDNESDAY_6A, rows());
    }

    @Test
    public void rowActionsStartTheirScreensWithTheirExtras() throws Exception {
        open(1);
        tapDay("Wed");
        View first = ((ViewGroup) activity.findViewById(R.id.recyclerPreviousWork)).getChildAt(0);
        // The first row's homework button starts HomeworkTabActivity with that period's
        // class-teacher id, the class name and the teacher id as a String.
        first.findViewById(R.id.btn_homework).performClick();
        Intent homework = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkTabActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(7, homework.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("6-A", homework.getStringExtra(X + "CLASS_NAME"));
        assertEquals("3", homework.getStringExtra(X + "TEACHER_ID"));
        // The DATE extra must be a Boolean: true when the shown Wednesday is today, false
        // otherwise.
        assertEquals(label().equals(DateUtils.getCurrentDate("MMM dd, yyyy")), homework.getExtras().get(X + "DATE"));

        // Clicking the row itself opens the teacher's profile.
        first.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra(X + "TEACHER_ID"));
    }

    @Test
    public void aParentSeesTheStudentsClassWithoutTheChooser() throws Exception {
        // User 2 reaches the fragment through FragmentHolderActivity, with CLASS_ID given as the
        // String "1" rather than an int.
        server = Host.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "AllTeacherTimeTableFragment").putExtra(X + "CLASS_ID", "1");
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        Host.settle(server);
        // This user sees no class chooser.
        assertEquals(View.GONE, holder.findViewById(R.id.fab).getVisibility());
        tapDay(holder.getWindow().getDecorView(), "Wed");
        assertEquals(WEDNESDAY_6A, Host.texts(holder.findViewById(R.id.recyclerPreviousWork)));
    }
}
