/*
 * Builds a single-choice AlertDialog from the class list handed in at construction. The checked
 * row is found by matching class ids. A tap reports the row's index first, then its class id and
 * name, and only then does the dialog close itself.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.taltarex.model.ClassItem;

import java.util.ArrayList;

/**
 * Lists the classes by name with the current one checked; a tap hands the chosen class back and
 * closes the list.
 */
public class ClassListDialog extends DialogFragment {

    public interface ClassSelectListener {
        void onPositionSelected(int which);

        void onClassSelected(int classId, String name);
    }

    private final FragmentActivity activity;
    private final ArrayList<ClassItem> classes;
    private final int selectedClassId;
    private final ClassSelectListener listener;

    public ClassListDialog(FragmentActivity activity, ArrayList<ClassItem> classes, int selectedClassId,
                           String callFrom, ClassSelectListener listener) {
        this.activity = activity;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        int checked = -1;
        // checked stays -1, so no row is checked, when no class has selectedClassId; with
        // duplicate ids the last match wins.
        for (int i = 0; i < names.length; i++) {
            names[i] = classes.get(i).getClassName();
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Select Class")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The position is reported before the id and name, and both come before
                    // dismiss; names[which] is the same text getClassName gave for that row.
                    listener.onPositionSelected(which);
                    listener.onClassSelected(classes.get(which).getClassId(), names[which]);
                    dismiss();
                })
                .create();
    }
}
