/*
 * Checks StudentListFragment in FragmentHolderActivity against a SchoolServer: loading a class,
 * sorting, filtering, the info legend and the screens each row opens. open always signs in afresh
 * and returns the fragment in contentFrame, whose views the tests read directly. rows settles
 * first and returns the list's texts, roll number then name for each row. sortBy drives the sort
 * dialog as a user would after tapping the button.
 */
package com.taltarex.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.model.Student;
import com.taltarex.server.SchoolServer;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.OutpassActivity;
import com.taltarex.ui.ProfileActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentListFragmentTest {

    private static final String X = "TaltaRex.intent.extra.";
    private SchoolServer server;
    private FragmentHolderActivity activity;

    @After
    public void stop() {
        server.stop();
    }

    /** The fragment in the holder, as the user, with the class id or the given list. */
    private StudentListFragment open(int user, int classId, ArrayList<Student> given) throws Exception {
        // Unlike the other tests here, a new server is made on every open, so table edits made
        // before open would be lost.
        server = Host.signIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "StudentListFragment").putExtra(X + "CLASS_ID", classId);
        if (given != null) {
            // A given list goes in as the Parcelable extra diary_item, and the fragment shows it
            // instead of asking for the class.
            intent.putParcelableArrayListExtra(X + "diary_item", given);
        }
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        Host.settle(server);
        return (StudentListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private List<String> rows(StudentListFragment fragment) {
        Host.settle(server);
        return Host.texts(fragment.mRecyclerView);
    }

    private void sortBy(StudentListFragment fragment, int item) {
        // ButterKnife's debouncing lets one click through until its static handler re-enables it.
        fragment.OnClick(fragment.fab);
        // Settling lets the dialog fragment be added before the loop looks for it.
        Host.settle(server);
        ListView list = null;
        // The last SortStudentDialog found wins; if none is showing, list stays null and
        // performItemClick throws NullPointerException.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.taltarex.dialog.SortStudentDialog) {
                list = ((androidx.appcompat.app.AlertDialog) ((com.taltarex.dialog.SortStudentDialog) f).getDialog()).getListView();
            }
        }
        // Item 0 sorts by roll number and item 1 by name, as the test below shows.
        list.performItemClick(null, item, item);
        Host.settle(server);
    }

    @Test
    public void aClassByRollNumberThenByNameThenByRollNumberAgain() throws Exception {
        StudentListFragment fragment = open(1, 3, null);
        // Class 3 by roll number: 1 Meera Joshi, 2 Kabir Sethi, 3 Ishaan Rao.
        assertEquals(Arrays.asList("1", "Meera Joshi", "2", "Kabir Sethi", "3", "Ishaan Rao"), rows(fragment));
        assertEquals(true, fragment.fab.hasOnClickListeners());
        sortBy(fragment, 1);
        // By name the order turns around: Ishaan, Kabir, Meera, with rolls 3, 2, 1.
        assertEquals(Arrays.asList("3", "Ishaan Rao", "2", "Kabir Sethi", "1", "Meera Joshi"), rows(fragment));
        sortBy(fragment, 0);
        assertEquals(Arrays.asList("1", "Meera Joshi", "2", "Kabir Sethi", "3", "Ishaan Rao"), rows(fragment));
    }

    @Test
    public void aClassWithNoStudentsShowsTheEmptyText() throws Exception {
        // Class 4 has no students: the empty text shows and the adapter count is 0.
        StudentListFragment fragment = open(1, 4, null);
        assertEquals(View.VISIBLE, fragment.mTxtEmpty.getVisibility());
        assertEquals(0, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withoutArgumentsItLoadsClassZero() throws Exception {
        open(1, 3, null);
        // A fragment with no arguments replaces the loaded one; it loads class 0, which has no
        // students.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, new StudentListFragment()).commitNow();
        Host.settle(server);
        StudentListFragment fragment = (StudentListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(View.VISIBLE, fragment.mTxtEmpty.getVisibility());
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        server = Host.signIn(1);
        // Host.leaveBeforeTheServerFails gets the Students table and a builder for the same screen
        // as open(1, 3, null).
        Host.leaveBeforeTheServerFails(server, "Students", () -> Robolectric.buildActivity(FragmentHolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                        .putExtra(X + "frag_tag", "StudentListFragment").putExtra(X + "CLASS_ID", 3)).setup());
    }

    @Test
    public void typingFiltersByNameAndClearingBringsAllBackWithoutTheEmptyText() throws Exception {
        StudentListFragment fragment = open(1, 3, null);
        // Filtering ignores case: "SeT" matches only Kabir Sethi.
        fragment.edtSearch.setText("SeT");
        assertEquals(Arrays.asList("2", "Kabir Sethi"), rows(fragment));
        // No name contains "zz", so the empty text shows.
        fragment.edtSearch.setText("zz");
        assertEquals(View.VISIBLE, fragment.mTxtEmpty.getVisibility());
        // Clearing the search brings back all 3 rows and hides the empty text again.
        fragment.edtSearch.setText("");
        assertEquals(View.GONE, fragment.mTxtEmpty.getVisibility());
        assertEquals(3, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aGivenListShowsWithoutACallAndWithoutTheInfoItem() throws Exception {
        // A single student built from JSON with Gson, passed to the screen as the given list.
        Student given = new Gson().fromJson("{\"StudentId\": 2, \"StudentName\": \"Bhavna Nair\", \"RollNo\": 2}", Student.class);
        StudentListFragment fragment = open(1, 3, new ArrayList<>(Arrays.asList(given)));
        assertEquals(Arrays.asList("2", "Bhavna Nair"), rows(fragment));
        // With a given list, the options menu has no item 1, the info item.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(1));
    }

    @Test
    public void theAdminsInfoItemShowsTheLegend() throws Exception {
        open(1, 3, null);
        // Item 1 opens a dialog whose texts are Attendance and Notice.
        shadowOf(activity).clickMenuItem(1);
        Host.settle(server);
        assertEquals(Arrays.asList("Attendance", "Notice"),
                Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void rowButtonsStartTheirScreensWithTheStudentsExtras() throws Exception {
        StudentListFragment fragment = open(1, 3, null);
        // Child 1 is the second row, Kabir Sethi, whose StudentId is 7.
        View row = fragment.mRecyclerView.getChildAt(1);
        row.findViewById(R.id.btn_homework).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The homework button opens PreviousHomeworkFragment in the holder with STUDENT_ID as the
        // int 7 and the student's name.
        assertEquals(Arrays.asList(FragmentHolderActivity.class.getName(), "PreviousHomeworkFragment", 7, "Kabir Sethi"),
                Arrays.asList(next.getComponent().getClassName(), next.getStringExtra(X + "frag_tag"),
                        next.getIntExtra(X + "STUDENT_ID", 0), next.getStringExtra(X + "name")));

        row.findViewById(R.id.btn_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 7 of the row's popup opens OutpassActivity with STUDENT_ID as the text "7",
        // not an int.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(7));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(OutpassActivity.class.getName(), "7"),
                Arrays.asList(next.getComponent().getClassName(), next.getStringExtra(X + "STUDENT_ID")));

        row.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // A tap on the row itself opens ProfileActivityNew with STUDENT_ID and CLASS_ID as ints
        // and the Student as a Parcelable.
        assertEquals(Arrays.asList(ProfileActivityNew.class.getName(), 7, 3, "Kabir Sethi"),
                Arrays.asList(next.getComponent().getClassName(), next.getIntExtra(X + "STUDENT_ID", 0),
                        next.getIntExtra(X + "CLASS_ID", 0),
                        ((Student) next.getParcelableExtra(X + "diary_item")).getName()));
    }
}
