/*
 * Robolectric tests of the comments screen for a work or a notice; each test signs in as a chosen
 * user through open, and the server is stopped afterwards. open fills the extras, texts collects
 * every text on screen, control finds a button inside the row that shows a given text, and
 * deleteAndConfirm clicks a delete button and accepts the confirmation dialog. The tests cover
 * listing with replies, the empty case, adding a private comment, deleting comments and replies, a
 * parent refused on another's comment, the intents for reply and edit, and the info menu item.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private SchoolServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Comments on the work or notice of the extras' CALL_FROM (none given: the notice's). */
    private CommentActivity open(int user, String callFrom, int id) throws Exception {
        // Signing in here rather than in a Before method lets each test pick its user; tests that
        // open twice stop the server in between.
        server = Host.signIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("TaltaRex.intent.extra.WORK_ID", id)
                .putExtra("TaltaRex.intent.extra.TEACHER_ID", "1")
                .putExtra("TaltaRex.intent.extra.is_admin", false);
        // Leaving CALL_FROM out entirely is what the notice test relies on.
        if (callFrom != null) {
            intent.putExtra("TaltaRex.intent.extra.CALL_FROM", callFrom);
        }
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Host.settle(server);
        return activity;
    }

    private static List<String> texts(CommentActivity activity) {
        // Reads the whole window, so text in the action bar and in the empty view counts as well
        // as the list.
        return Host.texts(activity.getWindow().getDecorView());
    }

    /** The control with that id in the row (comment or reply) that shows the text. */
    private static View control(View view, String text, int id) {
        // The search is depth first and returns the first exact match in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            View row = view;
            // Climb from the matching text until an ancestor also holds a view with the id; that
            // ancestor is the row, so each comment or reply gets its own button rather than the
            // first one in the list.
            while (row.findViewById(id) == null) {
                row = (View) row.getParent();
            }
            return row.findViewById(id);
        }
        // A leaf that is not a ViewGroup fails the loop test at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = control(((ViewGroup) view).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void deleteAndConfirm(CommentActivity activity, String text, int id) {
        control(activity.mRecyclerView, text, id).performClick();
        // Deleting asks first; the positive button confirms, and settle lets the delete and the
        // reload finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(server);
    }

    @Test
    public void aWorksCommentsShowWithTheirRepliesAndNoneShowsNotFound() throws Exception {
        CommentActivity activity = open(3, "PreviousWorkFragment", 6);
        assertEquals("Comments", activity.getSupportActionBar().getTitle());
        // Work 6 holds three comments in the adapter, and its replies, Good, the rest by Monday.
        // and Will do., show in the same list.
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());
        assertTrue(texts(activity).containsAll(List.of("Suresh Iyer", "Arjun finished the first two experiments.",
                "Nov 27, 2026  06:10PM", "Good, the rest by Monday.", "Will do.")));
        server.stop();
        activity = open(3, "work", 9);
        // Work 9 has no comments, so the screen shows Comments not found.
        assertTrue(texts(activity).contains("Comments not found."));
    }

    @Test
    public void aNoticesCommentsComeFromTheNotice() throws Exception {
        List<String> texts = texts(open(2, null, 106));
        assertTrue(texts.containsAll(List.of("Can the books be returned on Monday?", "Yes, Monday is fine.")));
        // Notice 106's comments appear, and work 6's reply does not.
        assertFalse(texts.contains("Will do."));
    }

    @Test
    public void aParentsPrivateCommentShowsAfterTheReloadAndBlankTextSendsNothing() throws Exception {
        CommentActivity activity = open(2, "work", 9);
        // Clicking chkIsPublic is what makes the comment private, which is checked on the stored
        // row at the end.
        activity.findViewById(R.id.chkIsPublic).performClick();
        activity.mEdtAddComment.setText("   ");
        activity.mImgAddComment.performClick();
        Host.settle(server);
        // Whitespace alone counts as blank: a toast shows and the list stays empty.
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(activity).contains("Comments not found."));
        activity.mEdtAddComment.setText("Can he use a bar magnet?");
        activity.mImgAddComment.performClick();
        Host.settle(server);
        assertTrue(texts(activity).containsAll(List.of("Suresh Iyer", "Can he use a bar magnet?")));
        // After a send the field is cleared, and the list reloads from the server with the new
        // comment and its author's name.
        assertEquals("", activity.mEdtAddComment.getText().toString());
        JsonObject added = server.find("Comments", c -> c.get("Comment").getAsString().startsWith("Can he use"));
        assertFalse(added.get("IsPublic").getAsBoolean());
    }

    @Test
    public void deletingACommentAndAReplyRemovesThemAfterAsking() throws Exception {
        CommentActivity activity = open(3, "work", 6);
        deleteAndConfirm(activity, "Will do.", R.id.textDeleteCommentRep);
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Deleting a reply removes only that reply.
        assertFalse(texts(activity).contains("Will do."));
        deleteAndConfirm(activity, "Arjun finished the first two experiments.", R.id.textDeleteComment);
        // Deleting a comment drops it from the adapter, from 3 to 2, and takes its reply with it,
        // leaving one row in CommentReplies.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        assertFalse(texts(activity).contains("Good, the rest by Monday."));
        assertEquals(1, server.table("CommentReplies").size());
    }

    @Test
    public void aParentMayNotDeleteAnothersComment() throws Exception {
        CommentActivity activity = open(2, "notice", 106);
        deleteAndConfirm(activity, "Please bring the library card too.", R.id.textDeleteComment);
        // A parent who is not the author gets the refusal toast, and the comment stays listed.
        assertEquals("You can delete only your own comments", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(activity).contains("Please bring the library card too."));
    }

    @Test
    public void replyEditAndEditReplyOpenTheReplyScreenWithTheirExtras() throws Exception {
        CommentActivity activity = open(3, "Homework", 6);
        control(activity.mRecyclerView, "Arjun finished the first two experiments.", R.id.textReplyComment).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        // comment_from true marks a new reply; ID is the comment's id as a string, and the
        // Homework call-from is sent on as work.
        assertTrue(reply.getBooleanExtra("TaltaRex.intent.extra.comment_from", false));
        assertEquals("1", reply.getStringExtra("TaltaRex.intent.extra.ID"));
        assertEquals("work", reply.getStringExtra("TaltaRex.intent.extra.CALL_FROM"));
        assertEquals("Suresh Iyer", reply.getStringExtra("TaltaRex.intent.extra.name"));
        assertEquals("trx_main", reply.getStringExtra("TaltaRex.intent.extra.dbcon"));
        control(activity.mRecyclerView, "Please draw the field lines for each one.", R.id.textUpdateComment).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Editing a comment sends comment_from false with that comment's id.
        assertFalse(edit.getBooleanExtra("TaltaRex.intent.extra.comment_from", true));
        assertEquals("2", edit.getStringExtra("TaltaRex.intent.extra.ID"));
        control(activity.mRecyclerView, "Will do.", R.id.textEditCommentRep).performClick();
        Intent editReply = shadowOf(activity).getNextStartedActivity();
        // Editing a reply sets is_subcomment and sends the reply's current text as comment_name.
        assertTrue(editReply.getBooleanExtra("TaltaRex.intent.extra.is_subcomment", false));
        assertEquals("2", editReply.getStringExtra("TaltaRex.intent.extra.ID"));
        assertEquals("Will do.", editReply.getStringExtra("TaltaRex.intent.extra.comment_name"));
    }

    @Test
    public void theInfoItemOpensTheNoticeView() throws Exception {
        server = Host.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("TaltaRex.intent.extra.CALL_FROM", "notice").putExtra("TaltaRex.intent.extra.WORK_ID", 106)
                .putExtra("TaltaRex.intent.extra.comment_from", true).putExtra("TaltaRex.intent.extra.CLASS_ID", "1");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Host.settle(server);
        // Menu item id 1 is the info item here; it opens the notice view with type Notice and the
        // class id passed through.
        shadowOf(activity).clickMenuItem(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("Notice", view.getStringExtra("TaltaRex.intent.extra.NOTICE_TYPE"));
        assertEquals("1", view.getStringExtra("TaltaRex.intent.extra.CLASS_ID"));
        assertEquals("1", view.getStringExtra("TaltaRex.intent.extra.STUDENT_ID"));
    }
}
