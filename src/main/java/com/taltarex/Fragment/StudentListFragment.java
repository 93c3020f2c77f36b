/*
 * Shows the students of one class in a list and sends taps on a student's buttons to other
 * screens. The list comes either from a parcelable list in the arguments or from the server call
 * in loadStudents, which replaces the shared students field and the adapter rows. Search, sort and
 * clearing the search all read that field and refill the adapter from it, so a new load changes
 * what they work on. The phone actions check the call permission and, when it is missing, ask for
 * it with request code 4; onRequestPermissionsResult then dials selectedStudent, the student
 * tapped last. The default tap opens ProfileActivityNew with request code 200, and a RESULT_OK
 * return reloads the list.
 */
package com.taltarex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.taltarex.R;
import com.taltarex.adapter.AllStudentAdapterNew;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.dialog.SortStudentDialog;
import com.taltarex.db.PreferenceHelper;
import com.taltarex.model.OptionItem;
import com.taltarex.model.Student;
import com.taltarex.ui.AdminEasyFeeDetailsActivity;
import com.taltarex.ui.FeeDetailsActivity;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.GalleryActivity;
import com.taltarex.ui.LeaveApplicationsActivity;
import com.taltarex.ui.OutpassActivity;
import com.taltarex.ui.PerformanceActivity;
import com.taltarex.ui.ProfileActivityNew;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.PermissionUtils;

import core.base.ui.BaseFragment;
import core.network.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListFragment extends BaseFragment {
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Set in onAttach and cleared in onDetach; used for toasts, intents, the loading dialog and
     * the API client.
     */
    private Context context;
    private AllStudentAdapterNew studentAdapter;
    private LoadingDialog progressDialog;
    /**
     * The full current list. Search results go into separate lists, so this keeps every row while
     * a filter shows. It is null until a load succeeds or the arguments supply a list.
     */
    private ArrayList<Student> students;
    /**
     * Read from the arguments in onCreateView and sent as ClassId on each load; getInt leaves it 0
     * when the key is absent.
     */
    private int classId;
    /**
     * Set at the start of every list tap, before the switch, so a later permission result dials
     * the student tapped last.
     */
    private Student selectedStudent;
    /**
     * Turned false when the list comes from the arguments, which hides the info icon in
     * onCreateOptionsMenu.
     */
    private boolean showInfoMenu = true;
    /**
     * Sent as SortBy on each load and set to "RollNo" or "Name" by the sort dialog.
     */
    private String sortBy = "RollNo";
    /**
     * Handed to SortStudentDialog when it opens: 1 goes with "RollNo" and 2 with "Name".
     */
    private int sortType = 1;

    /**
     * Asks the server for the class's students and, on success, replaces students and the adapter
     * rows. Without a network it only shows a toast and returns, so the list stays as it was. The
     * loading dialog is shown first and dismissed on each callback path that runs while the
     * fragment is still added.
     */
    private void loadStudents() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        try {
            // DbCon, ClassId, SortBy and a fixed SubjectId of -1 go with every request; SortBy
            // sets the order the server returns.
            final JsonObject param = new JsonObject();
            param.addProperty("DbCon", AppUtils.getDbCon(context));
            param.addProperty("ClassId", classId);
            param.addProperty("SortBy", sortBy);
            param.addProperty("SubjectId", -1);

            Call<JsonObject> listCall = ApiClient.getInstance(context).getApiService()
                    .getStudentsByClass(AppUtils.getToken(getActivity()),
                            param);

            // enqueue returns at once and the callbacks run later, so the fields may have changed
            // by then.
            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A reply after the screen is left is dropped: there is no screen to show it on.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared ignoring case; any other value shows the server's
                        // Message instead.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null Students leaves the list and the adapter as they were,
                            // and the empty text is not shown.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Students");

                                // Lenient parsing, with BooleanTypeAdapter for primitive boolean
                                // fields; a new Gson is built for each response.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                // A fresh list replaces students, so search and sort from now on
                                // work on this result.
                                students = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Student student = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Student.class);
                                        // Every parsed student starts selected.
                                        student.setSelected(true);
                                        students.add(student);
                                    }
                                    // Old rows are cleared before the new list is set, so no row
                                    // from a previous load stays.
                                    studentAdapter.clear();
                                    studentAdapter.setItems(students);
                                    studentAdapter.notifyDataSetChanged();
                                    mTxtEmpty.setVisibility(View.GONE);
                                } else {
                                    // Rows from an earlier load go, so only the empty text shows.
                                    studentAdapter.clear();
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An HTTP error or an empty body shows the HTTP status message.
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    // Reached on every path that gets past the isAdded check, including a
                    // non-success Status.
                    if (progressDialog != null) progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Same guard as in onResponse; the loading dialog is then dismissed by
                    // onDestroyView.
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) progressDialog.dismiss(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 4 is the one onRequestPermissionsResult matches. Requesting through the
     * fragment sends the answer back to this fragment.
     */
    private void requestCallPermission() {
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    /**
     * Opens SortStudentDialog with the current sortType and applies the choice. "Name" sorts the
     * held list on the device with no server call; "RollNo" records the choice and reloads so the
     * server orders by roll number. Any other value does nothing.
     */
    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        SortStudentDialog sortStudentDialog = new SortStudentDialog(sortType, new SortStudentDialog.OnSortSelectedListener() {
            @Override
            public void onSortSelected(String sortBy) {
                switch (sortBy) {
                    case "Name":
                        StudentListFragment.this.sortBy = sortBy;
                        sortType = 2;

                        // With no list held yet, choosing Name only records it, and the next load
                        // sends SortBy Name.
                        if (students != null) {
                            // Names are compared in lower case: "bob" and "Carl" compare as "bob"
                            // and "carl", so bob comes first, while a plain compare would put
                            // "Carl" first because 'C' sorts before 'b'.
                            Collections.sort(students, new Comparator<Student>() {
                                @Override
                                public int compare(Student o1, Student o2) {
                                    return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                                }
                            });

                            // The whole sorted list replaces the rows, even when a search filter
                            // was showing.
                            studentAdapter.clear();
                            studentAdapter.setItems(students);
                        }
                        break;

                    case "RollNo":
                        sortType = 1;
                        StudentListFragment.this.sortBy = sortBy;
                        // The server does the roll-number ordering, so this needs the network;
                        // without it only a toast shows and the list keeps its old order.
                        loadStudents();
                        break;
                }
            }
        });
        sortStudentDialog.show(fm, "");
    }

    /**
     * Dismisses the loading dialog with the view, because callbacks that arrive after the fragment
     * leaves return before dismissing it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (progressDialog != null) progressDialog.dismiss(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the context stored by onAttach. Callbacks that arrive after this see a null context.
        context = null;
    }

    /**
     * Item id 1 opens an OptionsBottomSheet with Attendance and Notice entries; what those entries
     * do is up to the sheet. The value from super is returned even when item 1 was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Item id 1 is the info icon added in onCreateOptionsMenu.
            case 1:
                FragmentManager fm = getActivity().getSupportFragmentManager();

                ArrayList<OptionItem> items = new ArrayList<>();
                // Each option gets an icon, a label and a colour as a hex string.
                items.add(new OptionItem(R.drawable.attendance, "Attendance", "#FA8072"));
                items.add(new OptionItem(R.drawable.notice, "Notice", "#97afc3"));

                OptionsBottomSheet sheet = new OptionsBottomSheet(context, items);
                sheet.show(fm, "");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the fab is bound to this handler, and it opens the sort dialog.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                showSortDialog();
                break;
        }
    }

    /**
     * Dials with ACTION_CALL, so the call permission must already be held. The stored phone may
     * hold colons and several numbers split by commas: "111:222,333" becomes "111222,333" after
     * the colons go, and then "111222", the first number.
     */
    public void callStudent(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        String phone = student.getPhone().replace(":", "").trim();
        if (phone.contains(",")) {
            String[] phoneArray = phone.split(",");
            phone = phoneArray[0];
        }

        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    /**
     * Handles request code 4 only; other codes go to super. When PermissionUtils.allGranted
     * accepts the results, a Snackbar shows and callStudent dials selectedStudent. Otherwise a
     * longer Snackbar shows and nothing is dialed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 4 is the request code used for the call permission
        if (requestCode == 4) {
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);

                                // Dialing waits for onShown, so the call starts after the message
                                // is on screen.
                                callStudent(selectedStudent);
                            }
                        })
                        .show();
            } else {
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                            }
                        })
                        .show();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without setHasOptionsMenu, onCreateOptionsMenu is not called for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when opening the student profile
        if (requestCode == 200 && resultCode == Activity.RESULT_OK)
            loadStudents();
    }

    /**
     * Keeps the host context for use until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Adds the info icon as item id 1 only for user type 1 and only when the list did not come
     * from the arguments. SHOW_AS_ACTION_ALWAYS keeps it on the bar, and the SuppressLint
     * annotation silences the lint check on that flag.
     */
    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (AppUtils.getUserType(context) == 1 && showInfoMenu)
            menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Inflates the shared layout, hides its time list and date, shows the search box and fab, and
     * builds the adapter with the tap router. It then shows the list passed in the arguments or
     * starts a load, and adds the search listeners last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);

        bindViews(view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        AppUtils.setEditTextIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        // getInt leaves classId 0 when the key is absent.
        if (getArguments() != null) classId = getArguments().getInt("TaltaRex.intent.extra.CLASS_ID");

        mRecyclerView.setHasFixedSize(true);

        // Sends a tap on to another screen by the id of the view tapped. For btn_dot, the position
        // value picks one of cases 1 to 7, and any other value opens nothing.
        studentAdapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnStudentClickListener() {
            @Override
            public void onStudentClick(View view, Student student, int position) {
                selectedStudent = student;

                // Most cases fill bundle and intent, and the single launch at the end starts them.
                // Cases that start an activity themselves or handle a call leave intent null, so
                // that launch skips them.
                Bundle bundle = null;
                Intent intent = null;

                switch (view.getId()) {
                    case R.id.btn_dot:
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getId());
                                bundle.putInt("TaltaRex.intent.extra.CLASS_ID", classId);
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("TaltaRex.intent.extra.ID", student.getId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("TaltaRex.intent.extra.name", student.getName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                bundle.putString("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // STUDENT_ID is put as a String here and in case 7, but as an int
                                // in cases 1 and 4 and for attendance and homework; each receiving
                                // screen has to read the type it is given.
                                bundle.putString("TaltaRex.intent.extra.STUDENT_ID", String.valueOf(student.getId()));
                                bundle.putString("TaltaRex.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // When leave is off, a toast shows and the return skips the launch
                                // at the end.
                                if (AppUtils.isLeaveEnabled(getContext())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getId());
                                    bundle.putString("TaltaRex.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 5:
                                bundle = new Bundle();
                                // The IsEasyFee preference picks which fee screen opens; both
                                // receive the admission code.
                                boolean isEasyFee = new PreferenceHelper().getBoolean(context, "IsEasyFee");
                                intent = isEasyFee ?
                                        new Intent(context, AdminEasyFeeDetailsActivity.class) :
                                        new Intent(context, FeeDetailsActivity.class);
                                bundle.putString("TaltaRex.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;
                            // With the permission already held, AppUtils.callNumber dials at once.
                            // Otherwise the permission is requested, and the dialing happens later
                            // through callStudent in onRequestPermissionsResult.
                            case 6:
                                // Check if the call permission has been granted
                                if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                    // Permission is already available, place the call
                                    AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                                } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                    // Show the rationale and request permission from its action
                                    Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                            Snackbar.LENGTH_INDEFINITE)
                                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    requestCallPermission();
                                                }
                                            }).show();
                                } else {
                                    // No rationale needed, request permission directly
                                    requestCallPermission();
                                }

                                break;
                            case 7:
                                // Started here directly, so intent stays null and the launch at
                                // the end does nothing.
                                startActivity(new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("TaltaRex.intent.extra.STUDENT_ID", String.valueOf(student.getId()))
                                        .putExtra("TaltaRex.intent.extra.CALL_FROM", "Student"));
                                break;
                        }
                        break;

                    // Opens the attendance report inside FragmentHolderActivity for this student.
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);

                        bundle.putString("TaltaRex.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getId());
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    // Same permission flow as option 6 of btn_dot.
                    case R.id.imgPhone:
                        // Check if the call permission has been granted
                        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                            // Permission is already available, place the call
                            AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                        } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                            // Show the rationale and request permission from its action
                            Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            requestCallPermission();
                                        }
                                    }).show();
                        } else {
                            // No rationale needed, request permission directly
                            requestCallPermission();
                        }


                        break;

                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("TaltaRex.intent.extra.frag_tag", PreviousWorkFragment.TAG);
                        bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getId());
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("TaltaRex.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The notice screen is keyed by the parent id, not the student id.
                        bundle.putString("TaltaRex.intent.extra.PARENT_ID", student.getParentId());
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        break;

                    // Any other view opens the profile for result 200, and the return skips the
                    // launch at the end; a RESULT_OK return reloads the list in onActivityResult.
                    default:
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class)
                                .putExtra("TaltaRex.intent.extra.STUDENT_ID", student.getId())
                                .putExtra("TaltaRex.intent.extra.CLASS_ID", classId)
                                .putExtra("TaltaRex.intent.extra.diary_item", student), 200);
                        return;
                }

                // Extras are attached only when a case filled a bundle.
                if (intent != null) startActivity(bundle != null ? intent.putExtras(bundle) : intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(studentAdapter);

        // Created before the first load below, because loadStudents shows it.
        progressDialog = new LoadingDialog(context, "Please wait...");

        // A list passed under the diary_item key is shown as given: no server load and no info
        // icon, though classId is still read.
        if (getArguments() != null && getArguments().containsKey("TaltaRex.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("TaltaRex.intent.extra.diary_item");
            if (students.size() > 0) {
                studentAdapter.setItems(students);
                studentAdapter.notifyDataSetChanged();
            } else mTxtEmpty.setVisibility(View.VISIBLE);

            // Rebuilds the menu so onCreateOptionsMenu sees showInfoMenu as false.
            getActivity().invalidateOptionsMenu();
        } else loadStudents();

        // The search key on the keyboard runs the same filter as typing: a case-insensitive
        // substring match on the name. It returns true to consume the search action, even when no
        // students are held and nothing changes.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<Student> searchStudents = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                                searchStudents.add(students.get(i));
                        }

                        studentAdapter.clear();

                        if (searchStudents.size() > 0) {
                            studentAdapter.setItems(searchStudents);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                    return true;
                }
                return false;
            }
        });

        // Filters as the user types, from the full students list each time, so deleting a letter
        // widens the result again.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "an" keeps "Anita" and "Rohan" and drops "Mira". When no
                // students are held, the rows stay as they are.
                if (s.length() > 0) {
                    ArrayList<Student> searchStudent = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            if (students.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))
                                searchStudent.add(students.get(i));
                        }

                        // Rows are cleared first, so a search with no match leaves only the empty
                        // text.
                        studentAdapter.clear();

                        if (searchStudent.size() > 0) {
                            studentAdapter.setItems(searchStudent);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the text restores the full list in its current order, and the empty
                    // text only when that list is empty.
                    studentAdapter.clear();
                    studentAdapter.setItems(students);
                    mTxtEmpty.setVisibility(students != null && students.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }
}
