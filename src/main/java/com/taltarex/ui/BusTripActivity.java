/*
 * Hosts a two-tab pager for one bus, with TRIP and STUDENTS pages built from the launching
 * intent's extras. onCreate adds the tabs, sizes TripPagerAdapter from the tab count and links
 * tabs and pager both ways, so a swipe selects the matching tab and a tab tap moves the pager. The
 * adapter copies part of the extras into each fragment's arguments; missing extras read as 0,
 * false or null.
 */
package com.taltarex.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.base.ui.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.taltarex.Fragment.BusTripFragment;
import com.taltarex.Fragment.VehicleStudent;
import com.taltarex.R;
import com.taltarex.utils.AppUtils;

public class BusTripActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutResource() {
        // Uses the homework tab layout, which must contain the toolbar, tab_layout and pager ids
        // bound above.
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(
                AppUtils.getDrawable(this, R.drawable.ic_up));
        tabLayout.addTab(tabLayout.newTab().setText("TRIP"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (getIntent().getExtras() != null) {
            // The title is the bus number extra, or null when it is absent.
            getSupportActionBar().setTitle(getIntent().getExtras().getString("TaltaRex.intent.extra.BUS_NUMBER"));
        }
        // Without extras the pages get an empty bundle to read, so each value takes its default.
        if (getIntent().getExtras() == null) getIntent().putExtras(new Bundle());

        // The tabs are added first, so getTabCount gives 2 pages here.
        final TripPagerAdapter adapter = new TripPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages updates the selected tab.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class TripPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page count, fixed at construction from the tab count.
         */
        int itemCount;

        public TripPagerAdapter(FragmentManager fm, int itemCount) {
            super(fm);
            this.itemCount = itemCount;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Fragment getItem(int idx) {
            // Builds a new fragment for a position; FragmentPagerAdapter calls this only when it
            // holds no fragment for that position yet.
            Fragment frag = null;
            // 2 is only the starting capacity; page 0 puts five entries.
            Bundle bundle = new Bundle(2);

            switch (idx) {
                case 0:
                    frag = new BusTripFragment();
                    // getExtras is non-null here because onCreate puts an empty bundle when there
                    // are none; missing ints read as 0, strings as null and the boolean as false.
                    bundle.putInt("TaltaRex.intent.extra.BUS_ID", getIntent().getExtras().getInt("TaltaRex.intent.extra.BUS_ID"));
                    bundle.putInt("TaltaRex.intent.extra.TRIP_ID", getIntent().getExtras().getInt("TaltaRex.intent.extra.TRIP_ID"));
                    bundle.putString("TaltaRex.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("TaltaRex.intent.extra.BUS_NUMBER"));
                    bundle.putString("TaltaRex.intent.extra.ROUTE_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.ROUTE_ID"));
                    bundle.putBoolean("TaltaRex.intent.extra.IS_ON_TRIP", getIntent().getExtras().getBoolean("TaltaRex.intent.extra.IS_ON_TRIP"));
                    break;
                case 1:
                    // The students page gets the bus id, bus number and route id, but no trip id
                    // or trip state.
                    frag = new VehicleStudent();
                    bundle.putInt("TaltaRex.intent.extra.BUS_ID", getIntent().getExtras().getInt("TaltaRex.intent.extra.BUS_ID"));
                    bundle.putString("TaltaRex.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("TaltaRex.intent.extra.BUS_NUMBER"));
                    bundle.putString("TaltaRex.intent.extra.ROUTE_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.ROUTE_ID"));
                    break;
                default:
                    // Positions past 1 are never requested while getCount returns 2.
                    return null;
            }

            frag.setArguments(bundle);
            return frag;
        }
    }
}
