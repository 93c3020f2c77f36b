/*
 * Builds a single-choice AlertDialog from the categories given at construction and checks the one
 * whose id matches selectedId. A tap reports only the category id, never its name or index, and
 * then the dialog closes itself.
 */
package com.taltarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taltarex.model.Category;

import java.util.ArrayList;

/**
 * Lists the categories by name with the selected one checked; a tap hands the chosen category's
 * id back and closes the list.
 */
public class ClassSelectDialog extends DialogFragment {

    public interface OnSelectListener {
        void onSelect(int id);
    }

    private final Context context;
    private final ArrayList<Category> categories;
    private final int selectedId;
    private final OnSelectListener listener;

    public ClassSelectDialog(Context context, ArrayList<Category> categories, int selectedId,
                             String type, OnSelectListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        int checked = -1;
        // Example: with ids -1, 3 and 5 and selectedId 3, the second row is checked; an id that
        // matches nothing leaves checked at -1, so nothing is checked.
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getCategoryName();
            if (categories.get(i).getCategoryId() == selectedId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Select Category")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The listener runs before dismiss, while the dialog is still shown.
                    listener.onSelect(categories.get(which).getCategoryId());
                    dismiss();
                })
                .create();
    }
}
