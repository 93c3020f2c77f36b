/*
 * Shows a paged list of a class's previous works and opens the detail screen for a tapped work.
 * onCreateView picks one of three sources from the arguments: a student's day report for the admin
 * student list, a JSON array passed in the arguments, or the paged previous-works request. Every
 * source ends in showWorks, which fills the adapter. A cursor holds the id of the last loaded
 * work, -1 meaning "from the start". The endless scroll listener requests the next page only after
 * a full page has arrived. A RESULT_OK from either screen started with code 101 resets the cursor
 * and reloads from the first page.
 */
package com.taltarex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.PreviousWorkAdapterNew;
import com.taltarex.api.ApiClient;
import com.taltarex.model.HomeworkItem;
import com.taltarex.model.OptionItem;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.ViewDetailsActivity;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.EndlessScrollListener;
import com.taltarex.utils.LoadingDialog;

import core.network.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousWorkFragment extends Fragment {

    /**
     * Public and static, so other code can read it, but it holds "PreviousHomeworkFragment" rather
     * than this class's own name.
     */
    public static String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;

    private PreviousWorkAdapterNew adapter;
    private LoadingDialog loadingDialog;

    private String className;
    private String teacherId;

    private boolean isAdmin;
    /**
     * Cleared when the arguments name another source, so the previous-works fetch at the end of
     * onCreateView runs only when neither the day report nor a JSON array was used.
     */
    private boolean loadOnStart = true;
    /**
     * Set to true by showWorks only when a page holds at least 20 works, and set back to false by
     * the scroll listener before it asks for the next page. A second scroll event can then never
     * start a duplicate request while one is in flight.
     */
    private boolean hasMoreData;

    private JsonArray works;

    private int studentId;
    private int teacherClassId;

    /**
     * Paging cursor sent as ChunkStart: -1 asks for the first page and tells showWorks to clear
     * the adapter; after that it holds the id of the last work added.
     */
    private int chunkStart = -1;
    private Context context;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerPreviousWork);

        emptyText = (TextView) view.findViewById(R.id.empty_text);
        noRecordLayout = (RelativeLayout) view.findViewById(R.id.relative_no_record);
        noRecordImage = (ImageView) view.findViewById(R.id.image_no_record);

        // The drawable is copied and mutated before the tint is applied, so the multiply filter
        // changes only this image and not other users of the same shared drawable.
        Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.homework);
        background = background.getConstantState().newDrawable().mutate();
        background.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(background);

        emptyText.setText("Work not found.");

        // Each tap copies the work's fields into extras for ViewDetailsActivity. teacherId and
        // isAdmin are read when the tap happens, so they carry the values set later in
        // onCreateView.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View itemView, HomeworkItem work, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("TaltaRex.intent.extra.TYPE", work.getType());
                // Tests keep the time ("MMM dd yyyy hh:mma") while other types show only the date.
                // If the conversion throws, the extra is left out and the tap still opens the
                // screen.
                try {
                    bundle.putString("TaltaRex.intent.extra.DATE", work.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma")
                            : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", work.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma")
                            : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(AppUtils.FILE_TYPE, work.getFileType());
                bundle.putString("TaltaRex.intent.extra.DESCRIPTION", work.getDescription());
                bundle.putString("TaltaRex.intent.extra.SUBJECT", work.getSubject());
                bundle.putString("TaltaRex.intent.extra.TEACHER", work.getTeacher());
                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", work.getClassName());
                bundle.putInt("TaltaRex.intent.extra.WORK_ID", work.getWorkId());
                bundle.putInt("TaltaRex.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                bundle.putString("TaltaRex.intent.extra.CALL_FROM", PreviousWorkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("TaltaRex.intent.extra.IMAGES", work.getImages());
                bundle.putBoolean("TaltaRex.intent.extra.enable_comment", work.isCommentEnabled());
                bundle.putBoolean("TaltaRex.intent.extra.is_solution", work.isSolution());
                bundle.putString(AppUtils.IMAGE_URL, work.getImageUrl());
                bundle.putString(AppUtils.FILE_TYPE, work.getFileType());
                bundle.putString("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                bundle.putBoolean("TaltaRex.intent.extra.is_admin", isAdmin);
                // is_delete is always true for works opened from this list.
                bundle.putBoolean("TaltaRex.intent.extra.is_delete", true);

                // The comment and solution lists are added only when they are non-empty, so the
                // detail screen sees an absent key rather than an empty string.
                if (!TextUtils.isEmpty(work.getComments())) {
                    bundle.putString(AppUtils.comment_list, work.getComments());
                }
                if (!TextUtils.isEmpty(work.getSolutions())) {
                    bundle.putString(AppUtils.solution_list, work.getSolutions());
                }
                // Uses request code 101, the same code as the add screen. onActivityResult reloads the list from
                // the start after either one returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItems) {
                // The flag is cleared first so that the scroll events that follow do nothing until
                // showWorks sees another full page.
                if (hasMoreData) {
                    hasMoreData = false;
                    loadPreviousWorks();
                }
            }
        });

        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        // The admin check is nested inside containsKey, so when extra_activity_from holds any
        // other value, neither the day report nor the JSON branch runs and loadOnStart stays true.
        final Bundle extras = getArguments();
        if (extras != null) {

            if (extras.containsKey("extra_activity_from")) {
                if (extras.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = extras.getInt("TaltaRex.intent.extra.STUDENT_ID");
                    loadOnStart = false;

                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadStudentDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (extras.containsKey("TaltaRex.intent.extra.JSON")) {
                // The works come from the extra, so the fetch at the end of onCreateView is skipped.
                loadOnStart = false;
                // The parsed array goes straight to showWorks while chunkStart is still -1, so the
                // adapter is cleared first. The cursor becomes the last id, but no previous-works
                // request follows.
                JsonParser parser = new JsonParser();
                showWorks(parser.parse(extras.getString("TaltaRex.intent.extra.JSON")).getAsJsonArray());
            }
            // These values are read after the source branch above. loadStudentDayReport does not
            // need them because it sends only studentId.
            teacherClassId = extras.getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID");
            teacherId = extras.getString("TaltaRex.intent.extra.TEACHER_ID");
            className = extras.getString("TaltaRex.intent.extra.CLASS_NAME");

            if (extras.containsKey("TaltaRex.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("TaltaRex.intent.extra.is_admin");
            }
        }

        // Only the default source shows the dialog and fetches here. With no network, a toast is
        // shown and the list stays empty.
        if (loadOnStart) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs before onDetach, so context is still set when the dialog is dismissed
        // here.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the two menu hooks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the add button (item id 2). Every user gets the info button (item
        // id 1).
        if (AppUtils.getUserType(getActivity()) == 1) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT |
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            // The info item opens a bottom sheet of filter options. User type 2 gets only the
            // first four; other types also get the three approval states.
            case 1:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ArrayList<OptionItem> arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                arrayList.add(new OptionItem(R.drawable.ic_test_color, "Test", ""));
                arrayList.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
                arrayList.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));
                if (AppUtils.getUserType(getActivity()) != 2) {
                    arrayList.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    arrayList.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                    arrayList.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet(getActivity(), arrayList);
                optionsBottomSheet.show(fragmentManager, "");
                break;
            case 2:
                // The DATE key carries a boolean here, while the detail screen receives a string
                // under the same key. FragmentHolderActivity is told which fragment to host
                // through frag_tag.
                bundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                bundle.putString("TaltaRex.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", className);
                bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resetting the cursor to -1 makes the next showWorks clear the adapter, so the list is
        // rebuilt from the first page instead of appended to.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the student's day report for tomorrow with the "PENDING" effective text, and shows
     * the Works array it contains.
     */
    private void loadStudentDayReport() {
        JsonObject parameter = new JsonObject();
        Calendar c = Calendar.getInstance();
        // Adding one day of year also rolls into the next year, so 31 December gives 1 January.
        c.add(Calendar.DAY_OF_YEAR, 1);
        parameter.addProperty("DbCon", AppUtils.getDbCon(getActivity()));
        parameter.addProperty("EffectiveDate", DateUtils.formatDate("MMM dd, yyyy", c.getTimeInMillis()));
        parameter.addProperty("EffectiveText", "PENDING");
        parameter.addProperty("StudentId", studentId);
        ApiClient.getInstance(getActivity()).getApiService().getDayReport(AppUtils.getToken(getActivity()), parameter).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply after the screen is left is dropped: there is no screen to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // An "OK" status dismisses the dialog and returns without changing the list,
                    // so the no-record layout stays hidden and the empty list shows nothing.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                        return;
                    }
                    // Any status other than "OK" or "Success" shows the server's Message as a
                    // toast. The dialog is dismissed after every successful response path below.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                        works = dayReport.getAsJsonArray("Works");
                        showWorks(works);
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }
        });
    }

    /**
     * Fetches one page of at most 20 works for teacherClassId, starting after chunkStart. It is
     * called from onCreateView, the scroll listener and onActivityResult, and each path sets or
     * resets the cursor first.
     */
    private void loadPreviousWorks() {
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", AppUtils.getDbCon(getActivity()));
        request.addProperty("TeacherClassId", teacherClassId);
        // The 20 here must match the threshold in showWorks: a page of exactly 20 is taken to mean
        // more may follow.
        request.addProperty("ChunkSize", 20);
        request.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getToken(getActivity()), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply after the screen is left is dropped: there is no screen to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null PrevWorks is skipped, so the list and hasMoreData stay as
                        // they were. An empty array reaches showWorks and shows the no-record
                        // layout only on the first page.
                        if (!response.body().get("PrevWorks").isJsonNull()) {
                            JsonArray works = response.body().getAsJsonArray("PrevWorks");
                            showWorks(works);
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The callbacks use the context field; the isAdded check above means onDetach has
                // not yet cleared it.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    /**
     * Converts each JSON object to a HomeworkItem and appends the page to the adapter. When the
     * page is the first one (cursor -1), the adapter is cleared first; an empty first page shows
     * the no-record layout instead.
     */
    private void showWorks(JsonArray workList) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        // Primitive boolean fields of HomeworkItem are read through BooleanTypeAdapter instead of
        // Gson's default handling, and lenient mode accepts loosely formed JSON.
        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        final Gson gson = gsonBuilder.create();
        final ArrayList<HomeworkItem> pastWorks = new ArrayList<>();
        HomeworkItem item;
        if (workList.size() > 0) {
            // This must be checked before the loop, because the loop moves chunkStart off -1.
            if (chunkStart == -1) {
                adapter.clearItems();
            }
            for (int i = 0; i < workList.size(); i++) {
                item = gson.fromJson(workList.get(i).getAsJsonObject(), HomeworkItem.class);
                item.setPreviousWork(true);
                pastWorks.add(item);
                // The next page is requested from the id of the last loaded work
                chunkStart = item.getWorkId();
            }
            adapter.addItems(pastWorks);
            adapter.notifyDataSetChanged();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Example: a page of 20 works with last id 512 sets chunkStart to 512 and hasMoreData
            // to true. A following page of 7 is appended, but hasMoreData stays false, so
            // scrolling asks for nothing more.
            if (workList.size() >= 20) {
                hasMoreData = true;
            }
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the callbacks of loadPreviousWorks and for dismissing the dialog in onDestroyView. onDetach sets
        // it back to null.
        this.context = context;
    }
}
