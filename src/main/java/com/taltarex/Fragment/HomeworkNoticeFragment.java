/*
 * Shows one paged list, either works or notices, picked by the "extra_activity_from" argument:
 * "Homework" in any case selects works and any other value selects notices. onCreateView reads the
 * arguments, styles the empty-state view, builds both adapters and requests the first page.
 * loadWorks and loadNotices post a JSON request that carries chunkStart as a cursor, append the
 * returned items, and set chunkStart to the id of the page's last item for the next request. The
 * scroll listener and the response callbacks share chunkStart and canLoadMore, and tapping a row
 * packs its fields into a Bundle and opens ViewDetailsActivity.
 */
package com.taltarex.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.PreviousNoticeAdapter;
import com.taltarex.adapter.PreviousWorkAdapterNew;
import com.taltarex.api.ApiClient;
import com.taltarex.model.HomeworkItem;
import com.taltarex.model.NoticeItem;
import com.taltarex.model.OptionItem;
import com.taltarex.ui.ViewDetailsActivity;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.EndlessScrollListener;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.SessionUtils;

import core.network.util.NetworkUtils;
import core.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requires arguments holding "extra_activity_from" and, before any load,
 * "TaltaRex.intent.extra.CALL_FROM", because listType and callFrom are dereferenced without null
 * checks.
 */
public class HomeworkNoticeFragment extends BaseFragment {
    private LoadingDialog loadingDialog;
    private Bundle extras;
    private PreviousWorkAdapterNew workAdapter;
    /**
     * chunkStart is -1 until a page with items arrives, and that -1 is how the callbacks recognise
     * the first page; studentId stays 0 when the argument is absent.
     */
    private int chunkStart = -1, studentId;
    /**
     * Gate against overlapping page requests. It is cleared before each scroll-triggered load and
     * set true again only by a non-empty page that passes the short-first-page check, or when no
     * network let the load start. After a failure, an error status, a null list or an empty page it
     * stays false, so scrolling requests nothing more.
     */
    private boolean canLoadMore = true;

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    /**
     * Both adapters are always built, but only the one matching listType is attached to the
     * RecyclerView.
     */
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * These hold the formatted dates from the most recent notice click and are rebuilt on every
     * click.
     */
    private String noticeDate;
    private String selectedNoticeDate;
    private String listType;
    private String callFrom;
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks check isAdded() before they
     * touch it.
     */
    private Context context;

    /**
     * Dates in MM/dd/yyyy form are 10 characters and pass; the same date followed by a space and
     * HH:mm:ss is 19 and fails, so notice dates carrying a time are not shown.
     */
    private boolean isShortEnough(String date) {
        return date.length() <= 18;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<OptionItem> optionItems = new ArrayList<>();
            // A homework list gets three type options first, "Save to Calender" is always added,
            // and the three approval options follow unless the user type is 2; a homework list for
            // a type other than 2 therefore shows 7 options, and a notice list for type 2 shows 1.
            if (listType.equalsIgnoreCase("Homework")) {
                optionItems.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                optionItems.add(new OptionItem(R.drawable.ic_test, "Test", ""));
                optionItems.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
            }
            optionItems.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));

            if (SessionUtils.getUserType(context) != 2) {
                optionItems.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                optionItems.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                optionItems.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet(context, optionItems);
            optionsBottomSheet.show(fragmentManager, "");
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setupRecyclerView() {
        // The work click handler builds a fresh Bundle and overwrites the shared extras field with
        // it.
        mRecyclerView.setHasFixedSize(true);
        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, HomeworkItem data, int position) {
                extras = new Bundle();
                extras.putString("TaltaRex.intent.extra.TYPE", data.getType());
                // Each date conversion has its own try block, so a failure leaves only that key
                // unset and the remaining extras are still filled in. Tests keep the time of day
                // ("MMM dd yyyy hh:mma"), while every other type keeps only the date.
                try {
                    if (data.getType().equalsIgnoreCase("Test")) {
                        extras.putString("TaltaRex.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", data.getDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        extras.putString("TaltaRex.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", data.getDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (data.getType().equalsIgnoreCase("Test")) {
                        extras.putString("TaltaRex.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", data.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        extras.putString("TaltaRex.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", data.getSelectedDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                extras.putString(AppUtils.EXTRA_NAME, data.getName());
                extras.putString("TaltaRex.intent.extra.DESCRIPTION", data.getDescription());
                extras.putString("TaltaRex.intent.extra.SUBJECT", data.getSubject());
                extras.putString("TaltaRex.intent.extra.TEACHER", data.getTeacher());
                extras.putString("TaltaRex.intent.extra.CLASS_NAME", data.getClassName());
                extras.putInt("TaltaRex.intent.extra.WORK_ID", data.getWorkId());
                extras.putBoolean("TaltaRex.intent.extra.is_work_submitted", data.isWorkSubmitted());
                extras.putInt("TaltaRex.intent.extra.APPROVAL_STATUS", data.getApprovalStatus());
                // For works CALL_FROM carries listType, and APPROVAL_STATUS above is an int.
                extras.putString("TaltaRex.intent.extra.CALL_FROM", listType);
                extras.putBoolean("TaltaRex.intent.extra.enable_comment", data.isCommentEnabled());
                extras.putBoolean("TaltaRex.intent.extra.is_solution", data.isSolution());
                extras.putString(AppUtils.EXTRA_FILE_URL, data.getFileUrl());
                extras.putString(AppUtils.EXTRA_NAME, data.getName());
                extras.putParcelableArrayList("TaltaRex.intent.extra.IMAGES", data.getImages());
                extras.putString("TaltaRex.intent.extra.TEACHER_ID", "");
                extras.putBoolean("TaltaRex.intent.extra.is_admin", false);
                // The solution keys are put only when non-empty, so the receiving screen finds
                // them missing rather than empty.
                if (!TextUtils.isEmpty(data.getSolutionUrl()))
                    extras.putString(AppUtils.EXTRA_SOLUTION_URL, data.getSolutionUrl());
                if (!TextUtils.isEmpty(data.getSolutionFileName()))
                    extras.putString(AppUtils.EXTRA_SOLUTION_FILE_NAME, data.getSolutionFileName());
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NoticeItem data, int position) {
                extras = new Bundle();
                extras.putString("TaltaRex.intent.extra.TYPE", "NOTICE");
                extras.putString(AppUtils.EXTRA_NAME, data.getName());
                // When the notice date is empty, the DATE key is not put at all.
                if (!TextUtils.isEmpty(data.getDate())) {
                    // Runs of spaces are collapsed before the length check, and quotes are
                    // stripped before parsing. If the check fails, DATE is null.
                    noticeDate = null;
                    if (isShortEnough(data.getDate().replaceAll(" +", " "))) {
                        noticeDate = DateUtils.formatDate("MMM dd, yyyy",
                                DateUtils.parseDate("MM/dd/yyyy", data.getDate().replace("\"", "")));
                    }
                    extras.putString("TaltaRex.intent.extra.DATE", noticeDate);
                }

                // A missing selected date, or one that fails the length check, leaves
                // SELECTED_DATE null.
                selectedNoticeDate = null;
                // The same collapse, length check and quote stripping as for DATE are applied to
                // the selected date.
                if (!TextUtils.isEmpty(data.getSelectedDate()) && isShortEnough(data.getSelectedDate().replaceAll(" +", " "))) {
                    selectedNoticeDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", data.getSelectedDate().replace("\"", "")));
                }
                extras.putString("TaltaRex.intent.extra.SELECTED_DATE", selectedNoticeDate);
                extras.putString("TaltaRex.intent.extra.DESCRIPTION", data.getDescription());
                // Notices send the simple name of PreviousNoticeFragment as CALL_FROM, not
                // listType.
                extras.putString("TaltaRex.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                extras.putParcelableArrayList("TaltaRex.intent.extra.IMAGES", data.getImages());
                extras.putString("extra_entity_for", data.getEntityFor());
                extras.putBoolean("TaltaRex.intent.extra.enable_comment", data.isCommentEnabled());
                extras.putBoolean("TaltaRex.intent.extra.is_solution", false);
                extras.putBoolean("TaltaRex.intent.extra.is_admin", false);
                extras.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, data.getAttachments());
                extras.putString("extra_entity_for", data.getEntityFor());
                extras.putString("TaltaRex.intent.extra.TEACHER_ID", "");
                extras.putInt("TaltaRex.intent.extra.WORK_ID", data.getId());
                // Here APPROVAL_STATUS is put as a boolean and only for user type 3, whereas work
                // clicks put an int under the same key.
                if (SessionUtils.getUserType(context) == 3) {
                    extras.putBoolean("TaltaRex.intent.extra.APPROVAL_STATUS", true);
                }
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter choice uses the same case-insensitive "Homework" test as the load dispatch,
        // so the list shown and the data loaded always agree.
        mRecyclerView.setAdapter(listType.equalsIgnoreCase("Homework") ? workAdapter : noticeAdapter);
        mRecyclerView.addOnScrollListener(
                new EndlessScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        // page and totalItemsCount are ignored; paging depends only on chunkStart,
                        // which the previous response set.
                        if (canLoadMore) {
                            canLoadMore = false;
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                loadingDialog.show();
                                if (listType.equalsIgnoreCase("Homework"))
                                    loadWorks();
                                else loadNotices();
                            } else {
                                // With no network the gate is reopened at once, so a later scroll
                                // can try again.
                                canLoadMore = true;
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The item is added with group 0, id 1 and order 1; the id must match the check in
        // onOptionsItemSelected.
        MenuItem menuItem = menu.add(0, 1, 1, "");
        menuItem.setIcon(R.drawable.info);
        // The @SuppressLint above silences the lint warning for ALWAYS.
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        // Views must be bound before anything below touches mImgHW, mTxtEmpty or the RecyclerView.
        bindViews(view);

        extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("extra_activity_from")) {
                listType = extras.getString("extra_activity_from");
            }
            if (extras.containsKey("TaltaRex.intent.extra.CALL_FROM")) {
                callFrom = extras.getString("TaltaRex.intent.extra.CALL_FROM");
            }
            studentId = extras.getInt("TaltaRex.intent.extra.STUDENT_ID");
        }

        if (listType.equalsIgnoreCase("Homework")) {
            // newDrawable().mutate() gives this fragment its own drawable state, so the multiply
            // tint does not spread to other users of the same resource.
            Drawable workDrawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            workDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(workDrawable);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable noticeDr = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            noticeDr.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(noticeDr);
            mTxtEmpty.setText("Notice not found.");
        }
        // The dialog must exist before setupRecyclerView installs the scroll listener, which calls
        // show() on it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();
        // The first page is requested with chunkStart -1, and the callback treats that value as
        // the first page.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            if (listType.equalsIgnoreCase("Homework"))
                loadWorks();
            else loadNotices();
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public void loadNotices() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        // EffectiveDate is today when callFrom is "ALL" in any case, and tomorrow otherwise.
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String currentDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // Notices send ChunkSize as the string "20", while loadWorks sends the number 20.
        jsonObject.addProperty("ChunkSize", "20");
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", currentDate);
        jsonObject.addProperty("EffectiveText", callFrom);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(context));
        String authToken = AppUtils.getToken(getActivity());
        Call<JsonObject> req = ApiClient.getInstance(context).getApiService().getPreviousNotices(authToken, jsonObject);
        req.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply after the screen is left is dropped: there is no screen to show it on.
                if (!isAdded()) return;
                // Every branch that passes the isAdded check ends by dismissing the dialog. A
                // Status other than "Success" shows the server's Message, and a JSON-null Notices
                // field changes nothing, leaving canLoadMore false.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray notices = response.body().getAsJsonArray("Notices");
                            // A lenient Gson with the project's BooleanTypeAdapter registered for
                            // primitive boolean fields turns each array element into a NoticeItem.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<NoticeItem> listData = new ArrayList<>();
                            if (notices.size() > 0) {
                                for (int i = 0; i < notices.size(); i++) {
                                    NoticeItem data = gson.fromJson(notices.get(i).getAsJsonObject(), NoticeItem.class);
                                    listData.add(data);

                                    // a short first page means there is nothing more to load
                                    if (chunkStart == -1 && listData.size() < 10)
                                        canLoadMore = false;
                                    else canLoadMore = true;
                                    // The cursor is updated after the check above, so on a first
                                    // page that check still sees -1.
                                    if (i == notices.size() - 1)
                                        chunkStart = data.getId();
                                }
                                noticeAdapter.addItems(listData);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging, and only on the first page does it
                                // also swap the list for the no-record layout.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (!isAdded()) return;
                Toast.makeText(context,
                        HomeworkNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }
        });
    }

    public void loadWorks() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String currentDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // Works differ from notices only in this numeric ChunkSize, the EntityId taken from
        // getWorkEntityId, the "Works" array, and the cursor taken from getWorkId.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", currentDate);
        jsonObject.addProperty("EffectiveText", callFrom);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
        jsonObject.addProperty("EntityId", SessionUtils.getWorkEntityId(context));
        String authToken = AppUtils.getToken(getActivity());
        Call<JsonObject> req = ApiClient.getInstance(context).getApiService().getPreviousWorks(authToken, jsonObject);
        req.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply after the screen is left is dropped: there is no screen to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            JsonArray works = response.body().getAsJsonArray("Works");
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<HomeworkItem> listData = new ArrayList<>();
                            if (works.size() > 0) {
                                for (int i = 0; i < works.size(); i++) {
                                    HomeworkItem data = gson.fromJson(works.get(i).getAsJsonObject(), HomeworkItem.class);
                                    listData.add(data);

                                    // a short first page means there is nothing more to load
                                    if (chunkStart == -1 && listData.size() < 10)
                                        canLoadMore = false;
                                    else canLoadMore = true;
                                    // The last work's id becomes ChunkStart for the next scroll
                                    // request.
                                    if (i == works.size() - 1)
                                        chunkStart = data.getWorkId();
                                }
                                workAdapter.addItems(listData);
                                workAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page stops paging, and an empty first page shows the
                                // no-record layout instead of the list.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (!isAdded()) return;
                Toast.makeText(context,
                        HomeworkNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }
        });
    }
}
