/*
 * Shows only the option numbers in options, in that order, and takes each one's text from the
 * teacher_timetable_options array by its number.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taltarex.R;

import java.util.List;

/**
 * The options a teacher's period offers, by number (1 attendance, 2 homework, 3 notice, 4 syllabus,
 * 5 diary, 6 warning cards, 7 appreciation cards, 8 performance); a tap hands back the chosen
 * option's number.
 */
public class TeacherTimetableDialog extends DialogFragment {

    public interface OptionSelectListener {
        void onOptionSelected(int option);
    }

    private final Context context;
    private final List<Integer> options;
    private final OptionSelectListener listener;

    public TeacherTimetableDialog(Context context, List<Integer> options, OptionSelectListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = context.getResources().getStringArray(R.array.teacher_timetable_options);
        String[] shown = new String[options.size()];
        for (int i = 0; i < shown.length; i++) {
            // Option numbers count from 1, so options [2, 5] show names[1] and names[4]; a number
            // below 1 or above the array's length throws ArrayIndexOutOfBoundsException.
            shown[i] = names[options.get(i) - 1];
        }
        // which is the shown row, so in that example tapping the second row reports 5; the list
        // closes by itself after the tap.
        return new AlertDialog.Builder(context)
                .setItems(shown, (dialog, which) -> listener.onOptionSelected(options.get(which)))
                .create();
    }
}
