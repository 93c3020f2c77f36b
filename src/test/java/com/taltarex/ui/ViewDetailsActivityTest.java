/*
 * Robolectric tests for the screen that shows one work or notice, opened either by ID alone or
 * with the fields a list screen passes. Within one test, open() signs in only on its first call
 * and keeps that server for later opens; it then builds the activity and settles the server.
 * Actions go through tap() and confirm(), which settle again. Results are read from the server's
 * tables, the activity's shadow, toasts and the clipboard. Menu items are picked by id through the
 * shadow, and attachments by their position in linearImage.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewDetailsActivityTest {

    /**
     * Prefix for every extra key; X + "WORK_ID" is the full key the screen reads.
     */
    private static final String X = "TaltaRex.intent.extra.";
    /**
     * Null until the first open() of a test, since JUnit builds a new instance per test. Later
     * opens keep the first user, so the user argument only counts once.
     */
    private SchoolServer server;

    @Before
    public void forgetFileRoots() throws Exception {
        // FileProvider keeps the roots it found for the process, and each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened with setAccessible and read with a null
        // instance. A different field name in androidx would make getDeclaredField throw
        // NoSuchFieldException.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        // Assumes some open() ran; a test that never opens would hit a null server here.
        server.stop();
    }

    private ViewDetailsActivity open(int user, Intent intent) throws Exception {
        if (server == null) {
            server = Host.signIn(user);
        }
        ViewDetailsActivity activity = Robolectric.buildActivity(ViewDetailsActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)).setup().get();
        Host.settle(server);
        return activity;
    }

    /** A work as PreviousWorkFragment passes it to its teacher. */
    private static Intent listedWork(int workId, String callFrom, int approvalStatus) {
        // Extras of a Homework work as sent from a list: the given id, caller and approval status,
        // with delete allowed and comments off. The status is 0 in the update and review tests and
        // 1 in the menu tests.
        return new Intent().putExtra(X + "CALL_FROM", callFrom).putExtra(X + "WORK_ID", workId)
                .putExtra(X + "TYPE", "Homework").putExtra(X + "DESCRIPTION", "Read chapter 4")
                .putExtra(X + "APPROVAL_STATUS", approvalStatus).putExtra(X + "is_delete", true)
                .putExtra(X + "enable_comment", false);
    }

    private JsonObject row(String table, String key, int id) {
        // The delete test expects null here once the row is gone.
        return server.find(table, r -> r.get(key).getAsInt() == id);
    }

    private List<String> texts(Activity activity) {
        // Collects texts from the whole window rather than one view, so the order follows the
        // window's layout.
        return Host.texts(activity.getWindow().getDecorView());
    }

    private void tap(Activity activity, int id) {
        // Settles after the click, so the test reads tables and results only after Host.settle
        // returns.
        activity.findViewById(id).performClick();
        Host.settle(server);
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(server);
    }

    private View tile(Activity activity, int index) {
        // Each child of linearImage wraps the clickable tile as its own first child. For notice
        // 101, index 0 is the audio, 1 the image and 2 the PDF, as the attachment test uses them.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.linearImage)).getChildAt(index)).getChildAt(0);
    }

    @Test
    public void aWorkByIdShowsItsFieldsAndIsMarkedSeenForTheStudent() throws Exception {
        // Opened by ID with CALL_FROM "Work" as user 2, the work is loaded from the server, and
        // the open itself records a Seen row.
        ViewDetailsActivity activity = open(2, new Intent().putExtra(X + "ID", 2).putExtra(X + "CALL_FROM", "Work"));

        assertEquals(Arrays.asList("Work detail", "Title", "Plant cells", "Date", "Nov 26, 2026", "Nov 22, 2026",
                "Mathematics", "Anita Rao", "6-A", "Plant cells: revise and answer the questions.\n\n"),
                texts(activity).subList(0, 10));
        assertTrue(texts(activity).contains("Submit Homework "));
        // The last Seen row is taken to be the one this open added. The exact JSON fixes both its
        // fields and their order.
        JsonObject seen = server.table("Seen").get(server.table("Seen").size() - 1).getAsJsonObject();
        assertEquals("{\"StudentId\":1,\"On\":\"work\",\"Id\":2}", seen.toString());
    }

    @Test
    public void aNoticeByIdShowsItsFieldsRecipientsAndAttachments() throws Exception {
        // Opened by ID alone with no CALL_FROM, the id is read as a notice.
        ViewDetailsActivity activity = open(3, new Intent().putExtra(X + "ID", 101));

        List<String> texts = texts(activity);
        assertEquals("NOTICE", activity.getSupportActionBar().getTitle());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Event", "Nov 25, 2026", "Nov 22, 2026",
                "Winter break: please read the details and plan ahead.", "Sent to Classes", "6-A", "6-B")));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.linearImage)).getChildCount());
    }

    @Test
    public void theTeacherUpdatesAPendingWorkAndTheReviewerApprovesOrRejects() throws Exception {
        ViewDetailsActivity activity = open(3, listedWork(2, "PreviousWorkFragment", 0));
        ((EditText) activity.findViewById(R.id.edtContent)).setText("Read chapter 5");
        tap(activity, R.id.btnSave);
        assertEquals("Read chapter 5", row("Works", "WorkId", 2).get("Description").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing() && ViewDetailsActivity.isDataChanged);

        // The same server and user carry on here. From ApprovalFragment, Save approves and sets
        // ApprovalStatus 1, while Cancel rejects with 2, returns RESULT_CANCELED and shows a
        // toast.
        activity = open(3, listedWork(3, "ApprovalFragment", 0));
        tap(activity, R.id.btnSave);
        assertEquals(1, row("Works", "WorkId", 3).get("ApprovalStatus").getAsInt());
        assertTrue(activity.isFinishing());
        activity = open(3, listedWork(5, "ApprovalFragment", 0));
        tap(activity, R.id.btnCancel);
        assertEquals(2, row("Works", "WorkId", 5).get("ApprovalStatus").getAsInt());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Work rejected successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheWorkOrNotice() throws Exception {
        ViewDetailsActivity activity = open(3, listedWork(2, "PreviousWorkFragment", 1));
        // clickMenuItem takes a menu item id, and 1 deletes here. Nothing is removed until
        // confirm() accepts the dialog.
        shadowOf(activity).clickMenuItem(1);
        confirm();
        assertNull(row("Works", "WorkId", 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // From PreviousNoticeFragment the notice id comes as WORK_ID, here 104, and the same item
        // 1 deletes the notice.
        activity = open(3, new Intent().putExtra(X + "CALL_FROM", "PreviousNoticeFragment")
                .putExtra(X + "WORK_ID", 104).putExtra(X + "is_delete", true));
        shadowOf(activity).clickMenuItem(1);
        confirm();
        assertNull(row("Notices", "NoticeId", 104));
        assertEquals("Notice deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enablingCommentsThenOpensTheComments() throws Exception {
        ViewDetailsActivity activity = open(3, listedWork(2, "PreviousWorkFragment", 1));
        // While comments are off, item 2 asks to enable them. Once IsCommentEnabled is true, the
        // same item opens CommentActivity for the work.
        shadowOf(activity).clickMenuItem(2);
        confirm();
        assertTrue(row("Works", "WorkId", 2).get("IsCommentEnabled").getAsBoolean());

        shadowOf(activity).clickMenuItem(2);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra(X + "WORK_ID", 0));
    }

    @Test
    public void theSeenListFollowsTheItem() throws Exception {
        ViewDetailsActivity activity = open(1, listedWork(2, "PreviousWorkFragment", 1));
        // Item 3 opens WorkSeenActivity for a work. For a notice opened by ID it opens
        // NoticeSeenActivity and passes the notice id as ID.
        shadowOf(activity).clickMenuItem(3);
        assertEquals(WorkSeenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = open(1, new Intent().putExtra(X + "ID", 101));
        shadowOf(activity).clickMenuItem(3);
        Intent seen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeSeenActivity.class.getName(), seen.getComponent().getClassName());
        assertEquals(101, seen.getIntExtra(X + "ID", 0));
    }

    @Test
    public void attachmentsOpenTheTappedImageThePdfAndTheAudioStream() throws Exception {
        ViewDetailsActivity activity = open(3, new Intent().putExtra(X + "ID", 101));
        // Registers a PDF viewer so that an ACTION_VIEW for application/pdf resolves to an
        // activity. Otherwise no started intent would be recorded for the PDF tile.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);

        // Tile 1 is the first image, so the slide starts at position 0, not at the tile index.
        tile(activity, 1).performClick();
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slide.getComponent().getClassName());
        assertEquals(0, slide.getIntExtra(AppUtils.EXTRA_IMAGE_POSITION, -1));

        File pdf = new File(Environment.getExternalStorageDirectory(), "ExampleSchool/fees.pdf");
        // The file must be absent before the tap, so finding it afterwards shows the tap
        // downloaded it; "%PDF" is the header every PDF file starts with.
        assertFalse(pdf.exists());
        tile(activity, 2).performClick();
        Host.settle(server);
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // Only the URI's ending is checked, so a FileProvider content URI passes as long as it
        // ends in the saved path.
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("/ExampleSchool/fees.pdf"));

        tile(activity, 0).performClick();
        Host.settle(server);
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertEquals(server.baseUrl() + "NoticeImages/TRX/assembly.m4a", audio.getDataString());
    }

    @Test
    public void theSolutionIsDownloadedFromUploadedPdf() throws Exception {
        ViewDetailsActivity activity = open(2, new Intent().putExtra(X + "ID", 1).putExtra(X + "CALL_FROM", "Work"));
        // The download saves solution.pdf under ExampleSchool, and the link then reads as a prompt
        // to view it.
        tap(activity, R.id.textDownload);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ExampleSchool/solution.pdf").length() > 0);
        assertEquals("Click here to view solution", ((android.widget.TextView) activity.findViewById(R.id.textDownload)).getText().toString());

        // A Word solution is offered to viewers of Word documents.
        String word = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        // This second open in the same test keeps user 2. Work 13's solution is a Word file, so a
        // viewer for that MIME type is registered before the tap.
        activity = open(2, new Intent().putExtra(X + "ID", 13).putExtra(X + "CALL_FROM", "Work"));
        ComponentName viewer = new ComponentName("org.example.word", "org.example.word.Viewer");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter documents = new IntentFilter(Intent.ACTION_VIEW);
        documents.addDataType(word);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, documents);
        tap(activity, R.id.textDownload);
        assertEquals(word, shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void aStudentsHomeworkFromTheListOffersSubmitAndIsMarkedSeen() throws Exception {
        // CALL_FROM is spelled "HomeWork" here, unlike "Homework" in the video test. The id comes
        // as WORK_ID 6, and the Seen row is written during the open.
        ViewDetailsActivity activity = open(2, new Intent().putExtra(X + "CALL_FROM", "HomeWork")
                .putExtra(X + "WORK_ID", 6).putExtra(X + "is_work_submitted", true));
        assertTrue(server.table("Seen").toString().contains("{\"StudentId\":1,\"On\":\"work\",\"Id\":6}"));
        tap(activity, R.id.btnSubmitHomework);
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeworkActivity.class.getName(), submit.getComponent().getClassName());
        // is_work_submitted is passed on unchanged to SubmitHomeworkActivity.
        assertTrue(submit.getBooleanExtra(X + "is_work_submitted", false));
    }

    @Test
    public void videoStudyLinkAndCopy() throws Exception {
        // No ID or WORK_ID is given, so only the extras fill the screen. "not a link" is chosen so
        // that URL validation fails.
        ViewDetailsActivity activity = open(2, new Intent().putExtra(X + "CALL_FROM", "Homework")
                .putExtra(X + "DESCRIPTION", "Watch and note").putExtra(AppUtils.EXTRA_VIDEO_ID, "v42")
                .putExtra(AppUtils.EXTRA_STUDY_LINK, "not a link"));
        tap(activity, R.id.imgYouTube);
        // The video button passes the id on under the key "con_is_video_id".
        assertEquals("v42", shadowOf(activity).getNextStartedActivity().getStringExtra("con_is_video_id"));
        tap(activity, R.id.imgStudyLink);
        assertEquals("URL is not valid.", ShadowToast.getTextOfLatestToast());
        // After the invalid link, only the toast appears and no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the DESCRIPTION text on the clipboard, not the study link.
        assertEquals("Watch and note", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void listedNoticesAndHomeworkAreReadOnly() throws Exception {
        ViewDetailsActivity activity = open(3, new Intent().putExtra(X + "CALL_FROM", "PreviousNoticeFragment")
                .putExtra(X + "WORK_ID", 104).putExtra(X + "DESCRIPTION", "Fee reminder"));
        // From PreviousNoticeFragment the info block is gone and Save is hidden. The Seen row for
        // notice 104 stores the viewer as Entity "Teacher", with SeenId equal to the signed-in
        // user, written as the string "3".
        assertEquals(View.GONE, activity.findViewById(R.id.llInfo).getVisibility());
        assertFalse(activity.findViewById(R.id.btnSave).isShown());
        assertTrue(server.table("Seen").toString().contains("{\"Entity\":\"Teacher\",\"SeenId\":\"3\",\"On\":\"notice\",\"Id\":104}"));

        activity = open(3, listedWork(6, "HomeworkNoticeFragment", 0));
        // From HomeworkNoticeFragment even status 0 shows read-only text, with neither Save nor
        // the editable content.
        assertFalse(activity.findViewById(R.id.btnSave).isShown() || activity.findViewById(R.id.edtContent).isShown());
        assertTrue(activity.findViewById(R.id.txtContent).isShown());
    }
}
