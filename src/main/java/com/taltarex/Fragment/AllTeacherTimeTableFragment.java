/*
 * Shows one class's timetable as a horizontal week strip above a vertical list of the periods for
 * the chosen day, and opens other screens for a period. On view creation setupLists builds both
 * lists and calls fetchTimeTable and fetchClasses. A successful timetable reply stores all entries
 * in timetableEntries and calls showWeek, which builds the strip around selectedDate and calls
 * filterEntriesByDay to fill the period list. The date picker, a tap on the strip and the class
 * picker behind the floating button all go back through showWeek or fetchTimeTable, sharing
 * selectedDate, isToday, dateText and classId. Period taps and the per-period option dialog turn
 * an entry's ids into extras for the target activity.
 */
package com.taltarex.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltarex.R;
import com.taltarex.adapter.AdapterHorizontalList;
import com.taltarex.adapter.AdminTecherTimeTableAdapter;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.dialog.ClassListDialog;
import com.taltarex.dialog.ClassTimetableDialog;
import com.taltarex.model.TimetableEntry;
import com.taltarex.model.OptionItem;
import com.taltarex.model.ClassItem;
import com.taltarex.model.DayItem;
import com.taltarex.ui.AllTeacherTimeTableActivity;
import com.taltarex.ui.AttendanceActivity;
import com.taltarex.ui.DiaryActivity;
import com.taltarex.ui.GalleryActivity;
import com.taltarex.ui.HomeworkTabActivity;
import com.taltarex.ui.LeaveApplicationsActivity;
import com.taltarex.ui.NoticeTabActivity;
import com.taltarex.ui.PerformanceTabActivity;
import com.taltarex.ui.StudentWarningCardListActivity;
import com.taltarex.ui.SyllabusCoveredNextScreen;
import com.taltarex.ui.TeacherProfileActivity;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.LoadingDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.base.ui.BaseFragment;
import core.network.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTeacherTimeTableFragment extends BaseFragment
        implements DatePickerDialog.OnDateSetListener {

  public static String TAG = "AllTeacherTimeTableFragment";

  RecyclerView timeTableList;
  RecyclerView previousWorkList;
  TextView dateText;
  TextView emptyView;
  FloatingActionButton fab;

  private Context context;
  private LoadingDialog loadingDialog;
  /**
   * Every period from the last successful timetable reply, for all days of the week;
   * filterEntriesByDay reads it without changing it, and it stays null until a successful reply
   * arrives.
   */
  private ArrayList<TimetableEntry> timetableEntries;
  private AdminTecherTimeTableAdapter timetableAdapter;
  /**
   * Class whose timetable is requested; starts from the CLASS_ID argument (0 when absent, as
   * Bundle.getInt defaults) and changes when a class is picked in the class list dialog.
   */
  private int classId;
  /**
   * The day the week strip is built around; fetchTimeTable's success path reuses it, so after a
   * class change the strip stays on the same day instead of returning to today.
   */
  private Date selectedDate;

  /**
   * True when the date in dateText equals todayString; recomputed on each strip tap and each
   * accepted picker date, and passed as the DATE extra to the homework and notice screens.
   */
  boolean isToday = false;

  /**
   * Tapping the date label opens the date picker; the chosen date comes back through onDateSet.
   */
  @OnClick(R.id.date) void onClick() {
    showDatePicker();
  }

  @OnClick(R.id.fab)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fab:
        // The class dialog opens only once fetchClasses has stored a non-empty list; before that,
        // or after that request failed, the button does nothing.
        if (classes != null && classes.size() > 0) {
          FragmentManager manager = getActivity().getSupportFragmentManager();
          ClassListDialog dialog = new ClassListDialog(getActivity(), classes, classId, "TimeTable", new ClassListDialog.ClassSelectListener() {
            @Override public void onPositionSelected(int which) {

            }

            @Override public void onClassSelected(int classId, String name) {
              ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(name);

              // Both the fragment's field and the activity's static selectedClassId are updated so
              // the two agree; the timetable is then fetched again for the new class while
              // selectedDate stays unchanged.
              AllTeacherTimeTableFragment.this.classId = classId;
              AllTeacherTimeTableActivity.selectedClassId = classId;
              if (NetworkUtils.isNetworkAvailable(context)) {
                loadingDialog.show();
                fetchTimeTable();
              } else {
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
              }
            }
          });
          dialog.show(manager, "");
        }
        break;
    }
  }

  /**
   * Holds the date last picked in onDateSet, initially the creation time; the attendance DATE
   * extra compares its formatted date with dateText, and strip taps do not move it.
   */
  private final Calendar calendar = Calendar.getInstance();
  /**
   * Classes for the class picker, filled by fetchClasses; it is replaced only on a successful
   * reply, so a failed request leaves it null or with the earlier list.
   */
  private ArrayList<ClassItem> classes;
  /**
   * True unless the arguments carry a USER_TYPE key; it selects the teacher or student timetable
   * endpoint and decides whether StudentId is sent.
   */
  private boolean teacherMode = true;
  /**
   * Handles taps inside a period row, choosing the action by the tapped view's id; each branch
   * fills intent and bundle for the start at the end, starts an activity itself, or opens the
   * options dialog.
   */
  private AdminTecherTimeTableAdapter.OnItemActionListener itemActionListener =
          new AdminTecherTimeTableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, TimetableEntry entry, int position) {
              Intent intent = null;
              Bundle bundle = null;
              switch (v.getId()) {
                case R.id.img_category:
                  showClassOptions(entry);
                  break;
                case R.id.btn_homework:
                  bundle = new Bundle();
                  intent = new Intent(context, HomeworkTabActivity.class);
                  bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                  bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                  bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                  // Homework receives isToday so it knows whether the shown day is today; the
                  // syllabus branch below always passes false.
                  bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                  break;
                case R.id.btn_syllabus:
                  bundle = new Bundle();
                  intent = new Intent(context, SyllabusCoveredNextScreen.class);
                  bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                  bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                  bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                  bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                  bundle.putBoolean("TaltaRex.intent.extra.DATE", false);
                  break;
                case R.id.btn_dot:
                  // For the dot button, position is read as an option number from 1 to 8; any
                  // other value leaves intent null and nothing starts.
                  switch (position){
                    case 1:
                      bundle = new Bundle();
                      intent = new Intent(context,NoticeTabActivity.class);
                      bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                      bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                      bundle.putString("TaltaRex.intent.extra.USer_TEACHER_ID",String.valueOf(entry.getUserTeacherId()));
                      bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                      bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", AllTeacherTimeTableFragment.this.dateText.getText().toString());
                      bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                      bundle.putString("extra_activity_from","AdminTeacherNotice");
                      bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                      break;
                    case 2:

                      bundle = new Bundle();
                      intent = new Intent(context,GalleryActivity.class);
                      bundle.putString("extra_activity_from", "GalleryAdmin");
                      bundle.putInt("TaltaRex.intent.extra.ID", entry.getTeacherId());
                      bundle.putString("extra_entity_for", "Teacher");
                      bundle.putString("TaltaRex.intent.extra.name", entry.getTeacherName());
                      break;
                    case 3:
                      bundle = new Bundle();
                      intent = new Intent(context, DiaryActivity.class);
                      bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                      bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                      bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                      bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                      break;
                    case 4:
                      bundle = new Bundle();
                      intent = new Intent(context, AttendanceActivity.class);
                      bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                      bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", AllTeacherTimeTableFragment.this.dateText.getText().toString());
                      bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                      bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                      // True only when calendar's date, formatted as "MMM dd, yyyy", equals
                      // dateText; e.g. after picking another day in the picker and then tapping
                      // today on the strip, isToday is true but this is false, because strip taps
                      // change dateText and not calendar.
                      bundle.putBoolean("TaltaRex.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", AllTeacherTimeTableFragment.this.calendar.getTimeInMillis()).equalsIgnoreCase(AllTeacherTimeTableFragment.this.dateText.getText().toString()));
                      // extra_activity_from carries a boolean here, whether this teacher is the
                      // class teacher, while other screens receive a string under the same key.
                      if (entry.isClassTeacher()) {
                        bundle.putBoolean("extra_activity_from", true);
                      } else {
                        bundle.putBoolean("extra_activity_from", false);
                      }
                      if (AppUtils.isCoordinator(context)) {
                        bundle.putString("TaltaRex.intent.extra.CALL_FROM", "coordinateClass");
                      }
                      break;
                    // Options 5 and 8 start the warning card list directly with card type "W" or
                    // "A" and only the teacher id, whereas the option dialog also passes subject,
                    // class and is_admin.
                    case 5:
                      startActivity(new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class)
                              .putExtra("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId())
                              .putExtra("TaltaRex.intent.extra.card_type", "W"));
                      break;
                    // Leave applications open only when AppUtils.isLeaveEnabled; otherwise a toast
                    // shows and the method returns before the final startActivity.
                    case 6:
                      if (AppUtils.isLeaveEnabled(getActivity())) {
                        bundle = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, LeaveApplicationsActivity.class);
                        bundle.putInt("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId());
                      } else {
                        Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                      }
                      break;
                    case 7:
                      bundle = new Bundle();
                      intent = new Intent(context, PerformanceTabActivity.class);
                      bundle.putString("TaltaRex.intent.extra.SUBJECT", entry.getSubjectName());
                      bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                      bundle.putString("TaltaRex.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                      bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                      bundle.putString("extra_activity_from", "teacherPerformance");
                      break;
                    case 8:
                      startActivity(new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class)
                              .putExtra("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId())
                              .putExtra("TaltaRex.intent.extra.card_type", "A"));
                      break;
                  }
                  break;
                default:
                  // Any other tapped view opens the teacher's profile, but only for user type 1;
                  // other users get no response.
                  if (AppUtils.getUserType(getActivity()) == 1) {
                    startActivity(new Intent(getActivity(), TeacherProfileActivity.class)
                            .putExtra("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId())));
                  }
                  break;
              }
              // bundle is non-null whenever intent is, since every branch that sets one also sets
              // the other.
              if (intent != null) {
                startActivity(intent.putExtras(bundle));
              }
            }
          };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * context is kept from here until onDetach sets it to null; the network callbacks check isAdded
   * before they use it.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                  Bundle savedInstanceState) {

    View root = layoutInflater.inflate(R.layout.activity_all_teacher_timetable, parent, false);
    fab = root.findViewById(R.id.fab);
    dateText = root.findViewById(R.id.date);
    emptyView = root.findViewById(android.R.id.empty);
    timeTableList = root.findViewById(R.id.recyclerTime);
    previousWorkList = root.findViewById(R.id.recyclerPreviousWork);
    bindViews(root);

    loadingDialog = new LoadingDialog(context, "Please wait...");

    Bundle data = getArguments();
    if (data != null) {
      // CLASS_ID defaults to 0 when missing; the mere presence of USER_TYPE, whatever its value,
      // switches to student mode.
      classId = data.getInt("TaltaRex.intent.extra.CLASS_ID");
      if (data.containsKey("TaltaRex.intent.extra.USER_TYPE")) {
        teacherMode = false;
      }
    }

    // User type 2 gets no class picker button.
    if (AppUtils.getUserType(getActivity()) == 2) {
      fab.setVisibility(View.GONE);
    } else {
      fab.setVisibility(View.VISIBLE);
    }

    // dateText and todayString use one format, "MMM dd, yyyy", so isToday is a plain
    // case-insensitive string comparison, true right after creation.
    dateText.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
    todayString = DateUtils.getCurrentDate("MMM dd, yyyy");
    isToday= todayString.equalsIgnoreCase(dateText.getText().toString());
    selectedDate = new Date();
    // setupLists must run after the views and loadingDialog are set, because it builds the adapter
    // and starts both requests, which show loadingDialog.
    setupLists();


    return root;
  }


  /**
   * Dismisses the loading dialog so it does not outlive the fragment; context is still set here
   * because onDetach runs later.
   */
  @Override
  public void onDestroy() {
    if (loadingDialog != null) {
      loadingDialog.dismissDialog(context);
    }
    super.onDestroy();
  }

  /**
   * After this context is null; both network callbacks return early when isAdded is false, before
   * they touch it.
   */
  @Override public void onDetach() {
    super.onDetach();
    context = null;
  }

  /**
   * Rebuilds the seven-day strip for the week holding date, refilters the period list for date's
   * weekday and dismisses the loading dialog; an exception is printed and the rest of the rebuild
   * is skipped.
   */
  private void showWeek(Context context, Date date) {
    selectedDate = date;
    try {
      List<DayItem> daysList = new ArrayList<>();

      for (int i = 0; i <= 6; i++) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Each pass restarts from date, moves to the first day of that week for the locale, then
        // adds i days; with Sunday first and a Wednesday date, i = 0..6 gives Sunday through
        // Saturday.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_YEAR, i);

        Date thisDate = calendar.getTime();
        String day = (String) DateFormat.format("EEE", thisDate);
        String dayNum = (String) DateFormat.format("dd", thisDate);
        // dateNum is the selected day of month and is the same on all seven items, while dayNum is
        // each item's own day of month.
        String dateNum = (String) DateFormat.format("dd", date);
        daysList.add(new DayItem(day, dayNum, dateNum, calendar.getTimeInMillis()));
      }

      // "EEE" formats in the device locale, e.g. "Wed", and filterEntriesByDay matches it against
      // the first three letters of each entry's day name.
      filterEntriesByDay((String) DateFormat.format("EEE", date));

      // A tap sets dateText and isToday from the tapped day, colours its date cell, filters, and
      // calls showWeek again, which filters a second time and replaces this adapter with one built
      // around the tapped day.
      AdapterHorizontalList adapter = new AdapterHorizontalList(context, timeTableList, new AdapterHorizontalList.ItemClickListener() {
        @Override
        public void onItemClick(View view, DayItem item, int position) {
          dateText.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
          isToday = todayString.equalsIgnoreCase(dateText.getText().toString());
          TextView textView = view.findViewById(R.id.txtDate);
          textView.setTextColor(AppUtils.getColor(context, android.R.color.white));
          textView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
          filterEntriesByDay(item.dayName);
          showWeek(context, new Date(item.timeInMillis));
        }
      });

      adapter.setItems(daysList);

      timeTableList.setAdapter(adapter);

      // This closes the loading dialog shown by fetchTimeTable on its success path, since that
      // path returns before reaching its own dismiss.
      if (loadingDialog != null) {
        loadingDialog.dismissDialog(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the period list with the entries whose day matches day, sorted by start time, and
   * toggles the empty view.
   */
  private void filterEntriesByDay(String day) {
    try {
      ArrayList<TimetableEntry> dayWiseEntries = new ArrayList<>();

      // Clearing first means a day with no periods, or no entries at all, shows an empty list
      // rather than the previous day's rows.
      if (timetableAdapter != null) {
        timetableAdapter.clear();
        timetableAdapter.refresh();
      }

      if (timetableEntries != null && timetableEntries.size() > 0) {
        timetableAdapter.clear();
        for (int i = 0; i < timetableEntries.size(); i++) {
          String entryDay = timetableEntries.get(i).getDay();
          // Only the first three letters count, case-insensitively: "Monday", "MON" and "Mon" all
          // match "Mon"; a day name shorter than three letters is compared whole.
          if (entryDay.substring(0, Math.min(entryDay.length(), 3)).equalsIgnoreCase(day)) {
            dayWiseEntries.add(timetableEntries.get(i));
          }
        }

        Collections.sort(dayWiseEntries, new Comparator<TimetableEntry>() {
          @Override
          public int compare(final TimetableEntry t0, final TimetableEntry t1) {
            int result = 0;
            try {
              SimpleDateFormat sdf =
                      new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
              // The start time is the part before the first "-": "09:30 AM-10:15 AM" gives "09:30
              // AM"; SimpleDateFormat.parse stops after the pattern, so a trailing space is
              // ignored, and the English locale lets AM and PM parse on any device.
              Date d1 = sdf.parse(t0.getTimeSlot().split("-")[0]);
              Date d2 = sdf.parse(t1.getTimeSlot().split("-")[0]);
              result = d1.compareTo(d2);
            } catch (ParseException e) {
              // unparsable start times are treated as equal
            }
            return result;
          }
        });

        // The empty view is hidden whenever any entries exist and is shown again below if none
        // fall on this day.
        emptyView.setVisibility(View.GONE);
        timetableAdapter.addItems(dayWiseEntries);
        timetableAdapter.refresh();
      }

      if (dayWiseEntries.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the per-period options dialog, told whether this teacher is the class teacher; the
   * chosen option number, 1 to 10, picks the screen and its extras.
   */
  private void showClassOptions(TimetableEntry entry) {
    FragmentManager manager = getActivity().getSupportFragmentManager();

    ClassTimetableDialog dialog =
            new ClassTimetableDialog(getActivity(), entry.isClassTeacher(), new ClassTimetableDialog.OptionListener() {
              @Override public void onOptionSelected(int option) {
                Intent intent = null;
                Bundle bundle = null;

                // Options 1 to 6 and 10 fill intent and bundle for the shared start below, 7 and 8
                // start the warning card list themselves, and 9 may return early.
                switch (option) {
                  case 1: // Syllabus
                    bundle = new Bundle();
                    intent = new Intent(context, SyllabusCoveredNextScreen.class);
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                    bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                    bundle.putBoolean("TaltaRex.intent.extra.DATE", false);
                    break;
                  case 2: // Homework
                    bundle = new Bundle();
                    intent = new Intent(context, HomeworkTabActivity.class);
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                    bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                    bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);
                    break;
                  case 3:
                    bundle = new Bundle();
                    intent = new Intent(context,NoticeTabActivity.class);
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                    bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                    bundle.putString("TaltaRex.intent.extra.USer_TEACHER_ID",String.valueOf(entry.getUserTeacherId()));
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                    bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", AllTeacherTimeTableFragment.this.dateText.getText().toString());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                    bundle.putString("extra_activity_from","AdminTeacherNotice");
                    bundle.putBoolean("TaltaRex.intent.extra.DATE", isToday);


                    break;
                  case 4:

                    bundle = new Bundle();
                    intent = new Intent(context,GalleryActivity.class);
                    bundle.putString("extra_activity_from", "GalleryAdmin");
                    bundle.putInt("TaltaRex.intent.extra.ID", entry.getTeacherId());
                    bundle.putString("extra_entity_for", "Teacher");
                    bundle.putString("TaltaRex.intent.extra.name", entry.getTeacherName());
                    break;
                  case 5: // Diary
                    bundle = new Bundle();
                    intent = new Intent(context, DiaryActivity.class);
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", entry.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                    bundle.putInt("TaltaRex.intent.extra.SUBJECT", entry.getSubjectId());
                    break;
                  case 6: // Attendance
                    bundle = new Bundle();
                    intent = new Intent(context, AttendanceActivity.class);
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                    bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", AllTeacherTimeTableFragment.this.dateText.getText().toString());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                    bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                    bundle.putBoolean("TaltaRex.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", AllTeacherTimeTableFragment.this.calendar.getTimeInMillis()).equalsIgnoreCase(AllTeacherTimeTableFragment.this.dateText.getText().toString()));
                    if (entry.isClassTeacher()) {
                      bundle.putBoolean("extra_activity_from", true);
                    } else {
                      bundle.putBoolean("extra_activity_from", false);
                    }
                    if (AppUtils.isCoordinator(context)) {
                      bundle.putString("TaltaRex.intent.extra.CALL_FROM", "coordinateClass");
                    }
                    break;
                  case 7:
                    // Card type "W" here and "A" in option 8; is_admin is true only for user type
                    // 1.
                    startActivity(new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class)
                            .putExtra("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId())
                            .putExtra("TaltaRex.intent.extra.SUBID", entry.getSubjectId())
                            .putExtra("TaltaRex.intent.extra.CLASS_ID",entry.getClassId())
                            .putExtra("TaltaRex.intent.extra.card_type", "W")
                            .putExtra("TaltaRex.intent.extra.is_admin", AppUtils.getUserType(getActivity()) == 1));
                    break;
                  case 8:
                    startActivity(new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class)
                            .putExtra("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId())
                            .putExtra("TaltaRex.intent.extra.SUBID", entry.getSubjectId())
                            .putExtra("TaltaRex.intent.extra.CLASS_ID",entry.getClassId())
                            .putExtra("TaltaRex.intent.extra.card_type", "A")
                            .putExtra("TaltaRex.intent.extra.is_admin", AppUtils.getUserType(getActivity()) == 1));
                    break;
                  // Same leave check as in the row's dot menu: with leave disabled a toast shows
                  // and the method returns before any activity starts.
                  case 9:
                    if (AppUtils.isLeaveEnabled(getActivity())) {
                      bundle = new Bundle();
                      intent = new Intent(AllTeacherTimeTableFragment.this.context, LeaveApplicationsActivity.class);
                      bundle.putInt("TaltaRex.intent.extra.TEACHER_ID", entry.getTeacherId());
                    } else {
                      Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                      return;
                    }
                    break;
                  case 10:
                    bundle = new Bundle();
                    intent = new Intent(context, PerformanceTabActivity.class);
                    bundle.putString("TaltaRex.intent.extra.SUBJECT", entry.getSubjectName());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", entry.getClassName());
                    bundle.putString("TaltaRex.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                    bundle.putString("TaltaRex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    break;
                }

                if (intent != null) {
                  startActivity(intent.putExtras(bundle));
                }
              }
            });
    dialog.show(manager, "");
  }

  /**
   * Sets up the horizontal week strip and the vertical period list with its adapter, then starts
   * both requests; the adapter has to exist before any timetable reply reaches filterEntriesByDay.
   */
  private void setupLists() {
    timeTableList.setHasFixedSize(true);
    timeTableList.setLayoutManager(
            new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    previousWorkList.setHasFixedSize(true);

    timetableAdapter = new AdminTecherTimeTableAdapter(itemActionListener);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    previousWorkList.setLayoutManager(layoutManager);
    previousWorkList.setAdapter(timetableAdapter);

    // The two requests run side by side, each showing the same loadingDialog and each dismissing
    // it in its own reply handling.
    fetchTimeTable();
    fetchClasses();
  }

  /**
   * Loads the class list for the class picker; offline it shows a toast and sends nothing.
   */
  private void fetchClasses() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }

    loadingDialog.show();
    try {
      JsonObject param = new JsonObject();
      param.addProperty("DbCon", AppUtils.getDbCon(getActivity()));
      // Coordinators of user type 3 send their own user id; every other user sends -1.
      if (AppUtils.getUserType(getActivity()) == 3 && AppUtils.isCoordinator(getActivity())) {
        param.addProperty("Id", AppUtils.getUserId(getActivity()));
      } else {
        param.addProperty("Id", -1);
      }

      // Every branch of the reply dismisses the loading dialog; failures show the server's Message
      // or the HTTP message as a toast.
      ApiClient.getInstance(getActivity()).getApiService().getClassList(AppUtils.getToken(getActivity()), param).enqueue(new Callback<JsonObject>() {
        @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          // A reply after the screen is left is dropped: there is no screen to show it on.
          if (!isAdded()) return;
          if (response.body() != null) {
            if (response.isSuccessful()) {
              if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                JsonArray classesArray = response.body().getAsJsonArray("Classes");
                classes = new ArrayList<>();
                // Lenient parsing with BooleanTypeAdapter for boolean fields, the same rules
                // fetchTimeTable uses for timetable entries.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                Gson gson = gsonBuilder.create();

                if (classesArray.size() > 0) {
                  for (int i = 0; i < classesArray.size(); i++) {
                    ClassItem item = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassItem.class);
                    classes.add(item);
                  }
                }

                if (loadingDialog != null) {
                  loadingDialog.dismissDialog(getActivity());
                }
              } else {
                if (loadingDialog != null) {
                  loadingDialog.dismissDialog(getActivity());
                }
                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
              }
            } else {
              if (loadingDialog != null) {
                loadingDialog.dismissDialog(getActivity());
              }
              Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
            }
          } else {
            if (loadingDialog != null) {
              loadingDialog.dismissDialog(getActivity());
            }
            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override public void onFailure(Call<JsonObject> call, Throwable t) {
          if (!isAdded()) return;
          if (loadingDialog != null) {
            loadingDialog.dismissDialog(getActivity());
          }
          Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Requests the timetable for classId from the teacher or the student endpoint and refreshes the
   * screen from the reply; offline it only shows a toast.
   */
  private void fetchTimeTable() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }

    loadingDialog.show();
    try {
      JsonObject param = new JsonObject();
      param.addProperty("DbCon", AppUtils.getDbCon(context));
      param.addProperty("ClassId", classId);
      // StudentId is sent only in student mode.
      if (!teacherMode) {
        param.addProperty("StudentId", AppUtils.getStudentId(context));
      }

      // teacher view and student view are served by different endpoints
      Call<JsonObject> call =
              teacherMode ? ApiClient.getInstance(context).getApiService()
                      .getTimeTable(AppUtils.getToken(getActivity()), param) : ApiClient.getInstance(context).getApiService()
                      .getStudentTimeTable(AppUtils.getToken(getActivity()), param);

      call.enqueue(new Callback<JsonObject>() {
        @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          // A reply after the screen is left is dropped: there is no screen to show it on.
          if (!isAdded()) return;
          if (response.isSuccessful()) {
            if (response.body() != null) {
              if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                // A successful reply has three outcomes: a non-empty TimeTableData replaces all
                // entries and rebuilds the week, an empty array hides the list and shows the empty
                // view, and a JSON null clears the entries as below.
                if (!response.body().get("TimeTableData").isJsonNull()) {
                  JsonArray timeTableArray = response.body().getAsJsonArray("TimeTableData");
                  GsonBuilder gsonBuilder = new GsonBuilder();
                  gsonBuilder.setLenient();
                  gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                  Gson gson = gsonBuilder.create();
                  // The entry list is replaced rather than appended to, so periods of an earlier
                  // class never mix in.
                  timetableEntries = new ArrayList<>();
                  if (timeTableArray.size() > 0) {
                    for (int i = 0; i < timeTableArray.size(); i++) {
                      TimetableEntry entry = gson.fromJson(timeTableArray.get(i).getAsJsonObject(), TimetableEntry.class);
                      timetableEntries.add(entry);
                    }
                    // Builds the week around selectedDate, the day now shown.
                    showWeek(context, selectedDate);
                    previousWorkList.setVisibility(View.VISIBLE);
                    return;
                  } else {
                    if (loadingDialog != null) {
                      loadingDialog.dismissDialog(context);
                    }
                    // An empty array leaves the adapter's rows as they were, but the list itself
                    // is hidden and the empty view is shown.
                    previousWorkList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                  }
                } else {
                  // A null list is a class with no periods: the previous class's rows go too.
                  timetableEntries = new ArrayList<>();
                  previousWorkList.setVisibility(View.GONE);
                  emptyView.setVisibility(View.VISIBLE);
                  // The loadingDialog == null checks only guard the shared dismiss at the end,
                  // which every branch except the two early returns above reaches.
                  if (loadingDialog == null) {
                    return;
                  }
                }
              } else {
                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                if (loadingDialog == null) {
                  return;
                }
              }
            } else {
              Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
              if (loadingDialog == null) {
                return;
              }
            }
          } else {
            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
            if (loadingDialog == null) {
              return;
            }
          }
          loadingDialog.dismissDialog(context);
        }

        // Covers network errors and replies Retrofit cannot read: a toast, then the dialog is
        // dismissed.
        @Override public void onFailure(Call<JsonObject> call, Throwable t) {
          if (!isAdded()) return;
          Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
          if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Today's date as "MMM dd, yyyy", captured once in onCreateView; isToday compares against it.
   */
  String todayString;

  /**
   * The picker always opens on today's date, not on the date now shown; its result goes to
   * onDateSet on this fragment.
   */
  private void showDatePicker() {
    final Calendar c = Calendar.getInstance();
    DatePickerDialog dpd = DatePickerDialog.newInstance(AllTeacherTimeTableFragment.this,
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
    );
    // Casts context to AppCompatActivity, so the host has to be one; the theme is applied right
    // after show.
    dpd.show(((AppCompatActivity) context).getSupportFragmentManager(),
            "Datepickerdialog");
    AppUtils.applyDatePickerTheme(context, dpd);
  }

  /**
   * calendar is set before the session check, so it keeps a rejected date too; the attendance
   * DATE extra compares against it.
   */
  @Override public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    // Formatting and parsing back through "MMM dd, yyyy" yields a Date at the start of that day,
    // dropping the time of day held in calendar.
    String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
    Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", date);

    // A date outside the session shows a toast and leaves the strip, dateText and isToday
    // unchanged.
    if (AppUtils.isInSession(selectedDate, context)) {

      isToday = todayString.equalsIgnoreCase(date);
      showWeek(context, selectedDate);

      // dateText is set after showWeek, which does not read it, so this order does not change the
      // result.
      dateText.setText(date);
    } else {
      Toast.makeText(context, "Time table is not available for this session.",
              Toast.LENGTH_SHORT).show();
    }
  }

  @Override @SuppressLint("AlwaysShowAction")
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The info item with id 1 is added only for user type 1, and onOptionsItemSelected reacts only to that id.
    if (AppUtils.getUserType(context) == 1) {
      menu.add(Menu.NONE,
              1,
              1,
              "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
  }


  /**
   * Item 1 opens a bottom sheet with the two fixed options listed below; no selection listener is
   * passed here, and the method always returns super's result.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1:

        FragmentManager fragmentManager =
                ((AppCompatActivity)context).getSupportFragmentManager();

        ArrayList<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(R.drawable.syllabus, "Syllbus", "#bcbc51"));
        options.add(new OptionItem(R.drawable.homework, "Work", "#aa6eab"));


        final OptionsBottomSheet sheet = new OptionsBottomSheet(context,
                options);
        sheet.show(fragmentManager, "");

        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
