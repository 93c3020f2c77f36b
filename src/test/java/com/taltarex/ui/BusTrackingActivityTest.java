/*
 * Robolectric tests of the bus tracking screen against a SchoolServer signed in as user 2 and
 * stopped after each test. track starts the screen for a trip id and on-trip flag, map reads the
 * map fragment's text, logPoint adds a location row on the server, and waitAPoll lets virtual time
 * run so a poll comes due. Route mode is checked for marker order and camera bounds. Live mode is
 * checked for following the newest point on poll, on refresh and after resume, and the no-data and
 * unknown-trip paths are covered too.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BusTrackingActivityTest {

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = Host.signIn(2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * setup runs the activity through create, start and resume; Host.settle follows, so the
     * screen's first results from the server are in place before any assert.
     */
    private ActivityController<BusTrackingActivity> track(String tripId, boolean onTrip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTrackingActivity.class)
                .putExtra("TaltaRex.intent.extra.TRIP_ID", tripId)
                .putExtra("TaltaRex.intent.extra.IS_ON_TRIP", onTrip);
        ActivityController<BusTrackingActivity> controller =
                Robolectric.buildActivity(BusTrackingActivity.class, intent).setup();
        Host.settle(server);
        return controller;
    }

    /**
     * The map fragment's view is a TextView here, whose text holds a camera line and then one line
     * per marker, so a whole map is checked as one string.
     */
    private static String map(BusTrackingActivity activity) {
        return ((TextView) activity.getFragmentManager().findFragmentById(R.id.map).getView())
                .getText().toString();
    }

    /**
     * Rows are added with TripId 2, so they only affect tests that track trip "2"; the time is
     * written without a space before PM.
     */
    private void logPoint(String location, String time) {
        JsonObject point = new JsonObject();
        point.addProperty("TripId", 2);
        point.addProperty("Location", location);
        point.addProperty("DateTimeAtDt", time);
        server.table("LocationLogs").add(point);
    }

    private void waitAPoll() {
        // Fifteen seconds of virtual time on the main looper is what these tests use for one poll
        // to come due; settle then lets that poll's request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Host.settle(server);
    }

    @Test
    public void routeMarksEachPointWithAPositionInTimeOrderFromStartToEnd() {
        BusTrackingActivity activity = track("1", false).get();
        // Route mode fits the camera to the first and last points with 15px padding and lists
        // points oldest first: the 07:00 point is route_start, the 07:45 point is route_end, and
        // those between are pins.
        assertEquals("camera: fit 12.9716,77.5946 to 12.9921,77.6185 padding 15px\n"
                + "Dec 15 2026 07:00AM  12.9716,77.5946  route_start\n"
                + "Dec 15 2026 07:10AM  12.9780,77.6010  pin\n"
                + "Dec 15 2026 07:30AM  12.9850,77.6100  pin\n"
                + "Dec 15 2026 07:45AM  12.9921,77.6185  route_end", map(activity));
        assertEquals("Bus No :KA-01-F-1234", activity.mTxtBusNumber.getText().toString());

        // A route none of whose points has a position marks nothing and leaves the camera.
        activity = track("5", false).get();
        assertEquals("", map(activity));
    }

    @Test
    public void liveShowsTheNewestPointAndFollowsTheBusEveryPollAndOnRefresh() {
        BusTrackingActivity activity = track("2", true).get();
        // Live mode marks only the newest point and centres the camera on it at zoom 15.
        assertEquals("camera: centre 12.9279,77.6271 zoom 15.0\n"
                + "Dec 16 2026  2:45 PM  12.9279,77.6271  marker", map(activity));
        assertEquals("Bus No :KA-01-F-5678", activity.mTxtBusNumber.getText().toString());

        logPoint("12.9250,77.6300", "Dec 16 2026  2:50PM");
        waitAPoll();
        // The point logged as 2:50PM shows as 2:50 PM, and the camera moves with the marker.
        assertEquals("camera: centre 12.9250,77.6300 zoom 15.0\n"
                + "Dec 16 2026  2:50 PM  12.9250,77.6300  marker", map(activity));

        logPoint("12.9200,77.6350", "Dec 16 2026  2:55PM");
        // Refresh fetches at once, so no idle time is needed before the 2:55 point shows.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Host.settle(server);
        assertTrue(map(activity).endsWith("Dec 16 2026  2:55 PM  12.9200,77.6350  marker"));
    }

    @Test
    public void pollingStopsWhilePausedAndComesBackOnResume() {
        ActivityController<BusTrackingActivity> controller = track("2", true);
        // While paused, a full poll's wait leaves the 2:45 marker in place.
        controller.pause();
        logPoint("12.9250,77.6300", "Dec 16 2026  2:50PM");
        waitAPoll();
        assertTrue(map(controller.get()).endsWith("2:45 PM  12.9279,77.6271  marker"));

        controller.resume();
        waitAPoll();
        assertTrue(map(controller.get()).endsWith("2:50 PM  12.9250,77.6300  marker"));
    }

    @Test
    public void aNewestPointWithoutPositionSaysNoDataAndOkClosesTheScreen() {
        BusTrackingActivity activity = track("3", true).get();
        // Trip 3's newest point has no position, so the screen raises a dialog instead of a
        // marker; idling the looper after OK lets the finish go through.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No data found.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownTripToastsTheServersMessage() {
        // The toast carries the server's own message for trip 9.
        track("9", false);
        assertEquals("No trip 9", ShadowToast.getTextOfLatestToast());
    }
}
