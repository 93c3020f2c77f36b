/*
 * Shows a single-choice list of the two sort orders and reports the key string that SORT_BY holds
 * for the picked row.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Offers the two orders of a student list, the current one checked (sort type 1 roll number,
 * 2 name); a tap hands back "RollNo" or "Name" and closes the list.
 */
public class SortStudentDialog extends DialogFragment {

    public interface OnSortSelectedListener {
        void onSortSelected(String sortBy);
    }

    private static final String[] SORT_BY = {"RollNo", "Name"};

    private final int sortType;
    private final OnSortSelectedListener listener;

    public SortStudentDialog(int sortType, OnSortSelectedListener listener) {
        this.sortType = sortType;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // sortType 2 checks row 1 (Name), and sortType 0 gives -1, which checks nothing; the
        // tapped row indexes the same slot of SORT_BY, so row 0 reports "RollNo".
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sort by")
                .setSingleChoiceItems(new String[]{"Roll number", "Name"}, sortType - 1, (dialog, which) -> {
                    listener.onSortSelected(SORT_BY[which]);
                    dismiss();
                })
                .create();
    }
}
