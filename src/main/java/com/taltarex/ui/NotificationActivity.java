/*
 * Shows a paged list of server notifications, filters it by read status and by category, marks a
 * tapped item as read and opens a screen chosen by the item's payload type. onCreate creates the
 * loading dialog, then calls setupRecyclerView, which wires the adapter and an endless scroll
 * listener and requests the first page through loadNotifications. The fields chunkStart, statusId,
 * categoryId and canLoadMore are shared state. Each request sends them as paging and filter
 * parameters, and each response moves chunkStart and canLoadMore forward. The filter dialog and
 * the options menu set chunkStart back to -1 and clear the adapter before they reload.
 */
package com.taltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltarex.Fragment.PreviousWarningCardFragment;
import com.taltarex.Fragment.StudentAttendanceCalendarFargment;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.NotificationAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.dialog.NotificationFilterDialog;
import com.taltarex.model.NotificationModel;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.EndlessScrollListener;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.PrefUtils;

import core.network.util.NetworkUtils;
import core.base.ui.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    /**
     * Shown in place of the list only when the first page for the current filters comes back
     * empty.
     */
    @BindView(R.id.relative_no_record) RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification) RecyclerView mRecyclerNotification;

    /**
     * Created in setupRecyclerView before the first request, because the response callbacks write
     * into it.
     */
    private NotificationAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * chunkStart is the paging cursor: -1 asks for the first page and also marks that nothing has
     * loaded yet for the current filters; after a page it holds the id of that page's last item.
     * categoryId is -1 for the All menu item and 1 to 4 for the other category items.
     */
    private int chunkStart = -1, categoryId = -1;
    /**
     * Gates the scroll listener: it is false while a request is in flight and after a page shorter
     * than 20 items.
     */
    private boolean canLoadMore = true;
    /**
     * Read-status filter sent as StatusId; the filter callback titles 0 as Unread, -1 as All and 1
     * as Read, so the default matches the title set in onCreate.
     */
    private int statusId = 0;

    @Override
    protected int getLayoutResource() { return R.layout.activity_notification; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binds both view fields and the fab click through NotificationActivity_ViewBinding.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        // Must exist before setupRecyclerView runs, because that method ends with
        // loadNotifications, which shows this dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        setupRecyclerView();
    }

    /**
     * Requests up to 20 notifications after chunkStart with the current status and category
     * filters, parses them into NotificationModel objects and hands them to the adapter. With no
     * network it only shows a toast and returns before any state changes.
     */
    private void loadNotifications() {

        if (!NetworkUtils.isNetworkAvailable(this)) {

            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;

        }

        progressDialog.show();
        // Blocks further scroll-triggered loads while this request runs; only a response carrying
        // a full page of 20 sets it back to true.
        canLoadMore = false;

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // user type 2 sends the parent id, type 1 sends -1, others send the teacher id
        params.addProperty("UserId", (PrefUtils.getUserTypeId(this) == 2) ? PrefUtils.getParentId(this) :
                (PrefUtils.getUserTypeId(this) == 1) ? "-1" : PrefUtils.getTeacherId(this));
        params.addProperty("UserTypeId", PrefUtils.getUserTypeId(this));
        // Must stay equal to the 20 compared in the response handler, which decides from the page
        // size whether more pages exist.
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("StatusId", statusId);
        params.addProperty("CategoryId", categoryId);

        ApiClient.getInstance(this).getApiService().getNotifications(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The body is checked for null before Status is read from it.
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // When the array is JSON null, the list and views stay as they were and
                        // canLoadMore stays false.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {

                            JsonArray jsonArray = response
                                    .body()
                                    .getAsJsonArray("RetreiveNotification");

                            // Lenient parsing, with BooleanTypeAdapter registered for primitive
                            // boolean, so each boolean field of NotificationModel is read through
                            // that adapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<NotificationModel> list = new ArrayList<>();

                            if (jsonArray.size() > 0) {

                                for (int i = 0; i < jsonArray.size(); i++) {

                                    NotificationModel model = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NotificationModel.class);
                                    list.add(model);
                                    // The last item's id becomes the next cursor; for example, a
                                    // page ending with id 512 makes the next request send
                                    // ChunkStart 512.
                                    if (i == jsonArray.size() - 1)
                                        chunkStart = model.getId();
                                    // A full page means more may follow: 20 items set canLoadMore
                                    // to true, while 7 items set it to false, so scrolling stops
                                    // loading until a filter change starts a new load.
                                    if (jsonArray.size() == 20)
                                        canLoadMore = true;
                                    else
                                        canLoadMore = false;
                                }

                                // The adapter is emptied only by the clearItems calls made on a
                                // filter change, before their reload.
                                adapter.addItems(list);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);

                            } else {
                                // An empty page ends paging; the no-record view appears only when
                                // chunkStart is still -1, meaning the first page for these filters
                                // is empty, so an empty later page leaves the shown items in
                                // place.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        // The server answered but reported a non-success Status, so its Message
                        // text is shown.
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP status or an empty body reaches this branch, and the HTTP
                    // status message is shown.
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached after every branch of onResponse, so the dialog closes however the
                // response turned out.
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // Called for transport or conversion failures; the list is left as it was.
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    /**
     * Sends the notification's Id to the server. On any 2xx response it sets the model's read flag
     * and passes it to the adapter's updateItem; the response body is not read.
     */
    private void markAsRead(NotificationModel model) {

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("Id", model.getId());

        ApiClient.getInstance(this).getApiService().markNotificationRead(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    // The same model object the click handler received, so the row can be redrawn
                    // as read.
                    model.setRead(true);
                    adapter.updateItem(model);
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    /**
     * Creates the adapter with the click handler, attaches a vertical layout manager and the
     * endless scroll listener, then makes the first request; the adapter is assigned before that
     * request because its callback uses it.
     */
    private void setupRecyclerView() {

        adapter = new NotificationAdapter(new NotificationAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, NotificationModel model, int pos, boolean longClick) {

                // Only unread items trigger the request, which runs asynchronously while the
                // target screen opens.
                if (!model.isRead())
                    markAsRead(model);

                // Stays null for type ids without a case and for the cases that start their screen
                // directly, so nothing more starts at the end.
                Intent intent = null;

                // Each case picks the target screen and its extras from the payload type id; most
                // of them pass the payload's reference id as the target's ID or STUDENT_ID.
                switch (model.getPayload().getTypeId()) {

                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.card_type", "W");
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        break;

                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.card_type", "A");
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        break;

                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", model.getPayload().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;

                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", model.getPayload().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;

                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", String.valueOf(model.getPayload().getReferenceId()));
                        break;

                    case 7:
                    case 25:
                    case 18:
                    case 24:
                    case 16:
                    case 17:
                    case 8:
                        // These seven type ids all open ViewDetailsActivity with CALL_FROM set to
                        // Notice.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Notice");
                        break;

                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 9:
                    case 10:
                    case 11:
                        // Starts LeaveApplicationsActivity right away with no extras and leaves
                        // intent null; cases 19 and 20 do the same.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        // Cases 12 and 13 take the student id from preferences instead of the
                        // payload and differ only in card type, W or A.
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TaltaRex.intent.extra.card_type", "W");
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Student");
                        break;

                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("TaltaRex.intent.extra.card_type", "A");
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Student");
                        break;

                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("TaltaRex.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this))
                                .putExtra("TaltaRex.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));
                        break;

                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // Integer.parseInt needs the stored student id to be a decimal integer
                        // string; otherwise a NumberFormatException leaves the click handler.
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("TaltaRex.intent.extra.name", "Attendance");
                        break;

                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 21:
                        // Cases 21 and 22 pass the logged-in teacher's id from preferences and
                        // differ only in card type, W or A.
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TaltaRex.intent.extra.card_type", "W");
                        intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TaltaRex.intent.extra.card_type", "A");
                        intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;

                    case 28:
                    case 30:
                        // Types 28 and 30 open ViewDetailsActivity with CALL_FROM set to Work and
                        // the payload reference id.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Work");
                        break;

                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "work");
                        break;
                    case 31:
                        // Passes the payload's extra id as con_is_video_id next to the reference
                        // id and marks the video as a school video.
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        intent.putExtra("con_is_video_id", model.getPayload().getExtraId());
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        intent.putExtra("TaltaRex.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;

                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.WORK_ID", model.getPayload().getReferenceId());
                        // The payload's extra id string is parsed to an int for STUDENT_ID and
                        // must hold a decimal integer.
                        intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", Integer.parseInt(model.getPayload().getExtraId()));
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("TaltaRex.intent.extra.ID", model.getPayload().getReferenceId());
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("TaltaRex.intent.extra.WORK_ID", model.getPayload().getReferenceId());
                        break;
                }

                // Starts the intent built by the matching case, if any.
                if (intent != null)
                    startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerNotification.setLayoutManager(manager);
        mRecyclerNotification.setAdapter(adapter);

        // page and totalItemsCount are not used, because paging here follows chunkStart.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (canLoadMore) {
                    // Cleared here as well as inside loadNotifications, so it is false even when
                    // the network check there returns early.
                    canLoadMore = false;
                    loadNotifications();
                }
            }
        });

        // The first page is requested only after the adapter and scroll listener are attached.
        loadNotifications();
    }

    /**
     * The fab opens the filter dialog with the current statusId preselected. A selection stores
     * the new status, restarts paging from the first page, reloads and retitles the toolbar; a
     * value other than -1, 0 or 1 leaves the title as it was.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fragmentManager = getSupportFragmentManager();
                NotificationFilterDialog notificationFilterDialog = new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.FilterListener() {
                    @Override
                    public void onFilterSelected(int statusId) {
                        NotificationActivity.this.statusId = statusId;
                        // Resetting the cursor and clearing the adapter makes the new filter start
                        // from its first page, not from the old cursor.
                        chunkStart = -1;
                        adapter.clearItems();
                        loadNotifications();
                        switch (statusId) {
                            case -1:
                                getSupportActionBar().setTitle("Notifications(All)");
                                break;
                            case 0:
                                getSupportActionBar().setTitle("Notifications(Unread)");
                                break;
                            case 1:
                                getSupportActionBar().setTitle("Notifications(Read)");
                                break;
                        }

                    }
                });
                notificationFilterDialog.show(fragmentManager, "");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the category items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen. Each category item sets categoryId (All -1, cards 1, leave 2,
        // messages 3, other 4), restarts paging, clears the list and reloads; statusId is kept, so
        // the status filter still applies.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_all:
                categoryId = -1;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
