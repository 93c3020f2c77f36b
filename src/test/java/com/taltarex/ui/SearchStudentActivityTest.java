/*
 * Robolectric tests that drive the student search screen against a SchoolServer signed in before
 * each test and stopped after it. Each test either types into the search box and fires an editor
 * action through search(), or starts the activity with a name extra. It then checks the result
 * rows, the no-record view and the latest toast. Row actions go through choose(), which opens the
 * first row's menu and feeds an item straight to the popup's listener. The intents the activity
 * starts are read back from its shadow.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchStudentActivityTest {

    /**
     * Prefix shared by every extra key the screens read; X + "name" gives
     * "TaltaRex.intent.extra.name".
     */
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

    /** Types the text and presses the keyboard's action (Go, or Search). */
    private SearchStudentActivity search(String text, int action) {
        // setupActivity runs create, start and resume, so edtSearch exists before the text is
        // typed into it.
        SearchStudentActivity activity = Robolectric.setupActivity(SearchStudentActivity.class);
        activity.edtSearch.setText(text);
        // onEditorAction fires the same action id the keyboard would send; the tests use GO and
        // SEARCH to show that both start a search.
        activity.edtSearch.onEditorAction(action);
        Host.settle(server);
        return activity;
    }

    @Test
    public void thePartOfANameTypedFindsTheMatchingStudentsOnGo() {
        SearchStudentActivity activity = search("AR", EditorInfo.IME_ACTION_GO);
        // Six strings are name, class and phones for two rows. Both rows contain "AR" only in
        // different case, one at the start of the name and one inside it, so the test expects a
        // case-insensitive match anywhere in the name.
        assertEquals(Arrays.asList("Arjun Iyer", "6-A", "98450 11111", "Farhan Khan", "6-B", "98450:55555, 98450 55556"),
                Host.texts(activity.mRecyclerView));
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());
    }

    @Test
    public void aNameWithNoMatchShowsTheNoRecordView() {
        // A name passed as an extra, with nothing typed, is expected to trigger a search on launch
        // and end in the no-record state.
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchStudentActivity.class)
                        .putExtra(X + "name", "Zoya")).setup().get();
        Host.settle(server);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextSendsNothing() {
        // The server is stopped before searching, so the expected toast has to come from the
        // activity's own check of the empty text rather than from a reply.
        server.stop();
        search("", EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAttendanceButtonAndThePerformanceOptionOpenThemForTheStudent() {
        SearchStudentActivity activity = search("Farhan", EditorInfo.IME_ACTION_SEARCH);
        // The search text matches a single row, so child 0 is that student; its attendance button
        // must pass student id 5 and the full name.
        activity.mRecyclerView.getChildAt(0).findViewById(R.id.btn_attandance).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("AttendanceReport", 5, "Farhan Khan"), Arrays.asList(
                next.getStringExtra(X + "frag_tag"), next.getIntExtra(X + "STUDENT_ID", 0), next.getStringExtra(X + "name")));

        // The performance option is expected to pass the same student id together with class id 2.
        choose(activity, 1);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(5, 2), Arrays.asList(
                next.getIntExtra(X + "STUDENT_ID", 0), next.getIntExtra(X + "CLASS_ID", 0)));
    }

    @Test
    public void theCallOptionWithThePermissionCallsTheFirstNumberWithoutColons() {
        // The permission is granted up front so the call option can start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SearchStudentActivity activity = search("Farhan", EditorInfo.IME_ACTION_SEARCH);
        choose(activity, 6);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        // The stored "98450:55555, 98450 55556" becomes "tel:9845055555": only the first
        // comma-separated number is dialled, and its colon is removed.
        assertEquals("tel:9845055555", next.getDataString());
    }

    /** Picks an option of the first row's menu. */
    private static void choose(SearchStudentActivity activity, int option) {
        // The dot button opens the popup. Its item is then handed straight to the listener instead
        // of being clicked in a shown menu, and findItem looks the item up by id, so option is a
        // menu item id.
        activity.mRecyclerView.getChildAt(0).findViewById(R.id.btn_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
    }
}
