/*
 * Shows a teacher's timetable for one week and lets the user open class tools for a chosen period.
 * onCreate sets the date text to today. loadTimetable then sends the teacher id and session
 * connection value to the timetable API and keeps every returned entry in timetableEntries.
 * showWeekDays builds a seven-day strip for the week of a date and calls filterByDay, which lists
 * only that weekday's entries, ordered by their sort key. The date picker and the day strip both
 * rewrite mTxtDate and the shared isToday flag, which are later passed as intent extras when
 * showOptionsDialog opens another screen for an entry.
 */
package com.taltarex.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltarex.R;
import com.taltarex.adapter.AdapterHorizontalList;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.TimetableAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.dialog.TeacherTimetableDialog;
import com.taltarex.model.DayItem;
import com.taltarex.model.OptionItem;
import com.taltarex.model.TeacherTimetableEntry;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {
    /**
     * Single adapter for the period list; filterByDay clears it and refills it each time the day
     * changes.
     */
    private TimetableAdapter timetableAdapter;
    /**
     * Date shown when the activity starts; loadTimetable uses it to build the first week strip
     * once entries arrive.
     */
    private Date selectedDate;
    /**
     * Read from the TEACHER_ID extra, so it stays 0 when that extra is absent; used in the request
     * only for user type 1, and copied into several extras.
     */
    int teacherId;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerViewTime)
    RecyclerView mRecyclerViewTime;

    @BindView(R.id.txtDate)
    TextView mTxtDate;

    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    private LoadingDialog loadingDialog;

    /**
     * Full unfiltered response; null until the first successful load, which filterByDay treats the
     * same as an empty list.
     */
    private ArrayList<TeacherTimetableEntry> timetableEntries;
    /**
     * Today's date in the "MMM dd, yyyy" display format, fixed at onCreate.
     */
    String todayText;
    /**
     * Shared across handlers: true when the shown date is today or earlier, and forced true for
     * user type 1 before attendance extras are built; sent as the DATE extra.
     */
    boolean isToday = false;
    /**
     * Keeps the last date picked, so the picker reopens on that date instead of today.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today parsed from the same formatted text as later picks, so equals and after compare values
     * produced through the same date format.
     */
    Date today = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_timetable;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any @BindView field is touched below.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);

        // The day strip scrolls sideways while the period list below it is vertical.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


        // The row buttons only prepare their extras; navigation happens through the options menu
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, TeacherTimetableEntry item, int position) {
                // Extras collect in this bundle; cases that end in break fall through to the DATE
                // put after the switch, while cases that return skip it.
                Bundle bundle = new Bundle();

                // Dispatches on which child view of the row was tapped, not on the row itself.
                switch (view.getId()) {

                    case R.id.btn_attendance:
                        new Intent(TimeTableActivity.this, AttendanceActivity.class);

                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        // This writes the shared field, so for user type 1 isToday stays true for
                        // later extras until a date change recomputes it.
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            isToday = true;
                        }
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                        // The "extra_activity_from" flag is false for user type 1 and true for
                        // every other type.
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }

                        bundle.putString("TaltaRex.intent.extra.CALL_FROM", "Dashboard");

                        return;

                    case R.id.btn_homework:
                        new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                        break;

                    case R.id.btn_notice:
                        new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("TaltaRex.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));

                        break;

                    case R.id.btn_syllabus:
                        new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("TaltaRex.intent.extra.SUBJECT", item.getSubjectId());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());

                        break;

                    // For the dot icon the position argument carries an option code rather than a
                    // list position: 1 syllabus, 2 notice, 3 diary, 5 warning cards "W", 6
                    // performance, 7 cards "A"; any other code returns.
                    case R.id.img_dot:
                        switch (position) {

                            case 1:
                                new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putInt("TaltaRex.intent.extra.SUBJECT", item.getSubjectId());
                                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());

                                break;
                            case 2:
                                new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("TaltaRex.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.NOTICE_DAILY, item.isDailyNotice());
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");

                                break;
                            case 3:

                                new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("TaltaRex.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putInt("TaltaRex.intent.extra.SUBJECT", item.getSubjectId());
                                bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());

                                return;
                            case 5: {
                                Intent intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("TaltaRex.intent.extra.card_type", "W");
                                intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);

                                return;
                            }
                            case 6:
                                // This branch fills its own bundle, separate from the one shared
                                // by the other cases.
                                Bundle extra = new Bundle();
                                new Intent(TimeTableActivity.this, PerformanceTabActivity.class);

                                extra.putString("TaltaRex.intent.extra.SUBJECT", item.getSubjectName());
                                extra.putString("TaltaRex.intent.extra.CLASS_NAME", item.getClassName());
                                extra.putString("TaltaRex.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                                extra.putString("TaltaRex.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                extra.putString("extra_activity_from", "teacherPerformance");

                                return;
                            case 7: {
                                Intent intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("TaltaRex.intent.extra.card_type", "A");
                                intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);

                                return;
                            }
                            default:
                                return;
                        }
                        break;

                    // The menu icon hands the whole entry to showOptionsDialog, which does start
                    // the chosen screen.
                    case R.id.img_menu:
                        showOptionsDialog(item);
                        return;

                    default:
                        return;
                }
                // Reached only by the homework, notice and syllabus buttons and by dot codes 1 and
                // 2.
                bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
            }

        });

        // Without extras, teacherId stays 0 and the title keeps its default.
        if (getIntent().getExtras() != null) {

            teacherId = getIntent().getExtras().getInt("TaltaRex.intent.extra.TEACHER_ID");

            if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
                // The optional name extra is appended, giving a title such as "Time Table - "
                // followed by that name.
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("TaltaRex.intent.extra.name"));
            } else {

                getSupportActionBar().setTitle("Time Table");
            }
        }


        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,

                        false
                );

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(timetableAdapter);


        // The date text is the working copy of the selected day: extras, the week strip and
        // isToday all read it back from here.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        today = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // Both sides are parsed from the current date, so isToday starts true for the initial
        // screen.
        isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));

        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without a network, no request is sent, and the list and week strip stay empty until the
        // activity is recreated.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Shown before the request and dismissed in both callbacks.
            loadingDialog.show();

            loadTimetable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a date picker seeded from calendar. A pick inside the session moves the week strip to
     * that date; a pick outside it only shows a toast.
     */
    private void showDatePicker() {
        // Don't keep multiple date picker in fragment stack
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any earlier "date_dialog" is removed in the same transaction that shows the new one, so
        // only one picker is ever attached.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        final Fragment prevFragment = fragmentManager.findFragmentByTag("date_dialog");

        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }

        transaction.addToBackStack(null);

        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based, matching Calendar.MONTH.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Formatting then parsing back through "MMM dd, yyyy" drops the time of day, so
                // the result compares by day with today.
                final String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

                // This local variable shadows the field, so the field keeps the date set in
                // onCreate.
                Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", date);

                // AppUtils decides whether the picked date lies in the current session; the
                // displayed date changes only when it does.
                if (AppUtils.isInSession(selectedDate, TimeTableActivity.this)) {
                    mTxtDate.setText(date);
                    isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    // Today and past dates count as current
                    isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                    // Rebuilding the strip also re-filters the list to the picked weekday.
                    showWeekDays(TimeTableActivity.this, selectedDate);
                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show(transaction, "date_dialog");

        AppUtils.applyDatePickerTheme(this, datePicker);
    }

    /**
     * Fetches all timetable entries in one call, not just one week's. Results are handled on the
     * Retrofit callback.
     */
    private void loadTimetable() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));

        // User type 1 asks for the teacher passed in the intent; any other type asks for the
        // teacher stored in the session.
        if (SessionUtils.getUserType(this) == 1) {
            jsonObject.addProperty("TeacherId", teacherId);
        } else {
            jsonObject.addProperty("TeacherId", SessionUtils.getTeacherId(this));

        }


        // The token from AppUtils goes with the request; the body is the JSON built above.
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getTimeTable(AppUtils.getToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error or empty body skips parsing and only shows the response message.
                if (response.isSuccessful() && response.body() != null) {
                    final String status = response.body().get("Status").getAsString();

                    if (status.equalsIgnoreCase("Success")) {
                        // When TimeTableData is JSON null, neither the list nor the empty text is
                        // changed.
                        boolean timetableIsNull = response.body().get("TimeTableData").isJsonNull();
                        if (!timetableIsNull) {
                            final JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");

                            final GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing, plus a custom adapter for primitive boolean fields,
                            // lets entries whose flags are not strict JSON booleans still parse.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            final Gson gson = gsonBuilder.create();

                            // Replaced, not appended, so each successful load discards earlier
                            // entries.
                            timetableEntries = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TeacherTimetableEntry timetableItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), TeacherTimetableEntry.class);
                                    timetableEntries.add(timetableItem);
                                }

                                // The strip and filter are built only when at least one entry came
                                // back; an empty array just shows the empty text.
                                showWeekDays(TimeTableActivity.this, selectedDate);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any status other than "Success", compared ignoring case, shows the
                        // server's Message text.
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(TimeTableActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs after every branch of onResponse, so the dialog closes whether or not data
                // was parsed.
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(TimeTableActivity.this);
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
                // Network or parsing failures of the call itself show a generic not-responding
                // message.
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismissDialog(TimeTableActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * Menu item id 1 opens a bottom sheet with two fixed options; home closes the activity. Both
     * cases still pass the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = getSupportFragmentManager();
                ArrayList<OptionItem> options = new ArrayList<>();
                options.add(new OptionItem(R.drawable.attendance, "Attendance", "#FA8072"));
                options.add(new OptionItem(R.drawable.homework, "Work", "#aa6eab"));
                OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet(this, options);
                optionsBottomSheet.show(fm, "");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the seven days of the week that contains date, starting from the calendar's first day
     * of the week. For example, if the week starts on Sunday and date is a Wednesday, the items
     * run from Sunday through Saturday. Each item also carries date's own day number, so the strip
     * can mark it.
     */
    public void showWeekDays(Context context, Date date) {
        List<DayItem> dateList = new ArrayList<>();

        for (int i = 0; i <= 6; i++) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(date);
            // Setting DAY_OF_WEEK moves to the first day within the same week; adding i then steps
            // forward one day per item, so the seven days stay in one week even across a month
            // end.
            startDate.set(Calendar.DAY_OF_WEEK, startDate.getFirstDayOfWeek());
            startDate.add(Calendar.DAY_OF_YEAR, i);

            Date thisDate = startDate.getTime();
            String day = (String) DateFormat.format("EEE", thisDate);
            String dateNum = (String) DateFormat.format("dd", thisDate);

            // Same value for every item: the two-digit day of the selected date, used by the strip
            // to mark the selected day.
            String selectedDate = (String) DateFormat.format("dd", date);

            dateList.add(new DayItem(day, dateNum, selectedDate, startDate.getTimeInMillis()));
        }

        // Filtering uses the short day name of date, such as "Wed", in the device locale.
        String currentDay = (String) DateFormat.format("EEE", date);
        filterByDay(currentDay);

        // A new adapter is made on every call, and each tap rebuilds the strip around the tapped
        // day.
        AdapterHorizontalList adapterHorizontalList = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.ItemClickListener() {
            @Override
            public void onItemClick(final View view, DayItem item, int position) {

                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                // After this, isToday is true for today or any earlier day shown.
                isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                // Colours the tapped cell immediately; the rebuild below replaces the adapter
                // right after.
                TextView textView = view.findViewById(R.id.txtDate);
                textView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                textView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                filterByDay(item.dayName);
                // The tapped day's millis become the new selected date, so the strip re-marks that
                // day.
                showWeekDays(getApplicationContext(), new Date(item.timeInMillis));
            }
        });

        adapterHorizontalList.setItems(dateList);
        mRecyclerViewTime.setAdapter(adapterHorizontalList);
    }

    /**
     * Replaces the list with the entries whose stored day matches day, ordered by sort key, and
     * shows the empty text when nothing matches or nothing is loaded.
     */
    private void filterByDay(String day) {
        List<TeacherTimetableEntry> filteredList = new ArrayList<>();

        if (timetableAdapter != null) {
            // Clearing first means a day with no matches leaves the list empty, not showing the
            // previous day.
            timetableAdapter.clearItems();
            timetableAdapter.notifyDataSetChanged();
        }

        if (timetableEntries != null && timetableEntries.size() > 0) {

            for (int i = 0; i < timetableEntries.size(); i++) {
                final String entryDay = timetableEntries.get(i).getDay();

                Log.e("TimetableActivity", "" + entryDay.substring(0, Math.min(entryDay.length(), 3)));
                // Only the first three characters of the stored day are checked. For example,
                // "Monday" becomes "Mon", which "Mon" contains, while "Tuesday" becomes "Tue" and
                // is dropped.
                if (day.contains(entryDay.substring(0, Math.min(entryDay.length(), 3)))) {
                    filteredList.add(timetableEntries.get(i));
                }
            }

            Collections.sort(filteredList, new Comparator<TeacherTimetableEntry>() {
                @Override
                public int compare(TeacherTimetableEntry n1, TeacherTimetableEntry n2) {
                    // Pairs where either entry lacks a start time compare as equal; the order then
                    // comes from getSortKey.
                    if (n1.getStartTime() != null && n2.getStartTime() != null) {
                        return n1.getSortKey().compareTo(n2.getSortKey());
                    }
                    return 0;
                }
            });
            timetableAdapter.setItems(filteredList);
            timetableAdapter.notifyDataSetChanged();
            // Hidden here and shown again just below if no entry matched.
            mTxtEmpty.setVisibility(View.GONE);
        }

        if (filteredList.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open if the activity goes away before the request
        // returns.
        if (loadingDialog != null)
            loadingDialog.dismissDialog(this);
    }

    /**
     * Shows the entry's own option list. The chosen index picks the screen to open: 1 attendance,
     * 2 homework, 3 notice, 4 syllabus, 5 diary, 6 warning cards "W", 7 cards "A", 8 performance.
     */
    private void showOptionsDialog(final TeacherTimetableEntry entry) {

        FragmentManager fm = getSupportFragmentManager();

        TeacherTimetableDialog optionsDialog = new TeacherTimetableDialog(this, entry.getOptions(), new TeacherTimetableDialog.OptionSelectListener() {
            @Override
            public void onOptionSelected(int index) {
                Intent intent = null;
                Bundle bundle = new Bundle();

                switch (index) {
                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);

                        // Attendance gets the displayed date text, so it works on whichever day
                        // the strip or picker last selected.
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // User type 1 always sends DATE as true, and the shared field keeps that
                        // value afterwards.
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            isToday = true;
                        }
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }

                        bundle.putString("TaltaRex.intent.extra.CALL_FROM", "Dashboard");

                        break;

                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                        // Here TEACHER_ID is sent as a String, while the card screens below
                        // receive it as an int, so each receiver reads the type it is given.
                        bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);

                        break;

                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("TaltaRex.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.NOTICE_DAILY, entry.isDailyNotice());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);

                        break;

                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                        // The class name extra combines class and subject, for example a class
                        // "7A" and subject "Math" give "7A-Math".
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);

                        break;

                    case 5:
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());


                        break;

                    case 6:
                        // Cards screens take extras directly on the intent; the bundle stays empty
                        // and putExtras adds nothing.
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("TaltaRex.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("TaltaRex.intent.extra.card_type", "W");
                        // is_admin is true only for user type 1.
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            intent.putExtra("TaltaRex.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("TaltaRex.intent.extra.is_admin", false);
                        }

                        break;

                    case 7:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("TaltaRex.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("TaltaRex.intent.extra.card_type", "A");
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            intent.putExtra("TaltaRex.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("TaltaRex.intent.extra.is_admin", false);
                        }

                        break;

                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);

                        bundle.putString("TaltaRex.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("TaltaRex.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");

                        break;


                }
                // Indexes outside 1 to 8 leave intent null, so nothing is started.
                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }
        });

        optionsDialog.show(fm, "");
    }

}
