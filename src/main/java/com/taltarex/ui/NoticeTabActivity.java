/*
 * Shows announcements in one of two modes, picked by the same test repeated in onCreate, the pager
 * adapter and showTabFragment. In the first mode, AppUtils.getUserType returns 1 and the intent
 * lacks the IS_TEACHER_DASHBORAD extra, and a single hidden tab holds a PreviousNoticeFragment. In
 * the other mode, two visible tabs map position 0 to NewNoticeFragment and position 1 to
 * PreviousNoticeFragment. onCreate copies intent extras into the shared fragmentArgs bundle and
 * places the first fragment, and each later tab selection rebuilds that bundle in showTabFragment.
 * Every fragment reaches the screen through replaceFragment into the pagerNew container while the
 * ViewPager stays hidden.
 */
package com.taltarex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.taltarex.Fragment.NewNoticeFragment;
import com.taltarex.Fragment.PreviousNoticeFragment;
import com.taltarex.R;
import com.taltarex.utils.AppUtils;

import core.base.ui.BaseFragment;
import core.base.ui.BaseActivity;

public class NoticeTabActivity extends BaseActivity {

    /**
     * Shared arguments bundle. replaceFragment attaches this field to every fragment it shows, so
     * whatever it holds at call time becomes that fragment's arguments, even when the caller
     * already set arguments from the same bundle.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Stays empty unless the extra_activity_from extra equals AdminTeacher or AdminTeacherNotice,
     * ignoring case. The single-tab branches read it to decide whether teacher ids are passed on.
     */
    private String activityFrom = "";
    /**
     * Container that the notice fragments are swapped into. onCreate shows it in place of the
     * hidden ViewPager.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    private NoticeTabPagerAdapter pagerAdapter;

    /**
     * The layout must provide views with ids pagerNew, tab_layout and pager of the bound types,
     * because the binding requires all three.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tab_homework;
    }
    /**
     * Replaces whatever fragment sits in pagerNew with the given one. commit() schedules the
     * transaction instead of running it at once, so the swap shows up after the current call
     * returns.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // The first BaseFragment whose handleBackPress() returns true takes the press. If none does, the
        // default back handling runs.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                handled = ((BaseFragment) f).handleBackPress();
                if (handled) {
                    break;
                }
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mPager, tabLayout and viewPager. Every use of those fields below depends on this
        // running first.
        ButterKnife.bind(this);
        // Toolbar setup happens only when hasToolbar() is true. The title calls below still run either way.
        if(hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // This title does not last: one of the two setTitle calls just below replaces it in
            // either case.
            getSupportActionBar().setTitle("Messages");

        }
        // With a CLASS_NAME extra of, say, X, the title becomes "Announcements - X". Without it,
        // the title is whatever AppUtils.formatTitle returns for "Announcements".
        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));

        }

        // Single hidden tab: only the previous notices are shown
        if(AppUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("TaltaRex.intent.extra.IS_TEACHER_DASHBORAD")) {
            // The single tab has no text, its indicator is transparent and the whole bar is GONE,
            // so tab selection never swaps the fragment in this mode.
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        }else{
            // Tab order fixes the positions that showTabFragment and the adapter expect: 0 is
            // Create and 1 is Previous. Adding the first tab selects it before the listener below
            // is attached, so that selection fires no callback.
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }

        // Selected and unselected text share one color, so only the indicator marks the current
        // tab.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // An extra_activity_from of "admintEACHERnotice" is kept as is, while a value such as
        // "Teacher" leaves activityFrom empty. This runs before the fragment is chosen because the
        // single-tab branch reads activityFrom.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from")) {
            if (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher") || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
        }

        Fragment new_notice_fragment;
        // Repeats the mode test used for the tabs, so the first fragment matches the tab layout
        // just built.
        if(AppUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("TaltaRex.intent.extra.IS_TEACHER_DASHBORAD")) {
            new_notice_fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                // Because of the containsKey check, the -1 default is stored only when the extra
                // exists but is not an int.
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                fragmentArgs.putString("TaltaRex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_NAME"));

                fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));
                // Single-tab mode always marks the fragment as admin.
                fragmentArgs.putBoolean("TaltaRex.intent.extra.is_admin", true);
                // With activityFrom set, both teacher id strings are copied, and they are null if
                // absent from the intent. Only AdminTeacherNotice also adds the
                // extra_activity_from flag, so AdminTeacher passes the ids without it.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }

                    fragmentArgs.putString("TaltaRex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("TaltaRex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.USer_TEACHER_ID"));
                }
                new_notice_fragment.setArguments(fragmentArgs);
            }
        }else {
            new_notice_fragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                // Only the Create fragment receives SUBID and the calendar-view flag.
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.SUBID"))
                    fragmentArgs.putString("TaltaRex.intent.extra.SUBID", getIntent().getExtras().getString("TaltaRex.intent.extra.SUBID"));
                if (getIntent().getExtras().containsKey(AppUtils.intent_extra_is_Calendar_View))
                    fragmentArgs.putBoolean(AppUtils.intent_extra_is_Calendar_View, getIntent().getBooleanExtra(AppUtils.intent_extra_is_Calendar_View, false));
                new_notice_fragment.setArguments(fragmentArgs);
            }
        }
        // The first fragment is placed directly here, because the initial tab selection happened
        // before any listener existed.
        replaceFragment(new_notice_fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fragments are shown in pagerNew, and the ViewPager stays hidden on this path.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Each selection builds a new fragment instance for the tab position and swaps it in.
        // Reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so fragments get the same chance to
            // consume it as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ViewDetailsActivity.isDataChanged is a static flag. It is cleared after the rebuild, so
        // one change causes one rebuild, which reopens position 1.
        if (pagerAdapter != null && ViewDetailsActivity.isDataChanged) {
            pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.isDataChanged = false;
        }
    }


    /**
     * Builds page fragments with the same mode test and extras as showTabFragment. Each call uses
     * its own local bundle, so pages share no argument object with each other or with the activity
     * field.
     */
    public class NoticeTabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at construction, so tabs added later do not change the page count.
         */
        int tabCount;

        public NoticeTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle fragmentArgs = new Bundle();
            // In single-tab mode every position, not just 0, yields a PreviousNoticeFragment.
            if(AppUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("TaltaRex.intent.extra.IS_TEACHER_DASHBORAD")){
                Fragment new_notice_fragment;
                new_notice_fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                        fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                    fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                    if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                        fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                    fragmentArgs.putString("TaltaRex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_NAME"));

                    fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));
                    fragmentArgs.putBoolean("TaltaRex.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            fragmentArgs.putBoolean("extra_activity_from", true);
                        }

                        fragmentArgs.putString("TaltaRex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.TEACHER_ID"));
                        fragmentArgs.putString("TaltaRex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.USer_TEACHER_ID"));
                    }
                    new_notice_fragment.setArguments(fragmentArgs);
                }
                return new_notice_fragment;
            }
            // Positions other than 0 and 1 return null.
            switch (position) {
                case 0:
                    Fragment new_notice_fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.SUBID"))
                            fragmentArgs.putString("TaltaRex.intent.extra.SUBID", getIntent().getExtras().getString("TaltaRex.intent.extra.SUBID"));
                        if (getIntent().getExtras().containsKey(AppUtils.intent_extra_is_Calendar_View))
                            fragmentArgs.putBoolean(AppUtils.intent_extra_is_Calendar_View, getIntent().getBooleanExtra(AppUtils.intent_extra_is_Calendar_View, false));
                        new_notice_fragment.setArguments(fragmentArgs);
                    }
                    return new_notice_fragment;
                case 1:
                    Fragment previous_notice_fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));
                        // In two-tab mode the Previous page gets APPROVAL_STATUS true but no
                        // is_admin flag, class name or teacher ids.
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.APPROVAL_STATUS", true);
                        previous_notice_fragment.setArguments(fragmentArgs);
                    }
                    return previous_notice_fragment;

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }


    /**
     * Builds a new fragment for the selected tab position and hands it to replaceFragment.
     */
    private void showTabFragment(int pos) {
        // A fresh bundle is needed because replaceFragment attaches this field. Reusing the old
        // one would carry keys such as SUBID or the calendar flag from the Create tab into the
        // Previous tab.
        fragmentArgs = new Bundle();
        Fragment  fragment;
        // In single-tab mode the position is ignored.
        if(AppUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("TaltaRex.intent.extra.IS_TEACHER_DASHBORAD")){
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                fragmentArgs.putString("TaltaRex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_NAME"));

                fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));
                fragmentArgs.putBoolean("TaltaRex.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }

                    fragmentArgs.putString("TaltaRex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("TaltaRex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TaltaRex.intent.extra.USer_TEACHER_ID"));
                }
                fragment.setArguments(fragmentArgs);
            }
        }else {
            switch (pos) {
                case 0:
                    fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));

                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", -1));
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.SUBID"))
                            fragmentArgs.putString("TaltaRex.intent.extra.SUBID", getIntent().getExtras().getString("TaltaRex.intent.extra.SUBID"));
                        if (getIntent().getExtras().containsKey(AppUtils.intent_extra_is_Calendar_View))
                            fragmentArgs.putBoolean(AppUtils.intent_extra_is_Calendar_View, getIntent().getBooleanExtra(AppUtils.intent_extra_is_Calendar_View, false));
                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                case 1:
                    fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TaltaRex.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.DATE", getIntent().getBooleanExtra("TaltaRex.intent.extra.DATE", false));
                        fragmentArgs.putBoolean("TaltaRex.intent.extra.APPROVAL_STATUS", true);

                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                // Any position beyond 1 returns early and leaves the current fragment on screen.
                default:
                    return;
            }
        }
        replaceFragment(fragment);
    }



}
