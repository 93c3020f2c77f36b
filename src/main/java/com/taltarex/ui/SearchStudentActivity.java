/*
 * Lets a user search students by name on a remote service and act on each result row. Text from
 * the search box, or a name passed in the launching intent, goes through searchStudents, which
 * posts a JSON request via Retrofit and fills the shared SearchStudentAdapter from the response.
 * The row click listener built in setupRecyclerView opens other screens with student extras or
 * places a phone call. The call path shares selectedStudent with onRequestPermissionsResult, so a
 * call can go ahead once permission is granted. setupRecyclerView must run before any search,
 * because a search clears the adapter.
 */
package com.taltarex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltarex.Fragment.PreviousWarningCardFragment;
import com.taltarex.Fragment.PreviousWorkFragment;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.SearchStudentAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.db.PreferenceHelper;
import com.taltarex.model.Student;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.PermissionUtils;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other request code there is handed to the superclass.
     */
    private static final int ACTIVITY_CALL_PERMISSION = 4;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    /**
     * Created in setupRecyclerView; searchStudents clears and refills it, so it must exist before
     * the first search runs.
     */
    private SearchStudentAdapter adapter;

    /**
     * Shown when a search request is sent and dismissed from the Retrofit callbacks.
     */
    private LoadingDialog progressDialog;
    /**
     * Row the user last clicked; it is set before any permission request, so the call placed after
     * a grant dials this student's number.
     */
    private Student selectedStudent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_student;
    }

    /**
     * Bound to both the search field and the clear icon, but only the clear icon has a case, so
     * clicks on the field do nothing here; emptying the text also fires the watcher that hides the
     * icon again.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when a row opens ProfileActivityNew; an OK result reruns
        // the current search so the list reflects changes made there.
        if ((requestCode == 200) && (resultCode == RESULT_OK)) {
            searchStudents();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields; all code below reads them, so this must stay before any
        // view access.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setEditTextIcon(edtSearch, R.drawable.ic_search_black_24dp, this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchStudents();
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box has text, e.g. typing one character
                // shows it and deleting that character hides it.
                if (s.length() > 0) {
                    imgCross.setVisibility(View.VISIBLE);
                } else {
                    imgCross.setVisibility(View.GONE);
                }
            }
        });

        // Runs before the intent check below because searchStudents calls adapter.clear(), which
        // needs the adapter to exist.
        setupRecyclerView();

        // A caller may pass a name under this key; the box is prefilled and the search starts at
        // once, with no typing needed.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("TaltaRex.intent.extra.name"));
            searchStudents();
        }

        // Handles both the Search and Go keyboard actions; returning false for any other action
        // leaves it to default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    searchStudents();
                    return true;
                }
                return false;
            }
        });

        // Keeps the soft keyboard from opening by itself when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // The result arrives in onRequestPermissionsResult under ACTIVITY_CALL_PERMISSION.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS,ACTIVITY_CALL_PERMISSION);
    }

    private void setupRecyclerView() {
        // Declares that adapter content changes do not change the RecyclerView's own size, so it
        // can skip some layout passes.
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Student student, int position) {
                // Branches that open a screen fill bundle and intent, and the tail below attaches
                // and starts them; the call, profile and unmatched menu branches leave intent
                // null, so the tail does nothing for them.
                Bundle bundle = null;
                Intent intent = null;
                selectedStudent = student;
                switch (v.getId()) {
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("TaltaRex.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_dot:
                        // position is the option chosen from the row's menu
                        switch (position) {
                            // Positions 1 to 6 each pick an action; any other value leaves intent
                            // null and the click has no effect.
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("TaltaRex.intent.extra.CLASS_ID", student.getClassId());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("TaltaRex.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("TaltaRex.intent.extra.name", student.getName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Unlike the other branches, the student id is stored as a String
                                // here, so the receiving fragment has to read it with getString.
                                bundle.putString("TaltaRex.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("TaltaRex.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putString("TaltaRex.intent.extra.CALL_FROM", "StudentLeaves");
                                break;
                            case 5:
                                bundle = new Bundle();
                                PreferenceHelper helper = new PreferenceHelper();
                                // A stored preference flag chooses which fee screen opens; either
                                // screen receives the student's admission code.
                                boolean isEasyFee = helper.getBoolean(SearchStudentActivity.this, "IsEasyFee");
                                if (isEasyFee)
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                else
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                bundle.putString("TaltaRex.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;

                            case 6:
                                // If call permission is already held, this dials straight away.
                                // Otherwise it asks for permission, first showing a rationale
                                // snackbar with an OK action when the system says one is due. The
                                // call then happens from onRequestPermissionsResult.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this,
                                        PermissionUtils.CALL_PERMISSIONS)){
                                         callStudent(selectedStudent);
                                }
                                else
                                {
                                    if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSIONS)) {
                                        Snackbar.make(mRecyclerView,  R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        }).show();
                                    } else {
                                        requestCallPermission();
                                    }
                                }
                                break;
                        }
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("TaltaRex.intent.extra.frag_tag", PreviousWorkFragment.TAG);
                        bundle.putInt("TaltaRex.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("TaltaRex.intent.extra.frag_tag", "PreviousNoticeFragment");
                        bundle.putString("TaltaRex.intent.extra.PARENT_ID", String.valueOf(student.getParentId()));
                        bundle.putString("TaltaRex.intent.extra.name", student.getName());
                        break;
                    // Same permission flow as menu option 6, but the number is dialled through
                    // AppUtils.callNumber instead of callStudent.
                    case R.id.txt_contactNumber:
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSIONS)) {
                            AppUtils.callNumber(SearchStudentActivity.this,selectedStudent.getContactNumber());
                        } else {
                            if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSIONS)) {
                                Snackbar.make(mRecyclerView,  R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestCallPermission();
                                    }
                                }).show();
                            } else {
                                requestCallPermission();
                            }
                        }
                        break;

                    default:
                        // Any other view in the row opens the profile for a result; request code
                        // 200 brings control back to onActivityResult, which refreshes the search.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class)
                                .putExtra("TaltaRex.intent.extra.STUDENT_ID", student.getStudentId())
                                .putExtra("TaltaRex.intent.extra.diary_item", student), 200);
                        break;
                }

                if (intent != null) {
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }

                    startActivity(intent);
                }
            }
        });

        // Vertical list in normal top-to-bottom order, attached only after the adapter and its
        // click listener exist.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ACTIVITY_CALL_PERMISSION) {
            // On a full grant the call starts once the confirmation snackbar is shown, using
            // selectedStudent from the click that asked for permission; a refusal only shows a
            // message.
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(mRecyclerView,  "Permission granted.",
                        Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                     @Override
                     public void onShown(Snackbar snackbar) {
                         super.onShown(snackbar);
                         AppUtils.callNumber(SearchStudentActivity.this,selectedStudent.getContactNumber());
                     }
                 }).show();
            } else {

                Snackbar.make(mRecyclerView, "Permissions not granted. ",
                        Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);

                    }
                })
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Dials the number directly with ACTION_CALL, so call permission must already be held; the
     * click handler checks it before calling this.
     */
    @SuppressLint("MissingPermission")
    public void callStudent(Student student){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and surrounding whitespace trimmed, then only the first
        // comma-separated entry is kept, e.g. "123:456,789" becomes "123456,789" and then
        // "123456".
        String number = student.getContactNumber().replace(":", "").trim();

        if (number.contains(",")) {
            number = number.split(",")[0];
        }
        callIntent.setData(Uri.parse("tel:"+number));
        startActivity(callIntent);
    }

    private void searchStudents() {
        hideKeyboard();
        // An empty box stops here with a hint, before any network check or request.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(SearchStudentActivity.this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(SearchStudentActivity.this)) {
            Toast.makeText(SearchStudentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();

            // Old results are removed before the request is sent, so they stay gone even if the
            // request fails.
            adapter.clear();

            JsonObject params = new JsonObject();
            params.addProperty("DbCon", AppUtils.getDbCon(this));
            params.addProperty("IsCord", AppUtils.isCoordinator(this));
            params.addProperty("Searchstring", edtSearch.getText().toString());
            // User type 3 sends its own user id as TeacherId, e.g. a stored id of "42" sends 42,
            // so that id must parse as an integer; every other user type sends -1.
            if (AppUtils.getUserType(this) == 3) {
                params.addProperty("TeacherId", Integer.parseInt(AppUtils.getUserId(this)));
            } else {
                params.addProperty("TeacherId", -1);
            }

            ApiClient.getInstance(this).getApiService().searchStudent(AppUtils.getToken(this),
                    params)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Successful HTTP responses branch on the body's Status field: "OK"
                            // only closes the dialog, "Success" reads the Students array, and any
                            // other status shows the HTTP message.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // A JSON null Students value only shows a toast and leaves
                                        // the no-record layout unchanged, while an empty array
                                        // makes that layout visible.
                                        if (!response.body().get("Students").isJsonNull()) {
                                            JsonArray list = response.body().getAsJsonArray("Students");
                                            ArrayList<Student> searchedStudent = new ArrayList<>();
                                            if (list.size() > 0) {
                                                // The Gson instance is lenient and uses
                                                // BooleanTypeAdapter for primitive boolean fields;
                                                // it is built once per response, and only when there
                                                // are rows.
                                                GsonBuilder builder = new GsonBuilder();
                                                Gson gson;
                                                builder.setLenient();
                                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                                gson = builder.create();
                                                for (int i = 0; i < list.size(); i++) {
                                                    Student student = gson.fromJson(list.get(i).getAsJsonObject(), Student.class);
                                                    searchedStudent.add(student);
                                                }
                                                // The adapter was cleared when the request was sent,
                                                // so addAll replaces the previous results instead of
                                                // appending to them.
                                                adapter.addAll(searchedStudent);
                                                adapter.notifyDataSetChanged();
                                                mLayoutNoRecord.setVisibility(View.GONE);
                                            }
                                            else
                                            {
                                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                                Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                                // Runs after every branch of a successful HTTP response, including
                                // "OK", where the dialog was already dismissed above.
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(SearchStudentActivity.this);
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(SearchStudentActivity.this);
                                }
                                Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Transport failures and response conversion errors arrive here: the
                            // dialog closes and a generic not-responding message is shown.
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(SearchStudentActivity.this);
                            }
                            Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
