package com.taltarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.FreeTeacherAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.model.FreeTeacher;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.AppUtils2;
import com.taltarex.utils.LoadingDialog;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import e.f.b.f_2;
import e.f.b.g_2;
import e.f.b.i_2;
import e.f.b.o;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import n.b_2;
import n.d_2;
import n.r;

/**
 * Lists the teachers free on a chosen weekday and reloads when the day spinner changes.
 */
public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private FreeTeacherAdapter adapter;
    /**
     * Holds a 1-based position in Days_array, so index 0 maps to 1. It stays 0 when today's name
     * matches no entry.
     */
    private int selectedDay=0;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_free_teachers;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loadingDialog= new LoadingDialog(this,
                "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().t(true);
            getSupportActionBar().x(
                    AppUtils.getDrawable(FreeTeachersActivity.this, R.drawable.ic_up));
            getSupportActionBar().A("Free Teachers");

        }
        mRecyclerTeachers.setHasFixedSize(true);
        String[] spinDays=getResources().getStringArray(R.array.Days_array);
        for(int i=0;i<spinDays.length;i++){
            // Today's name is produced in English and compared case-insensitively against the
            // array entries.
            if(spinDays[i].equalsIgnoreCase(getTodayName())){
                mSpnDays.setSelection(i);
                selectedDay=i+1;
                break;
            }
        }
        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports its current selection once after setup. This guard skips that
                // report when it repeats the day already loaded in onCreate, so the same day is
                // not fetched twice.
                if (selectedDay != (position+1)) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, FreeTeacher object) {

            }

        });
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerTeachers.setLayoutManager(mLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);
        loadFreeTeachers(selectedDay);



    }


    public String getTodayName() {
        // Locale.ENGLISH keeps the weekday name independent of the device language, so the match
        // against Days_array does not depend on it.
        DateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date();

        return formatter.format(date);
    }

    public void loadFreeTeachers(final int Period){
        // Without a network connection, the method returns before clearing the list, so the
        // previous day's rows stay visible.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(FreeTeachersActivity.this, getString(
                    R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // Old rows are removed before the request, so the previous day's teachers are never shown
        // under the new day.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        o fReq = new o();
        fReq.x("DbCon", AppUtils2.getDbConnection(this));
        // The value passed as Period is sent under the key Id.
        fReq.w("Id", Period);
        b_2<o> responseCall;
        responseCall = ApiClient.getInstance(this).getApiService().getFreeTeachers(
                AppUtils.getAuthToken(FreeTeachersActivity.this),
                fReq);

        responseCall.K0(new d_2<o>() {
            @Override
            public void a(final b_2<o> arg0,
                          final r<o> arg1) {
                if (arg1.d() && arg1.a() != null) {
                            // Status is compared case-insensitively. Any other status leaves the
                            // list empty and the visibility of both views unchanged.
                            if (arg1.a().D("Status").m()
                                    .equalsIgnoreCase("Success")) {
                                final i_2 jA;
                                jA = arg1.a().D("FreeTeachersInfo").j();
                                // A missing or empty FreeTeachersInfo shows the no-record layout
                                // instead of the list.
                                if (jA != null && jA.size() > 0) {
                                    final List<FreeTeacher> arrayOfficial = new ArrayList<>();
                                    final g_2 builder = new g_2();
                                    builder.c()
                                            .d(boolean.class,
                                                    new BooleanTypeAdapter());
                                    final f_2 gSon = builder.b();
                                    for (int i = 0; i < jA.size(); i++) {
                                        arrayOfficial
                                                .add(gSon
                                                        .f(arg1.a().D("FreeTeachersInfo").j().v(i).k(),
                                                                FreeTeacher.class));
                                    }
                                    adapter.addItems(arrayOfficial);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerTeachers.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerTeachers.setVisibility(View.GONE);
                                }
                            }
                } else {
                    Toast.makeText(FreeTeachersActivity.this, arg1.e(),
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, including error responses.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(
                            FreeTeachersActivity.this);
                }


            }

            @Override
            public void b(final b_2<o> arg0, final Throwable arg1) {
                Toast.makeText(FreeTeachersActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(
                            FreeTeachersActivity.this);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request callback can still arrive after this point, and it dismisses the dialog
        // itself too. Dismissing here also keeps a showing dialog from outliving the activity.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(this);
        }
    }
}
