/*
 * Shows a single-choice list of three fixed filter names, reports the picked status through one
 * listener and then closes.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Offers the notification filters All, Unread and Read with the current one checked; a choice
 * hands its status (-1 all, 0 unread, 1 read) back and closes the list.
 */
public class NotificationFilterDialog extends DialogFragment {

    public interface FilterListener {
        void onFilterSelected(int statusId);
    }

    private static final String[] NAMES = {"All", "Unread", "Read"};

    private final Context context;
    private final int statusId;
    private final FilterListener listener;

    public NotificationFilterDialog(Context context, int statusId, FilterListener listener) {
        this.context = context;
        this.statusId = statusId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Status -1, 0 or 1 becomes row 0, 1 or 2 by adding 1, so status 1 checks Read; a tap maps
        // back by subtracting 1, so tapping Unread (row 1) reports 0.
        return new AlertDialog.Builder(context)
                .setTitle("Show Notifications")
                .setSingleChoiceItems(NAMES, statusId + 1, (dialog, which) -> {
                    listener.onFilterSelected(which - 1);
                    dismiss();
                })
                .create();
    }
}
