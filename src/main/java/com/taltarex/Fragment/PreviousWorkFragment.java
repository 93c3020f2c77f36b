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
import com.taltarex.utils.AppUtils2;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.EndlessScrollListener;
import com.taltarex.utils.LoadingDialog;

import e.f.b.f_2;
import e.f.b.g_2;
import e.f.b.i_2;
import e.f.b.o;
import e.f.b.q;

import java.util.ArrayList;
import java.util.Calendar;

import n.b_2;
import n.r;

/**
 * Lists previous works in pages of 20 and opens each one in ViewDetailsActivity. Each page after
 * the first is requested from the id of the last work loaded.
 */
public class PreviousWorkFragment extends Fragment {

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
     * Set to false when works arrive in the JSON extra, so that list is not replaced by a fetch.
     */
    private boolean loadOnStart = true;
    /**
     * Set true only when a page came back full, and cleared before each further request. Scroll
     * callbacks that arrive during a fetch therefore cannot start a second one for the same page.
     */
    private boolean hasMoreData;

    private i_2 works;

    private int studentId;
    private int teacherClassId;

    /**
     * -1 means no page has been loaded yet. showWorks clears the adapter only while it is -1, so
     * any reset back to -1 must come before the reload it is meant to restart.
     */
    private int chunkStart = -1;
    private Context context;

    @Override
    @SuppressLint("SetTextI18n")
    public View z0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerPreviousWork);

        emptyText = (TextView) view.findViewById(R.id.empty_text);
        noRecordLayout = (RelativeLayout) view.findViewById(R.id.relative_no_record);
        noRecordImage = (ImageView) view.findViewById(R.id.image_no_record);

        Drawable background = c.g.e.a.f(y(), R.drawable.homework);
        // mutate() gives this copy its own state, so the color filter does not tint other users of
        // the same drawable.
        background = background.getConstantState().newDrawable().mutate();
        background.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(background);

        emptyText.setText("Work not found.");

        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View itemView, HomeworkItem work, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("TaltaRex.intent.extra.TYPE", work.getType());
                try {
                    // Test items keep the time of day, while other types show the date only. If
                    // conversion throws, the key is left out and the details screen gets no DATE.
                    bundle.putString("TaltaRex.intent.extra.DATE", work.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma")
                            : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", work.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma")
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
                bundle.putString("TaltaRex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("TaltaRex.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("TaltaRex.intent.extra.is_delete", true);

                // The key is added only for a non-empty value, so the receiver sees either real
                // text or no key.
                if (!TextUtils.isEmpty(work.getComments())) {
                    bundle.putString(AppUtils.comment_list, work.getComments());
                }
                if (!TextUtils.isEmpty(work.getSolutions())) {
                    bundle.putString(AppUtils.solution_list, work.getSolutions());
                }
                // Uses request code 101, the same code as the add screen. q0 reloads the list from
                // the start after either one returns RESULT_OK.
                O1(new Intent(y(), ViewDetailsActivity.class).putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(y(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItems) {
                if (hasMoreData) {
                    // Cleared before the call, not in its callback. A failed request leaves it
                    // false, which stops further paging until a reload succeeds.
                    hasMoreData = false;
                    loadPreviousWorks();
                }
            }
        });

        loadingDialog = new LoadingDialog(y(), "Please wait...");

        final Bundle extras = D();
        if (extras != null) {

            if (extras.containsKey("extra_activity_from")) {
                if (extras.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = extras.getInt("TaltaRex.intent.extra.STUDENT_ID");

                    if (d.c.a.a(y())) {
                        loadingDialog.show();
                        loadStudentDayReport();
                    } else {
                        Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (extras.containsKey("TaltaRex.intent.extra.JSON")) {
                // The works come from the extra, so the fetch at the end of z0 is skipped.
                loadOnStart = false;
                q parser = new q();
                showWorks(parser.c(extras.getString("TaltaRex.intent.extra.JSON")).j());
            }
            // These are read before the loadOnStart block runs, because loadPreviousWorks sends
            // teacherClassId. Clicks read teacherId later, so works shown from the JSON extra
            // above still get it.
            teacherClassId = extras.getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID");
            teacherId = extras.getString("TaltaRex.intent.extra.TEACHER_ID");
            className = extras.getString("TaltaRex.intent.extra.CLASS_NAME");

            if (extras.containsKey("TaltaRex.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("TaltaRex.intent.extra.is_admin");
            }
        }

        if (loadOnStart) {
            if (d.c.a.a(y())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void C0() {
        super.C0();
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void D0() {
        super.D0();
        context = null;
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        C1(true);
    }

    @Override
    public void y0(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the plus item (id 2), which opens the add screen.
        if (AppUtils2.getUserType(y()) == 1) {
            menu.add(0, 2, 2, "").setIcon(U().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT |
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean J0(MenuItem item) {
        final Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 1:
                FragmentManager fragmentManager = y().v();
                ArrayList<OptionItem> arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                arrayList.add(new OptionItem(R.drawable.ic_test_color, "Test", ""));
                arrayList.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
                arrayList.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));
                // User type 2 gets no approval filters.
                if (AppUtils2.getUserType(y()) != 2) {
                    arrayList.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    arrayList.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                    arrayList.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet(y(), arrayList);
                optionsBottomSheet.a2(fragmentManager, "");
                break;
            case 2:
                // The key name matches the string date in the details bundle, but here it carries
                // a boolean for the holder activity.
                bundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                bundle.putString("TaltaRex.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("TaltaRex.intent.extra.CLASS_NAME", className);
                bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                O1(new Intent(y(), FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
        }
        return super.J0(item);
    }

    @Override
    public void q0(int requestCode, int resultCode, Intent data) {
        super.q0(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting to -1 makes showWorks replace the list instead of appending. The first
            // page is fetched again.
            chunkStart = -1;
            if (d.c.a.a(y())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadStudentDayReport() {
        o parameter = new o();
        Calendar c = Calendar.getInstance();
        // The report is requested for the day after today. The date is formatted as "MMM dd,
        // yyyy".
        c.add(Calendar.DAY_OF_YEAR, 1);
        parameter.x("DbCon", AppUtils2.getDbCon(y()));
        parameter.x("EffectiveDate", DateUtils.formatMillis("MMM dd, yyyy", c.getTimeInMillis()));
        parameter.x("EffectiveText", "PENDING");
        parameter.w("StudentId", studentId);
        ApiClient.getInstance(y()).getApiService().getDayReport(AppUtils.getAuthToken(y()), parameter).K0(new n.d_2<o>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    // A Status of OK only dismisses the dialog and shows nothing. Works are read
                    // only on Success.
                    if (response.a().D("Status").m().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(y());
                        }
                        return;
                    }
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        o dayReport = response.a().F("DayReport");
                        works = dayReport.E("Works");
                        showWorks(works);
                    } else {
                        // Any other status shows the server's Message text.
                        Toast.makeText(y(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(y(), response.e(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(y());
                }
            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(y(), a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(y());
                }
            }
        });
    }

    private void loadPreviousWorks() {
        o request = new o();
        request.x("DbCon", AppUtils2.getDbCon(y()));
        request.w("TeacherClassId", teacherClassId);
        // Must match the 20 in showWorks. A page shorter than this is taken as the last one.
        request.w("ChunkSize", 20);
        // -1 on the first request. After that it holds the id of the last work shown.
        request.w("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getAuthToken(y()), request).K0(new n.d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        if (!response.a().D("PrevWorks").o()) {
                            i_2 works = response.a().E("PrevWorks");
                            showWorks(works);
                        }
                    } else {
                        Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, including a Success with nothing
                // to show.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(context, a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    private void showWorks(i_2 workList) {
        g_2 g = new g_2();
        g.c();
        // BooleanTypeAdapter is registered for boolean.class before the builder output is used to
        // read each HomeworkItem.
        g.d(boolean.class, new BooleanTypeAdapter());
        final f_2 gson = g.b();
        final ArrayList<HomeworkItem> pastWorks = new ArrayList<>();
        HomeworkItem item;
        // An empty page leaves the adapter and chunkStart unchanged. hasMoreData stays false, so
        // scrolling stops asking for more.
        if (workList.size() > 0) {
            // Only the first page replaces existing items. Later pages are appended.
            if (chunkStart == -1) {
                adapter.clearItems();
            }
            for (int i = 0; i < workList.size(); i++) {
                item = gson.f(workList.v(i).k(), HomeworkItem.class);
                item.setPreviousWork(true);
                pastWorks.add(item);
                // The next page is requested from the id of the last loaded work
                chunkStart = item.getWorkId();
            }
            adapter.addItems(pastWorks);
            adapter.i();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A full page means there may be more, so the next scroll to the end requests from
            // chunkStart. With 20 items the next request starts after the 20th item's work id.
            if (workList.size() >= 20) {
                hasMoreData = true;
            }
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void s0(Context context) {
        super.s0(context);
        // Kept for the callbacks of loadPreviousWorks and for dismissing the dialog in C0. D0 sets
        // it back to null.
        this.context = context;
    }
}
