/*
 * Shows one subject's performance results in two tabs, a list page and a chart page, held in a
 * ViewPager. onCreate reads the ids, the names and the caller tag from the intent extras. It then
 * fetches results through Retrofit, for a whole class when the caller is TestAdmin or
 * teacherPerformance and for one student otherwise. Each successful response stores its JSON array
 * as text in results and replaces the pager adapter, whose getItem copies results and the ids into
 * the arguments of each new page fragment. Adding a test from the menu comes back through
 * onActivityResult, which fetches the class results again.
 */
package com.taltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.taltarex.Fragment.CopyOfTestDetailFragment;
import com.taltarex.Fragment.TestSubjectDetailFragment;
import com.taltarex.R;
import com.taltarex.api.ApiClient;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;

import core.network.util.NetworkUtils;
import core.base.ui.BaseActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * The caller tag from the extras. The empty default means the equalsIgnoreCase checks in
     * onCreate and onCreateOptionsMenu run against an empty string when the extra key is absent.
     */
    private String activityFrom = "";
    private LoadingDialog progressDialog;
    private String studentId;
    private String subjectId;
    private String classId;
    private String className;
    private String subjectName;
    /**
     * JSON array text given to every page fragment. It starts from the intent extra and is
     * replaced by each successful fetch before the adapter is rebuilt.
     */
    private String results = "";
    /**
     * When it equals "Term" (ignoring case), the Term endpoints are used. Any other value,
     * including the empty default, uses the regular result endpoints.
     */
    private String testType = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_test_tab;
    }

    @Override
    public void onActivityResult ( final int requestCode, final int resultCode, final Intent intent ) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            tabLayout.getTabAt(0).select();
            if (NetworkUtils.isNetworkAvailable(this))
                loadClassPerformance();
        }
    }

    @OnClick(R.id.imgBack)
    public void onClick ( final View view ) {
        // Called through the binding's imgBack listener. The id check keeps any other view from
        // leading to back navigation.
        if (view.getId() == R.id.imgBack)
            onBackPressed();
    }

    @Override
    protected void onCreate ( final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The toolbar is set up only when hasToolbar reports one, and every later
        // getSupportActionBar call here is guarded the same way.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        // The activity's own chart view is hidden here, and no code in this class makes it visible
        // again.
        mChart.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            if (hasToolbar())
                getSupportActionBar().setTitle(getIntent().getExtras().getString("TaltaRex.intent.extra.SUBJECT"));
            if (getIntent().getExtras().containsKey("extra_activity_from"))
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            studentId = getIntent().getExtras().getString("TaltaRex.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("TaltaRex.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("TaltaRex.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("TaltaRex.intent.extra.SUBJECT");
            results = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);
            if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TYPE"))
                testType = getIntent().getExtras().getString("TaltaRex.intent.extra.TYPE");
        } else
            if (hasToolbar())
                getSupportActionBar().setTitle("");
        // The tabs are added before any adapter is built, because TestPagerAdapter takes its page
        // count from tabLayout.getTabCount(), which is 2 here.
        TabLayout.Tab listTab = tabLayout.newTab();
        listTab.setText("PERFORMANCE LIST");
        tabLayout.addTab(listTab);
        TabLayout.Tab chartTab = tabLayout.newTab();
        chartTab.setText("PERFORMANCE CHART");
        tabLayout.addTab(chartTab);

        // TestAdmin and teacherPerformance callers get the whole class's results. Every other
        // caller, including the empty default, gets one student's test list.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isNetworkAvailable(this))
                loadClassPerformance();
            else {
                // When offline, the adapter is still set, so the pages open with the results that
                // came in the extras. The user also gets a no-network message.
                final TestPagerAdapter adapter = new TestPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else
            if (NetworkUtils.isNetworkAvailable(this))
                loadTestPerformance();
            else {
                final TestPagerAdapter adapter = new TestPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

        // Swiping the pager updates the selected tab, and the tab listener below moves the pager,
        // so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected ( final TabLayout.Tab tab ) {
            }

            @Override
            public void onTabReselected ( final TabLayout.Tab tab ) {
            }

            // shows the page of the chosen tab
            @Override
            public void onTabSelected ( final TabLayout.Tab tab ) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * Posts DbCon, SubjectId, ClassId, Entity and EntityId with the stored token, and shows the
     * loading dialog until a callback finishes. On success it rebuilds the adapter so both pages
     * are created again with the new class results.
     */
    private void loadClassPerformance () {
        progressDialog.show();
        final JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("SubjectId", subjectId);
        params.addProperty("ClassId", classId);
        params.addProperty("Entity", AppUtils.getEntity(this));
        params.addProperty("EntityId", AppUtils.getEntityId(this));

        final Call<JsonObject> call;
        if (testType.equalsIgnoreCase("Term"))
            call = ApiClient.getInstance(this).getApiService().getTermClassResults(AppUtils.getToken(this), params);
        else
            call = ApiClient.getInstance(this).getApiService().getClassResults(AppUtils.getToken(this), params);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse ( final Call<JsonObject> call, final Response<JsonObject> response ) {
                // A successful HTTP reply must carry Status. Any status other than Success shows
                // the server's Message, while an HTTP failure or an empty body shows the response
                // message instead.
                if (response.isSuccessful() && response.body() != null)
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // If ClassResults is JSON null, results and the current adapter are left
                        // as they were.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            results = response.body().getAsJsonArray("ClassResults").toString();
                            // Setting a fresh adapter makes the pager create its pages again
                            // through getItem, which is where results is copied into each
                            // fragment's arguments.
                            final TestPagerAdapter adapter = new TestPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                // The dialog is dismissed at the end of onResponse for every branch, and also in
                // onFailure.
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure ( final Call<JsonObject> call, final Throwable t ) {
                // Requests that get no response, or whose body cannot be parsed, end here. Results
                // and the pager stay as they were.
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Follows the same flow as loadClassPerformance, but asks for one student's tests and reads
     * the ListOfAllTest array instead.
     */
    private void loadTestPerformance () {
        progressDialog.show();
        final JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("SubjectId", subjectId);
        // User types 1 and 3 send the student id from the extras. Any other user type sends
        // AppUtils.getUserId(this); for example, a type 2 user sends its own user id.
        params.addProperty("StudentId", (AppUtils.getUserType(this) == 1 || AppUtils.getUserType(this) == 3) ? studentId : AppUtils.getUserId(this));
        params.addProperty("Entity", AppUtils.getEntity(this));
        params.addProperty("EntityId", AppUtils.getEntityId(this));

        final Call<JsonObject> call;
        // Chosen by the same Term check as in loadClassPerformance.
        if (testType.equalsIgnoreCase("Term"))
            call = ApiClient.getInstance(this).getApiService().getTermTestResults(AppUtils.getToken(this), params);
        else
            call = ApiClient.getInstance(this).getApiService().getTestResults(AppUtils.getToken(this), params);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse ( final Call<JsonObject> call, final Response<JsonObject> response ) {
                if (response.isSuccessful() && response.body() != null)
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            results = response.body().getAsJsonArray("ListOfAllTest").toString();
                            final TestPagerAdapter adapter = new TestPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure ( final Call<JsonObject> call, final Throwable t ) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu ( final Menu menu ) {
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance"))
            return true;
        else
            if (AppUtils.getUserType(this) == 1 || AppUtils.getUserType(this) == 3)
                menu.add(0, 1, 1, R.string.app_name)
                        .setIcon(R.drawable.plus)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy () {
        // The dialog is dismissed before teardown so that a request still running does not leave
        // it showing over a destroyed activity.
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected ( final MenuItem item ) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Item 1 is the plus action from onCreateOptionsMenu. It passes the class and subject
            // to AddTestActivity with request code 101, and a RESULT_OK comes back to
            // onActivityResult.
            case 1:
                final Intent intent = new Intent(this, AddTestActivity.class);
                intent.putExtra("TaltaRex.intent.extra.CLASS_ID", classId);
                intent.putExtra("TaltaRex.intent.extra.SUBID", subjectId);
                intent.putExtra("TaltaRex.intent.extra.SUBJECT", subjectName);
                intent.putExtra("TaltaRex.intent.extra.CLASS_NAME", className);
                startActivityForResult(intent, 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so getItem can read the activity's current results and ids at the moment
     * each page fragment is built.
     */
    public class TestPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed when the adapter is built, from the tab count. Showing a different number of pages
         * needs a new adapter.
         */
        int pageCount;

        public TestPagerAdapter ( final FragmentManager fm, final int pageCount ) {
            super(fm);
            this.pageCount = pageCount;
        }

        // number of pages
        @Override
        public int getCount () {
            return pageCount;
        }

        // no adapter state is kept
        @Override
        public Parcelable saveState () {
            // Returning null skips the base class's saved fragment state.
            return null;
        }

        // fragment shown on the given page
        @Override
        public Fragment getItem ( final int position ) {
            Fragment fragment = null;
            final Bundle bundle = new Bundle();
            // Only positions 0 and 1 exist. Any other position returns null and gets no arguments.
            switch (position) {
                case 0:
                    fragment = new TestSubjectDetailFragment();
                    break;
                case 1:
                    fragment = new CopyOfTestDetailFragment();
                    break;
            }
            if (fragment != null) {
                // Every page gets the same arguments. results is read when the fragment is
                // created, so a page built before a fetch completes keeps the older text until the
                // adapter is replaced.
                bundle.putString(AppUtils.EXTRA_RESULTS, results);
                bundle.putString("TaltaRex.intent.extra.CLASS_ID", classId);
                bundle.putString("TaltaRex.intent.extra.SUBID", subjectId);
                bundle.putString("TaltaRex.intent.extra.SUBJECT", subjectName);
                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", className);
                bundle.putString("extra_activity_from", activityFrom);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }
}
