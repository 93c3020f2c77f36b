/*
 * Checks NotificationDetailActivity as a router: built from a notification's extras, it starts the
 * screen for the notice type and always finishes. tap builds the activity, asserts it is finishing
 * and describes the next started intent as its short class name plus its extras sorted by key, or
 * returns null when nothing was started. The one-argument tap sends only the type extra.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.taltarex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    /** Taps a notification with these extras; returns the screen started with its extras, and asserts it closed. */
    private String tap(Intent extras) {
        NotificationDetailActivity activity = Robolectric.buildActivity(NotificationDetailActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null stands for no started screen, which is what the unknown and missing type cases
        // expect.
        if (next == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(next.getComponent().getShortClassName());
        Bundle bundle = next.getExtras();
        for (String key : new TreeSet<>(bundle.keySet())) {
            text.append(" ").append(key.replace("TaltaRex.intent.extra.", "")).append("=").append(bundle.get(key));
        }
        return text.toString();
    }

    private String tap(String type) {
        return tap(new Intent().putExtra(AppUtils.KEY_NOTICE_TYPE, type));
    }

    @Test
    public void eachTypeStartsItsScreenWithTheForwardedExtrasAndCloses() {
        // The five extras go through unchanged, and extra_activity_from is added with the value
        // Notification.
        assertEquals(".ui.NotificationViewActivity ExtraData=A CLASS_ID=6 ID=41 NOTICE_TYPE=Notice STUDENT_ID=2"
                        + " extra_activity_from=Notification",
                tap(new Intent().putExtra(AppUtils.KEY_NOTICE_TYPE, "Notice").putExtra(AppUtils.KEY_ID, "41")
                        .putExtra(AppUtils.KEY_CLASS_ID, "6").putExtra(AppUtils.KEY_STUDENT_ID, "2")
                        .putExtra(AppUtils.KEY_EXTRA_DATA, "A")));
        // When only a type is sent, the other four keys are still present with null values, so the
        // target always receives the full set.
        String none = " ExtraData=null CLASS_ID=null ID=null NOTICE_TYPE=%s STUDENT_ID=null extra_activity_from=Notification";
        assertEquals(".ui.NotificationViewActivity" + String.format(none, "work"), tap("work"));
        assertEquals(".ui.AdminWaningCardActivity" + String.format(none, "WCardApproval"), tap("WCardApproval"));
        // WCardParent alone adds CALL_FROM and frag_tag, opening the previous-card fragment inside
        // FragmentHolderActivity.
        assertEquals(".ui.FragmentHolderActivity ExtraData=null CALL_FROM=Dashboard CLASS_ID=null ID=null"
                + " NOTICE_TYPE=WCardParent STUDENT_ID=null frag_tag=PreviousWarningCardFragment"
                + " extra_activity_from=Notification", tap("WCardParent"));
        assertEquals(".ui.AdminNoteDetailActivity" + String.format(none, "ParentNoteComment"), tap("ParentNoteComment"));
        assertEquals(".ui.OutpassActivity" + String.format(none, "Outpass"), tap("Outpass"));
    }

    @Test
    public void anUnknownTypeOrNoTypeOpensNothingAndCloses() {
        // An unrecognised type, a missing type and empty extras all start nothing, yet the screen
        // still finishes.
        assertNull(tap("Birthday"));
        assertNull(tap(new Intent().putExtra(AppUtils.KEY_ID, "41")));
        assertNull(tap(new Intent()));
    }
}
