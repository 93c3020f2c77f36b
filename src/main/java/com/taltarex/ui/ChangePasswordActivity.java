/*
 * Collects the old and new password and a confirmation, checks them locally, then posts them with
 * the stored database key and user id. A loading dialog covers the request, and the screen closes
 * only when the server reports success.
 */
package com.taltarex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.taltarex.R;
import com.taltarex.api.ApiClient;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LoadingDialog;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password: the old one, the new one and its confirmation.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;
    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;
    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LoadingDialog loadingDialog;

    /**
     * Layout id for BaseActivity. No setContentView is called here, so the views must exist once
     * super.onCreate returns, before ButterKnife.bind.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created once here and reused for every submit; it is shown before the request and
        // dismissed in both callbacks.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(R.string.change_password);
    }

    /**
     * Checks run in order, emptiness, then match, then network, and each failure shows a toast and
     * returns before anything is sent. For example, new "abc" with confirmation "abd" passes the
     * first check and stops at the second.
     */
    @OnClick(R.id.btnChangePwd)
    void onClick(View view) {
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        // The confirmation is tested by length; zero characters counts as empty, the same as the
        // isEmpty checks on the other two.
        if (oldPwd.isEmpty() || newPwd.isEmpty() || mEdtConfirmPwd.getText().length() == 0) {
            Toast.makeText(this, R.string.enter_all_passwords, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(mEdtConfirmPwd.getText().toString())) {
            Toast.makeText(this, R.string.passwords_do_not_match, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("UserId", AppUtils.getUserId(this));
        params.addProperty("OldPassword", oldPwd);
        params.addProperty("NewPassword", newPwd);
        // The token is sent apart from the JSON body, and the body carries DbCon, UserId,
        // OldPassword and NewPassword.
        ApiClient.getInstance(this).getApiService().changePassword(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        loadingDialog.dismissDialog(ChangePasswordActivity.this);
                        // A non-2xx reply or an empty body shows only the HTTP reason text and
                        // leaves the screen open for another try.
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(ChangePasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The server's Message is shown whatever the Status is. The screen stays
                        // open unless Status equals "Success" ignoring case, so a rejected old
                        // password leaves the fields for a retry.
                        Toast.makeText(ChangePasswordActivity.this,
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            finish();
                        }
                    }

                    // Transport failures, such as a timeout or no route, end here after the dialog
                    // is dismissed.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        loadingDialog.dismissDialog(ChangePasswordActivity.this);
                        Toast.makeText(ChangePasswordActivity.this, R.string.not_responding, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
