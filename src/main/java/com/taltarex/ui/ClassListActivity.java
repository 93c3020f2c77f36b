/*
 * Shows classes as a three-column grid and opens a follow-up screen for the tapped class, chosen
 * by the extra_activity_from string this screen was started with. onCreate binds views, builds the
 * adapter and then fetches classes. Sources in the teacher set (teacher, teacherDownload,
 * teacherDiary, teacherPerformance, Study Videos, Study Links, Online Schedule) use
 * loadTimeTableClasses, and every other source uses loadClasses. Both loaders post a JSON request
 * with the stored token, rebuild the classes and categories lists from the reply and push the
 * classes into the adapter. The floating button opens a category dialog; the chosen id is stored
 * in selectedCategoryId and the same loader runs again.
 */
package com.taltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltarex.Fragment.NewNoticeFragment;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.ClassListAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.dialog.ClassSelectDialog;
import com.taltarex.model.Category;
import com.taltarex.model.ClassItem;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;

import core.network.util.NetworkUtils;
import core.base.ui.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListActivity extends BaseActivity {
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    /**
     * Read from the extra_activity_from extra in onCreate and compared case-insensitively. It
     * decides both which loader runs and which activity a tapped class opens.
     */
    String activityFrom;
    /**
     * Rebuilt from scratch on each successful load and handed to the adapter.
     */
    private ArrayList<ClassItem> classes;
    /**
     * Options for the category dialog. Each successful load rebuilds it with an All entry of id -1
     * first, followed by the server's categories. It is null until a load succeeds.
     */
    private ArrayList<Category> categories;
    private ClassListAdapter adapter;
    /**
     * Sent as CategoryId in both requests. The starting value -1 matches the All entry that the
     * loaders put first in categories.
     */
    private int selectedCategoryId = -1;
    /**
     * Created in onCreate before the first load, because both loaders call show() on it without a
     * null check.
     */
    private LoadingDialog progressDialog;

    /**
     * Creates the adapter with its click handler and attaches it to a vertical grid. This must run
     * before any loader, since the load callbacks and the category handler call into adapter.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new ClassListAdapter(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ClassItem obj, int pos) {
                // Every branch puts CLASS_ID into this bundle and picks a target activity. The
                // bundle is attached to the intent only at the end.
                Bundle bundle = new Bundle();
                Intent intent;
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    // The display name joins class and section with a hyphen when a section is
                    // present, so class 5 with section B gives 5-B; with an empty section it is
                    // just 5.
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "TestAdmin");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                    bundle.putString("TaltaRex.intent.extra.frag_tag", NewNoticeFragment.TAG);
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", obj.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, FragmentHolderActivity.class);
                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", obj.getClassName());
                    bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", obj.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, DiaryActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", obj.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Online Schedule")) {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    bundle.putString("extra_activity_from", "Online Schedule");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else {
                    bundle.putInt("TaltaRex.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("TaltaRex.intent.extra.CLASS_NAME", !TextUtils.isEmpty(obj.getSection()) ? (obj.getClassName() + "-" + obj.getSection()) : obj.getClassName());
                    intent = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }
                startActivity(intent.putExtras(bundle));

            }
        });
        // Three columns per row. setHasFixedSize above tells the RecyclerView that changes to the
        // adapter do not alter its own size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Connected to the fab by the generated view binding. Only the fab id is handled in the
     * switch.
     */
    @OnClick(R.id.fab)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // categories stays null until a load succeeds, so in that case the dialog gets an
                // empty list instead.
                if (categories == null)
                    categories = new ArrayList<>();
                // Passes the current selectedCategoryId along with the category list. The listener
                // receives the id of the chosen category.
                new ClassSelectDialog(this, categories, selectedCategoryId,
                        "Student", new ClassSelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int id) {
                        // reload the list for the chosen category
                        selectedCategoryId = id;
                        // Clearing first means the old classes do not stay on screen while the new
                        // request runs, or after it fails or returns nothing.
                        adapter.clear();
                        // This is the same source split as in onCreate. Keep the two lists
                        // matching, or filtering would move a screen to the other endpoint.
                        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload") || activityFrom.equalsIgnoreCase("teacherDiary")
                                || activityFrom.equalsIgnoreCase("teacherPerformance") ||
                                activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links") ||
                                activityFrom.equalsIgnoreCase("Online Schedule"))
                            loadTimeTableClasses();
                        else
                            loadClasses();
                    }
                }).show(fragmentManager, "");
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_class_list;
    }

    /**
     * Fetches classes through getClasses, filtered by selectedCategoryId. With no network it only
     * shows a toast. Exceptions thrown while building or enqueuing the request are printed and
     * otherwise ignored.
     */
    protected void loadClasses() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("DbCon", AppUtils.getDbCon(this));

                // Id is the user's own id only when the user type is 3 and the user is flagged as
                // a class teacher; otherwise -1 is sent.
                if (AppUtils.getUserType(this) == 3 && AppUtils.isClassTeacher(this))
                    jsonObject.addProperty("Id", AppUtils.getUserId(this));
                else
                    jsonObject.addProperty("Id", -1);

                jsonObject.addProperty("CategoryId", selectedCategoryId);

                // Shown before enqueue. Every branch of both callbacks below dismisses it, so each
                // outcome must keep that call.
                progressDialog.show();
                ApiClient.getInstance(this).getApiService().getClasses(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // There are four outcomes: HTTP error, empty body, a Status other than
                        // Success (which shows the server's Message), and success. Only success
                        // changes the lists.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Classes");
                                    JsonArray jsonArrayCategory = response.body().getAsJsonArray("Categories");
                                    // categories is replaced rather than appended to, so repeated
                                    // loads do not duplicate entries.
                                    categories = new ArrayList<>();
                                    categories.add(new Category(-1, "All"));
                                    if (jsonArrayCategory.size() > 0) {
                                        // Lenient Gson with BooleanTypeAdapter registered for
                                        // primitive boolean, so such fields in Category and
                                        // ClassItem are parsed through that adapter.
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < jsonArrayCategory.size(); i++) {
                                            Category category = gson.fromJson(jsonArrayCategory.get(i).getAsJsonObject(), Category.class);
                                            categories.add(category);
                                        }
                                    }
                                    classes = new ArrayList<>();

                                    // An empty Classes array only reveals the empty text and does
                                    // not refresh the adapter. The category handler therefore
                                    // clears the adapter before reloading.
                                    if (jsonArray.size() > 0) {
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            ClassItem classItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), ClassItem.class);
                                            classes.add(classItem);
                                        }
                                        // setItems followed by notifyDataSetChanged redraws the
                                        // whole grid with the new list.
                                        mTxtEmpty.setVisibility(View.GONE);
                                        adapter.setItems(classes);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (progressDialog != null)
                                        progressDialog.dismissDialog(ClassListActivity.this);
                                } else {
                                    if (progressDialog != null)
                                        progressDialog.dismissDialog(ClassListActivity.this);
                                    Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ClassListActivity.this);
                                Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On a network or conversion failure, the dialog is dismissed and a generic
                    // not-responding message is shown.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as loadClasses, but calls getTeacherClasses with the user's id as
     * TeacherId and reads the classes from TimeTableData.
     */
    protected void loadTimeTableClasses() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("DbCon", AppUtils.getDbCon(this));

                jsonObject.addProperty("TeacherId", AppUtils.getUserId(this));
                jsonObject.addProperty("CategoryId", selectedCategoryId);

                progressDialog.show();
                ApiClient.getInstance(this).getApiService().getTeacherClasses(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // Timetable rows are parsed into the same ClassItem type. The
                                    // teacher branches of the click handler read getTeacherClassId
                                    // from these items.
                                    JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                                    JsonArray jsonArrayCategory = response.body().getAsJsonArray("Categories");
                                    categories = new ArrayList<>();
                                    categories.add(new Category(-1, "All"));
                                    // A missing Categories array is tolerated here and leaves only
                                    // the All entry.
                                    if (jsonArrayCategory != null && jsonArrayCategory.size() > 0) {
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < jsonArrayCategory.size(); i++) {
                                            Category category = gson.fromJson(jsonArrayCategory.get(i).getAsJsonObject(), Category.class);
                                            categories.add(category);
                                        }
                                    }
                                    classes = new ArrayList<>();

                                    if (jsonArray.size() > 0) {
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            ClassItem classItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), ClassItem.class);
                                            classes.add(classItem);
                                        }
                                        mTxtEmpty.setVisibility(View.GONE);
                                        adapter.setItems(classes);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (progressDialog != null)
                                        progressDialog.dismissDialog(ClassListActivity.this);
                                } else {
                                    if (progressDialog != null)
                                        progressDialog.dismissDialog(ClassListActivity.this);
                                    Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ClassListActivity.this);
                                Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here. Views are bound before the toolbar and fab are touched, activityFrom is
     * read before the loader is chosen, and the adapter and progressDialog exist before the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Replaces the default up arrow with the app's own icon; the tap is handled in
            // onOptionsItemSelected.
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }

        fab.setVisibility(View.VISIBLE);
        // The title is built through AppUtils.formatTitle rather than set as a plain string.
        getSupportActionBar().setTitle(AppUtils.formatTitle("Classes"));
        mLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload") || activityFrom.equalsIgnoreCase("teacherDiary")
                || activityFrom.equalsIgnoreCase("teacherPerformance") || activityFrom.equalsIgnoreCase("Study Videos")
                || activityFrom.equalsIgnoreCase("Study Links") || activityFrom.equalsIgnoreCase("Online Schedule"))
            loadTimeTableClasses();
        else
            loadClasses();
    }

    /**
     * Returning true without adding items shows an empty options menu; the up button still works.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Dismisses the loading dialog while the activity goes away, in case a request is still
     * pending.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismissDialog(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the up button and a menu item with id 1 close this screen. Any other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case 1: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaves the menu unchanged and keeps it displayable.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }
}
