package com.taltarex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message, shown while a server call runs.
 */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog(Context context) {
        if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    public void dismiss(Context context) {
        dismissDialog(context);
    }
}
