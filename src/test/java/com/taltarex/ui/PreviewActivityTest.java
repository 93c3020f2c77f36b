/*
 * Tests PreviewActivity, which shows a notice's fields from intent extras, renders its HTML
 * description with working links, and lays out one tile per image plus one for an attached PDF.
 * notice supplies the extras every case shares, and tile reaches into mLinearImage, where each
 * child is a container whose first child takes the click. No server is used.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;

import com.taltarex.Host;
import com.taltarex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private static Intent notice() {
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("TaltaRex.intent.extra.CALL_FROM", "Notice")
                .putExtra("TaltaRex.intent.extra.DESCRIPTION", "Bring the <b>model</b>: <a href=\"https://example.org/rules\">rules</a>")
                .putExtra("TaltaRex.intent.extra.SUBJECT", "Science");
    }

    private static View tile(PreviewActivity activity, int index) {
        return ((ViewGroup) activity.mLinearImage.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void showsTheFieldsAndOpensEachImageAndThePdf() throws Exception {
        // The PDF is written under the app's external files dir so the file exists and can be
        // offered through the provider; only a header line is written.
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notice.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        Uri second = Uri.parse("content://media/external/images/media/42");
        Intent intent = notice().putExtra(AppUtils.EXTRA_TITLE, "Science fair")
                .putExtra("TaltaRex.intent.extra.DATE", "20/12/2026")
                .putExtra("TaltaRex.intent.extra.TEACHER", "Anita Rao")
                .putParcelableArrayListExtra("TaltaRex.intent.extra.IMAGES", new ArrayList<>(Arrays.asList(
                        Uri.parse("content://media/external/images/media/41"), second)))
                .putExtra(AppUtils.EXTRA_FILE_PATH, pdf.getAbsolutePath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        // The HTML tags are dropped from the shown text, and the title and date rows appear
        // because both extras are non-empty.
        assertEquals(Arrays.asList("Preview", "Title", "Science fair", "Date", "20/12/2026",
                "Bring the model: rules", "Science", "Anita Rao", "Attachments"),
                Host.texts(activity.getWindow().getDecorView()));
        // The span end of 100 covers the whole short text; the one URLSpan keeps the anchor's
        // href.
        URLSpan[] links = ((Spanned) activity.mTxtContent.getText()).getSpans(0, 100, URLSpan.class);
        assertEquals("https://example.org/rules", links[0].getURL());
        assertTrue(activity.mTxtContent.getMovementMethod() instanceof LinkMovementMethod);
        // Two images plus the PDF give three tiles.
        assertEquals(3, activity.mLinearImage.getChildCount());

        tile(activity, 1).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), image.getComponent().getClassName());
        // The full-view screen receives the tapped image's uri as a string.
        assertEquals(second.toString(), image.getStringExtra(AppUtils.EXTRA_IMAGE_PATH));

        tile(activity, 2).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file path becomes a content uri under the provider's external_files root, sent with
        // the PDF mime type and read permission so the viewing app can open it.
        assertEquals("content://com.taltarex.provider/external_files/notice.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void emptyTitleAndDateHideTheirRowsAndAGonePdfOpensNothing() {
        // Empty strings, not missing extras, are what hide the rows here, and the PDF path points
        // at no file.
        Intent intent = notice().putExtra(AppUtils.EXTRA_TITLE, "").putExtra("TaltaRex.intent.extra.DATE", "")
                .putExtra(AppUtils.EXTRA_FILE_PATH, "/no/such/notice.pdf");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.mTxtTitle.getVisibility());
        assertEquals(View.GONE, activity.mTxtTitleDetail.getVisibility());
        assertEquals(View.GONE, activity.mTxtTime.getVisibility());
        assertEquals(View.GONE, activity.mTxtlblTime.getVisibility());
        // Without images only the PDF tile is added, even though its file does not exist, and
        // tapping it starts nothing.
        assertEquals(1, activity.mLinearImage.getChildCount());
        tile(activity, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
