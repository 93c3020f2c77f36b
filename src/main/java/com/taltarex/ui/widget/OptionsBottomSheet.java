package com.taltarex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltarex.R;
import com.taltarex.model.OptionItem;

import java.util.ArrayList;

/**
 * A bottom sheet listing options, each with its icon (tinted with the option's colour when it has
 * one) and title. Tapping an option closes the sheet.
 */
public class OptionsBottomSheet extends BottomSheetDialogFragment {

    private final Context context;
    private final ArrayList<OptionItem> options;

    public OptionsBottomSheet(Context context, ArrayList<OptionItem> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_options, container, false);
        LinearLayout list = view.findViewById(R.id.options_list);
        for (OptionItem option : options) {
            View row = LayoutInflater.from(context).inflate(R.layout.row_option, list, false);
            ImageView icon = row.findViewById(R.id.option_icon);
            icon.setImageResource(option.getIcon());
            if (!TextUtils.isEmpty(option.getColor())) {
                icon.setColorFilter(Color.parseColor(option.getColor()), PorterDuff.Mode.SRC_IN);
            }
            ((TextView) row.findViewById(R.id.option_title)).setText(option.getTitle());
            row.setOnClickListener(v -> dismiss());
            list.addView(row);
        }
        return view;
    }
}
