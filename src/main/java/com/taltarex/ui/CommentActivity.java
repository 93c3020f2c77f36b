/*
 * Lists, adds and deletes comments on one work item or notice through a remote JSON API called
 * with Retrofit and Gson. onCreate reads the intent extras into fields (dbCon, workId, commentOn,
 * isAdmin, teacherId), builds the RecyclerView adapter and then calls loadComments; onResume calls
 * loadComments as well, so opening the screen sends two fetches. submitComment, deleteComment and
 * deleteSubComment share one loading dialog, post their request, and on a "Success" status call
 * loadComments, which rebuilds the list and dismisses both the dialog and the swipe spinner.
 * Adapter callbacks open ReplyCommentActivity to reply or edit, or confirm a delete in an
 * AlertDialog. The user type stored in SessionUtils decides which id is sent and whether the
 * public checkbox appears.
 */
package com.taltarex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.taltarex.Fragment.ApprovedWorkFragment;
import com.taltarex.Fragment.PreviousWorkFragment;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.CommentAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.model.CommentItem;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.SessionUtils;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Screen for one comment thread. Every request carries commentOn, dbCon and a user id, and the
 * list is only redrawn from a fresh server fetch, never edited locally.
 */
public class CommentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;

    /**
     * Caller tag from the CALL_FROM extra. onCreate reads it only to choose commentOn, and it
     * defaults to "" when the extra or the whole bundle is absent.
     */
    private String callFrom = "";
    /**
     * Sent as "Id" when loading and posting. getInt gives 0 if the WORK_ID extra is missing.
     */
    private int workId;
    /**
     * Either "work" or "notice". It is sent as CommentOn in every request and passed on to
     * ReplyCommentActivity as CALL_FROM.
     */
    private String commentOn = "";
    /**
     * Replaced by a new list on each non-empty fetch, then handed to the adapter.
     */
    private ArrayList<CommentItem> comments;
    private CommentAdapter adapter;
    private LoadingDialog loadingDialog;
    private String dbCon;
    private String teacherId;
    private CheckBox isPublicCheckBox;
    /**
     * Mirrors the checkbox through its listener. Each successful load re-checks the box, so after
     * a post the next comment defaults to public again.
     */
    private boolean isPublic = true;
    /**
     * When true, submitComment posts as teacherId with user type 3 instead of the session user.
     */
    private boolean isAdmin;
    private String classId;
    /**
     * Set from the mere presence of the comment_from extra, whatever its value. It makes the info
     * icon appear in the menu.
     */
    private boolean commentFrom = false;

    /**
     * Overwritten in onCreate by the intent's extras, which can be null, and replaced by a fresh
     * bundle when the info item is tapped.
     */
    private Bundle extras = new Bundle();


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment;
    }

    /**
     * Posts the text in mEdtAddComment as a new comment. The onClick handler checks that the text
     * is not blank before calling this.
     */
    public void submitComment() {

        // Checked before the dialog is shown, so an offline tap leaves no dialog on screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject params = new JsonObject();
        params.addProperty("Comment", mEdtAddComment.getText().toString());
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbCon);
        params.addProperty("Id", workId);
        // Only user type 2 can choose visibility. For example, type 2 with the box unchecked sends
        // IsPublic false, while any other type always sends true.
        if (SessionUtils.getUserType(this) == 2) {
            params.addProperty("IsPublic", isPublic);
        } else {
            params.addProperty("IsPublic", true);
        }

        String id;
        int userType;

        // The admin branch ignores the session and posts as the teacher passed in by the caller,
        // with the fixed type 3.
        if (isAdmin) {
            id = teacherId;
            userType = 3;
        } else {
            // Type 2 posts with the logged-in id and the other types with the user id.
            // deleteComment and deleteSubComment use the same rule.
            id = SessionUtils.getUserType(this) == 2 ? SessionUtils.getLoggedInId(this) : SessionUtils.getUserId(this);
            userType = SessionUtils.getUserType(this);
        }

        params.addProperty("LoggedInId", id);
        params.addProperty("UserTypeId", userType);

        params.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        params.addProperty("SchoolId", SessionUtils.getSchoolId(this));
        params.addProperty("StudentId", SessionUtils.getStudentId(this));

        // Retrofit on Android delivers this callback on the main thread, so the views and Toasts
        // below can be touched directly.
        ApiClient.getInstance(this).getApiService().addComment(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        // Both Status and Message must say success, ignoring case. If Status
                        // succeeds but Message differs, the server's message is shown as a Toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                                // The input is cleared only on full success, so a failed post
                                // leaves the text in place to send again.
                                mEdtAddComment.setText("");
                                // The list is re-fetched rather than extended locally, so the new
                                // comment shows in the server's order and date format.
                                loadComments();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a top-level comment by id. Unlike submitComment it does not check the network; its
     * caller in setupRecyclerView does that first.
     */
    public void deleteComment(String commentId) {

        loadingDialog.show();

        JsonObject params = new JsonObject();
        params.addProperty("CommentId", commentId);
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbCon);
        // Uses the session user even when isAdmin is true; teacherId is not consulted for deletes.
        params.addProperty("LoggedInId", SessionUtils.getUserType(this) == 2 ? SessionUtils.getLoggedInId(this) : SessionUtils.getUserId(this));
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().deleteComment(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        // Only Status is tested here. Success shows a fixed Toast and reloads the
                        // thread.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one reply. It mirrors deleteComment but sends SubCommentId to the deleteSubComment
     * endpoint.
     */
    public void deleteSubComment(String replyId) {

        loadingDialog.show();

        JsonObject params = new JsonObject();
        params.addProperty("SubCommentId", replyId);
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbCon);
        params.addProperty("LoggedInId", SessionUtils.getUserType(this) == 2 ? SessionUtils.getLoggedInId(this) : SessionUtils.getUserId(this));
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().deleteSubComment(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole thread and replaces the adapter's contents. It is called from onCreate,
     * onResume, the swipe refresh and after each successful post or delete.
     */
    public void loadComments() {

        // Stops the swipe spinner so an offline pull-to-refresh does not spin forever. This method
        // never shows the loading dialog itself.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbCon);
        params.addProperty("Id", workId);

        String id;

        // Type 3 sends the user id and all other types the logged-in id. The test here differs
        // from the one in submitComment, which picks the logged-in id only for type 2.
        if (SessionUtils.getUserType(this) == 3) {
            id = SessionUtils.getUserId(this);
        } else {
            id = SessionUtils.getLoggedInId(this);
        }

        params.addProperty("LoggedInId", id);
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().getComments(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Re-checking the box fires its listener, which sets isPublic back to
                            // true.
                            isPublicCheckBox.setChecked(true);

                            // A JSON null Comments field leaves this empty array, which leads to
                            // the no-record branch below.
                            JsonArray result = new JsonArray();
                            if (!response.body().get("Comments").isJsonNull()) {
                                result = response.body().getAsJsonArray("Comments");
                            }
                            if (result.size() > 0) {
                                comments = new ArrayList<>();
                                // Lenient parsing plus BooleanTypeAdapter handles boolean fields
                                // of CommentItem when Gson maps each comment object.
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();

                                JsonObject items;
                                for (int i = 0; i < result.size(); i++) {
                                    items = result.get(i).getAsJsonObject();
                                    CommentItem item = gson.fromJson(items, CommentItem.class);
                                    // Runs of whitespace in the server date collapse to one space
                                    // before parsing with "MMM dd yyyy hh:mma", so double-spaced
                                    // parts still match. The result is reformatted as "MMM dd,
                                    // yyyy  hh:mmaa".
                                    String date = item.getDate().replaceAll("\\s+", " ");
                                    item.setDate(DateUtils.convertDate("MMM dd yyyy hh:mma", date, "MMM dd, yyyy  hh:mmaa"));
                                    // Each item keeps the raw JSON text of its Reply array as a
                                    // string.
                                    item.setReply(items.get("Reply").getAsJsonArray().toString());
                                    comments.add(item);
                                }

                                // clear then setItems swaps in the new list, and
                                // notifyDataSetChanged redraws every row.
                                adapter.clear();
                                adapter.setItems(comments);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty result only swaps visibility. The adapter keeps its
                                // previous items, hidden behind the no-record layout.
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // The dialog is dismissed here, not in submitComment or the deletes,
                            // when their success path ends in a reload.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            // This failure branch closes the dialog with the plain dismiss() and
                            // only if it is showing, unlike the other branches, which pass the
                            // activity.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passed to setDistanceToTriggerSync in onCreate, so the pull distance comes from this value,
     * 0.
     */
    protected int getRefreshDistance() {
        return 0;
    }

    /**
     * Hook run before each swipe refresh. It is empty here, so refreshComments only reloads.
     */
    protected void configureSwipeLayout(SwipeRefreshLayout layout) {

    }

    /**
     * These are color resource ids, not color values, because onCreate passes them to
     * setColorSchemeResources.
     */
    protected int[] getRefreshColors() {
        return new int[]{R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary};
    }

    /**
     * Swipe-refresh entry point. The swipe layout is already refreshing when this runs, and
     * loadComments turns the spinner off on every outcome.
     */
    protected void refreshComments() {
        configureSwipeLayout(mSwipeLayout);
        loadComments();
    }

    /**
     * Must run after comments is created, since the adapter receives that list here, and before
     * loadComments, whose callback uses the adapter.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        // The adapter reports taps through two callbacks. onItemClick covers reply, edit and
        // reply-delete; onDeleteClick covers deleting a top-level comment.
        adapter = new CommentAdapter(this, new CommentAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View view, CommentItem obj, int pos, View subCommentView, final String REPLY_ID, String SUB_USER_ID, JsonObject reply) {

                Intent i;
                switch (view.getId()) {
                    // Opens ReplyCommentActivity to answer this comment. comment_from true, with
                    // the admin flag and teacher id, lets a reply be posted as the teacher.
                    case R.id.textReplyComment:
                        i = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // send comment from value
                        i.putExtra("TaltaRex.intent.extra.comment_from", true);
                        i.putExtra("TaltaRex.intent.extra.name", obj.getUser().getName());
                        i.putExtra("TaltaRex.intent.extra.comment_name", obj.getComment());
                        i.putExtra(AppUtils.PHOTO_PATH_EXTRA, obj.getUser().getPhotoUrl(CommentActivity.this));
                        i.putExtra("TaltaRex.intent.extra.CALL_FROM", commentOn);
                        i.putExtra("TaltaRex.intent.extra.dbcon", dbCon);
                        i.putExtra("TaltaRex.intent.extra.ID", obj.getId());
                        i.putExtra("TaltaRex.intent.extra.is_admin", isAdmin);
                        i.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                        startActivity(i);
                        break;
                    // Opens the same activity to edit the comment, with comment_from false and no
                    // admin or teacher extras.
                    case R.id.textUpdateComment:
                        i = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // send comment from value
                        i.putExtra("TaltaRex.intent.extra.comment_from", false);
                        i.putExtra("TaltaRex.intent.extra.name", obj.getUser().getName());
                        i.putExtra("TaltaRex.intent.extra.comment_name", obj.getComment());
                        i.putExtra(AppUtils.PHOTO_PATH_EXTRA, obj.getUser().getPhotoUrl(CommentActivity.this));
                        i.putExtra("TaltaRex.intent.extra.CALL_FROM", commentOn);
                        i.putExtra("TaltaRex.intent.extra.dbcon", dbCon);
                        i.putExtra("TaltaRex.intent.extra.ID", obj.getId());
                        startActivity(i);
                        break;
                    // Edits one reply. A null SubUserDetails leaves name, photo and SubId as empty
                    // strings, and SubId is read only inside that check.
                    case R.id.textEditCommentRep:
                        String name = "";
                        String photoPath = "";
                        String subId = "";
                        if (!reply.get("SubUserDetails").isJsonNull()) {
                            JsonObject subUser = reply.get("SubUserDetails").getAsJsonObject();
                            photoPath = (!subUser.get("PhotoPath").isJsonNull()) ? subUser.get("PhotoPath").getAsString() : "";
                            name = (!subUser.get("Name").isJsonNull()) ? subUser.get("Name").getAsString() : "";
                            subId = (!reply.get("SubId").isJsonNull()) ? reply.get("SubId").getAsString() : "";
                        }

                        i = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        i.putExtra("TaltaRex.intent.extra.name", name);
                        i.putExtra("TaltaRex.intent.extra.comment_name", reply.get("SubCommentText").getAsString());
                        i.putExtra(AppUtils.PHOTO_PATH_EXTRA, photoPath);
                        i.putExtra("TaltaRex.intent.extra.CALL_FROM", commentOn);
                        i.putExtra("TaltaRex.intent.extra.ID", subId);
                        // is_subcomment marks the target as a reply, so ID here holds the reply's
                        // SubId rather than a comment id.
                        i.putExtra("TaltaRex.intent.extra.is_subcomment", true);
                        i.putExtra("TaltaRex.intent.extra.is_admin", isAdmin);
                        i.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                        startActivity(i);
                        break;
                    // finalReply captures the reply for the dialog's listener, which runs later.
                    // The network is checked only when "Yes" is pressed.
                    case R.id.textDeleteCommentRep:
                        final JsonObject finalReply = reply;
                        new AlertDialog.Builder(CommentActivity.this).setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?").setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            deleteSubComment(finalReply.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        break;
                }
            }

            @Override
            public void onDeleteClick(View view, final CommentItem obj, int pos) {
                switch (view.getId()) {
                    case R.id.textDeleteComment:
                        new AlertDialog.Builder(CommentActivity.this).setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?").setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            deleteComment(obj.getId());
                                        } else {
                                            Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        break;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Rows fill from the bottom, so when the thread overflows the screen the last comment in
        // the list is the one in view.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setItems(comments);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

    }

    /**
     * Send button handler. Blank or whitespace-only input shows a Toast, but the text actually
     * sent is untrimmed.
     */
    @OnClick({R.id.imgAddComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    submitComment();
                } else {
                    Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Wires the views, reads the extras, sets up the list and checkbox, then starts the first
     * load. The order matters: the dialog, adapter and checkbox must exist before the load's
     * callback runs.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Comments");
        }

        // The shared drawable is copied and mutated before tinting, so the color filter does not
        // change other uses of R.drawable.comments.
        final Drawable commentsIcon = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        commentsIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from JELLY_BEAN, so older devices set the tinted icon as the
        // image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(commentsIcon);
        } else {
            mImgHW.setImageDrawable(commentsIcon);
        }

        mTxtEmpty.setText("Comments not found.");

        // Can set extras to null, which the check below handles. commentOn then falls to "notice"
        // and dbCon stays null.
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("TaltaRex.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("TaltaRex.intent.extra.is_admin");
            }
            if (extras.containsKey("TaltaRex.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("TaltaRex.intent.extra.TEACHER_ID");
            }
            // A missing dbcon extra falls back to the session's database connection value.
            dbCon = extras.containsKey("TaltaRex.intent.extra.dbcon") ? extras.getString("TaltaRex.intent.extra.dbcon") : SessionUtils.getDbCon(this);
            if (extras.containsKey("TaltaRex.intent.extra.comment_from")) {
                commentFrom = true;
            }
            if (extras.containsKey("TaltaRex.intent.extra.CLASS_ID")) {
                classId = extras.getString("TaltaRex.intent.extra.CLASS_ID");
            }

            callFrom = extras.getString("TaltaRex.intent.extra.CALL_FROM", "");
            workId = extras.getInt("TaltaRex.intent.extra.WORK_ID");
        }
        // Four caller tags map to "work": the simple class names of PreviousWorkFragment and
        // ApprovedWorkFragment, "work" and "Homework", all compared ignoring case. Anything else,
        // including "", maps to "notice".
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName())) {
            commentOn = "work";
        } else if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
            commentOn = "work";
        } else if (callFrom.equalsIgnoreCase("work")) {
            commentOn = "work";
        } else if (callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        // Created before loadComments, whose callbacks dismiss it. onDestroy also dismisses it.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        comments = new ArrayList<>();

        setupRecyclerView();

        // Looked up before loadComments because a successful fetch calls setChecked on it.
        isPublicCheckBox = (CheckBox) findViewById(R.id.chkIsPublic);
        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isPublic = checked;
            }
        });

        // Only user type 2 sees the visibility box, matching the type-2 check in submitComment.
        if (SessionUtils.getUserType(this) == 2) {
            isPublicCheckBox.setVisibility(View.VISIBLE);
        } else {
            isPublicCheckBox.setVisibility(View.GONE);
        }

        // Keeps the keyboard closed on entry and resizes the layout when it opens, so the input
        // row stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send icon turns grey when the field is empty and colored once text is typed.
                // Whitespace alone counts as text here.
                if (charSequence.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // First fetch. onResume calls loadComments again straight after onCreate.
        loadComments();

        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshComments();
                }
            });


            // Moves the refresh spinner to sit between offsets 0 and 200 pixels, only on KITKAT
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            mSwipeLayout.setColorSchemeResources(getRefreshColors());
            mSwipeLayout.setDistanceToTriggerSync(getRefreshDistance());
        }
    }


    /**
     * Adds the info item with id 1, matching case 1 in onOptionsItemSelected, only when
     * commentFrom was set from the extras.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (commentFrom) {
            menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }


    /**
     * A request callback may still have the loading dialog open, so it is dismissed before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss(CommentActivity.this);
        }
        super.onDestroy();
    }


    /**
     * Up finishes this screen. Item 1 opens NotificationViewActivity with a fixed notice type and
     * the class id from the extras.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case 1:
                Intent mIntent = new Intent(this, NotificationViewActivity.class);
                // Replaces the extras field with a new bundle for the outgoing intent. The
                // original intent extras were already read in onCreate.
                extras = new Bundle();
                extras.putString("TaltaRex.intent.extra.ID", String.valueOf(1));
                extras.putString("TaltaRex.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("TaltaRex.intent.extra.comment_from", "message");
                extras.putString("TaltaRex.intent.extra.CLASS_ID", classId);
                extras.putString("TaltaRex.intent.extra.SUBID", SessionUtils.getSchoolId(this));
                extras.putString("TaltaRex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this));
                startActivity(mIntent.putExtras(extras));
                break;
        }
        // Returns the superclass result for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reloading on resume shows replies and edits made in ReplyCommentActivity when the user comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadComments();

    }
}
