/*
 * Takes the student and class ids from the starting intent and fetches the class's subjects once,
 * on creation. It fills a list with them and switches between the list header and a no-record
 * panel. A tapped subject starts PerformanceTabActivity with the student, subject and class, all
 * as strings. A loading dialog covers the request and is dismissed on every outcome.
 */
package com.taltarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltarex.R;
import com.taltarex.adapter.SubjectAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.model.Subject;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subjects of a student's class, under the student's name; a tap opens the student's test
 * performance in that subject.
 */
public class PerformanceActivity extends BaseActivity {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Both default to 0 when the intent lacks the extra; 0 is still sent to the server as the
     * class id.
     */
    private int studentId;
    private int classId;
    /**
     * Created in onCreate with the tap handler, and filled only by the subject response.
     */
    private SubjectAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        studentId = getIntent().getIntExtra("TaltaRex.intent.extra.STUDENT_ID", 0);
        classId = getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", 0);
        // The title comes from CLASS_NAME, and is set only when BaseActivity reports a toolbar.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setTitle(getIntent().getStringExtra("TaltaRex.intent.extra.CLASS_NAME"));
        }
        adapter = new SubjectAdapter(subject -> {
            // PerformanceTabActivity reads every id as a String.
            final Intent intent = new Intent(this, PerformanceTabActivity.class);
            intent.putExtra("TaltaRex.intent.extra.STUDENT_ID", String.valueOf(studentId));
            intent.putExtra("TaltaRex.intent.extra.SUBID", String.valueOf(subject.getSubjectId()));
            intent.putExtra("TaltaRex.intent.extra.SUBJECT", subject.getSubjectName());
            intent.putExtra("TaltaRex.intent.extra.CLASS_ID", String.valueOf(classId));
            // Tells the next screen which screen started it.
            intent.putExtra("extra_activity_from", "ParentPerformance");
            startActivity(intent);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Runs once per creation; nothing here reloads the list later.
        loadSubjects();
    }

    private void loadSubjects() {
        // With no network the list stays empty and neither the header nor the no-record panel is
        // switched; only a toast appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        final JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        // Sent as a JSON number, while the next screen gets it as a string.
        params.addProperty("ClassId", classId);
        ApiClient.getInstance(this).getApiService().getSubjects(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // Gson reads the "Subjects" array into Subject objects, and
                                // Arrays.asList wraps them in a fixed-size list. For example, an
                                // empty array gives an empty list, which hides the header and
                                // shows the no-record panel.
                                final List<Subject> subjects = Arrays.asList(new Gson().fromJson(
                                        response.body().getAsJsonArray("Subjects"), Subject[].class));
                                adapter.setItems(subjects);
                                mLayout.setVisibility(subjects.isEmpty() ? View.GONE : View.VISIBLE);
                                mLayoutNoRecord.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
                                // Set on every success, even when the panel stays hidden, so the
                                // panel always holds this text when it appears.
                                mTxtEmpty.setText(R.string.no_subjects);
                            } else
                                Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        // Reached after every branch of the response, so the dialog closes whether
                        // the list was filled or a toast was shown.
                        loadingDialog.dismissDialog(PerformanceActivity.this);
                    }

                    @Override
                    public void onFailure(final Call<JsonObject> call, final Throwable t) {
                        // A transport failure leaves the list as it was and shows a generic
                        // message.
                        Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismissDialog(PerformanceActivity.this);
                    }
                });
    }
}
