/*
 * Robolectric tests of the bus trip screen, which turns its intent extras into an action bar title
 * and two tabs, TRIP and STUDENTS, over a pager whose pages receive those extras as fragment
 * arguments. One test passes every extra and also checks that tab and pager selection follow each
 * other and that Up closes the screen. The other test passes no extras and checks the trip page's
 * defaults.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taltarex.Fragment.BusTripFragment;
import com.taltarex.Fragment.VehicleStudent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusTripActivityTest {

    /**
     * Prefix shared by every extra key this screen reads.
     */
    private static final String X = "TaltaRex.intent.extra.";

    @Test
    public void showsTheTripAndStudentsTabsOverPagesThatCarryTheTripAndUpCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class)
                .putExtra(X + "BUS_ID", 2).putExtra(X + "TRIP_ID", 7)
                .putExtra(X + "BUS_NUMBER", "KA-01-F-2345").putExtra(X + "ROUTE_ID", "R2")
                .putExtra(X + "IS_ON_TRIP", true);
        BusTripActivity activity = Robolectric.buildActivity(BusTripActivity.class, intent).setup().get();
        // Idling the main looper lets the pager attach its fragments before getFragments is read.
        ShadowLooper.idleMainLooper();

        assertEquals("KA-01-F-2345", activity.getSupportActionBar().getTitle());
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("TRIP", activity.tabLayout.getTabAt(0).getText());
        assertEquals("STUDENTS", activity.tabLayout.getTabAt(1).getText());

        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        Bundle trip = pages.get(0).getArguments();
        assertTrue(pages.get(0) instanceof BusTripFragment);
        assertEquals(2, trip.getInt(X + "BUS_ID"));
        assertEquals(7, trip.getInt(X + "TRIP_ID"));
        assertEquals("KA-01-F-2345", trip.getString(X + "BUS_NUMBER"));
        assertEquals("R2", trip.getString(X + "ROUTE_ID"));
        assertTrue(trip.getBoolean(X + "IS_ON_TRIP"));
        // The students page is checked only for the bus id, the bus number and the route.
        Bundle students = pages.get(1).getArguments();
        assertTrue(pages.get(1) instanceof VehicleStudent);
        assertEquals(2, students.getInt(X + "BUS_ID"));
        assertEquals("KA-01-F-2345", students.getString(X + "BUS_NUMBER"));
        assertEquals("R2", students.getString(X + "ROUTE_ID"));

        // Selection syncs both ways: choosing tab 1 moves the pager, and moving the pager back
        // selects tab 0.
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());

        // Up, the home item, finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasThePagesGetEachValuesDefault() {
        BusTripActivity activity = Robolectric.buildActivity(BusTripActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // getInt and getBoolean read 0 and false here, the same values Bundle gives for missing
        // keys.
        Bundle trip = activity.getSupportFragmentManager().getFragments().get(0).getArguments();
        assertEquals(0, trip.getInt(X + "TRIP_ID"));
        assertEquals(false, trip.getBoolean(X + "IS_ON_TRIP"));
    }
}
