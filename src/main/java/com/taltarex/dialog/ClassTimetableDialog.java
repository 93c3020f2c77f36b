/*
 * Builds a plain item list from the class_timetable_options array and reports each tap through one
 * listener.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.taltarex.R;

/**
 * The ten things that can be opened for a period (syllabus, homework, notice, gallery, diary,
 * attendance, warning cards, appreciation cards, leave, performance); a tap hands back the
 * chosen option's number, counted from 1.
 */
public class ClassTimetableDialog extends DialogFragment {

    public interface OptionListener {
        void onOptionSelected(int option);
    }

    private final FragmentActivity activity;
    private final OptionListener listener;

    public ClassTimetableDialog(FragmentActivity activity, boolean isClassTeacher, OptionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain item list closes the dialog by itself after a tap; which counts from 0, so the
        // first row reports 1 and the tenth reports 10.
        return new AlertDialog.Builder(activity)
                .setItems(R.array.class_timetable_options, (dialog, which) -> listener.onOptionSelected(which + 1))
                .create();
    }
}
