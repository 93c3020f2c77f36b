/*
 * Lists the teachers who are free on a chosen weekday. onCreate preselects today's entry in the
 * day spinner, stores its 1-based position in selectedDay and loads that day. Picking another day
 * updates selectedDay and loads again. Each load clears the adapter, shows the shared loading
 * dialog and posts the day together with the database connection value and the token. The reply
 * either fills the list or shows the no-record layout. Replies for a day that is no longer
 * selected are discarded.
 */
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
import com.taltarex.utils.LoadingDialog;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private FreeTeacherAdapter adapter;
    /**
     * This is the spinner position plus one, so the first entry is 1. It stays 0 when no array
     * entry matches today's name.
     */
    private int selectedDay=0;
    /**
     * A single dialog serves every load. It is dismissed on each reply, on each failure and in
     * onDestroy.
     */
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
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(
                    AppUtils.getDrawable(FreeTeachersActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");

        }
        mRecyclerTeachers.setHasFixedSize(true);
        String[] spinDays=getResources().getStringArray(R.array.Days_array);
        // Example: if today is "Tuesday" and that is the array's second entry, position 1 is
        // selected and selectedDay becomes 2. Matching ignores case, but the array must hold full
        // English day names.
        for(int i=0;i<spinDays.length;i++){
            if(spinDays[i].equalsIgnoreCase(getTodayName())){
                mSpnDays.setSelection(i);
                selectedDay=i+1;
                break;
            }
        }
        // The listener is attached after the preselection. Its guard skips a request when the
        // reported position equals the day already loaded, as with the spinner's initial report.
        // If no entry matched today, the first load sends 0. The spinner then reports position 0,
        // day 1 is loaded, and the day check drops the reply for 0.
        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedDay != (position+1)) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter gets a listener that does nothing, so tapping a teacher has no effect.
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
        // Locale.ENGLISH keeps the name in English, for example "Friday", whatever the device
        // language, so it can match the spinner entries.
        DateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date();

        return formatter.format(date);
    }

    public void loadFreeTeachers(final int day){
        // Without a network connection, the method returns without a request, after clearing the
        // list, so the previous day's rows are not shown under this day.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(FreeTeachersActivity.this, getString(
                    R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            return;
        }
        loadingDialog.show();
        // The list is emptied before the request, so the previous day's rows are gone while the
        // new day loads.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        JsonObject fReq = new JsonObject();
        fReq.addProperty("DbCon", AppUtils.getDbCon(this));
        // The value passed as day is sent under the key Id.
        fReq.addProperty("Id", day);
        Call<JsonObject> responseCall;
        responseCall = ApiClient.getInstance(this).getApiService().getFreeTeachers(
                AppUtils.getToken(FreeTeachersActivity.this),
                fReq);

        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call,
                          final Response<JsonObject> response) {
                // A reply for a day other than the one now chosen only closes the dialog, so days
                // never mix.
                if (day != selectedDay) {
                    loadingDialog.dismissDialog(FreeTeachersActivity.this);
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                            // If Status holds anything other than Success, the list stays empty
                            // and the visibility of neither the list nor the no-record layout
                            // changes.
                            if (response.body().get("Status").getAsString()
                                    .equalsIgnoreCase("Success")) {
                                // A FreeTeachersInfo value that is absent or not an array is
                                // treated like an empty array, which shows the no-record layout.
                                final JsonArray freeTeachersInfo = response.body().get("FreeTeachersInfo") instanceof JsonArray ? response.body().getAsJsonArray("FreeTeachersInfo") : null;
                                if (freeTeachersInfo != null && freeTeachersInfo.size() > 0) {
                                    final List<FreeTeacher> freeTeachers = new ArrayList<>();
                                    // One lenient Gson is built per reply and reused for every
                                    // element. BooleanTypeAdapter handles the primitive boolean
                                    // fields of FreeTeacher.
                                    final GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient()
                                            .registerTypeAdapter(boolean.class,
                                                    new BooleanTypeAdapter());
                                    final Gson gSon = builder.create();
                                    for (int i = 0; i < freeTeachersInfo.size(); i++) {
                                        freeTeachers
                                                .add(gSon
                                                        .fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(),
                                                                FreeTeacher.class));
                                    }
                                    adapter.addItems(freeTeachers);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerTeachers.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerTeachers.setVisibility(View.GONE);
                                }
                            }
                } else {
                    // An HTTP error shows the response's status message, and the list stays
                    // cleared.
                    Toast.makeText(FreeTeachersActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(
                            FreeTeachersActivity.this);
                }


            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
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
        // Closes the dialog in case a request is still pending when the screen is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(this);
        }
    }
}
