/*
 * Connects the activity's annotated fields and click method to views found in a given source view.
 * The constructor looks up each required view and stores it on the target. Clicks on the search
 * field and the clear icon go through debounced listeners to target.onClick. unbind reverses all
 * of this and can succeed only once per binding.
 */
package com.taltarex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltarex.R;

public class SearchStudentActivity_ViewBinding implements Unbinder
{
    private SearchStudentActivity target;

    /**
     * Kept so that unbind can remove the click listener set on this view.
     */
    private View edtSearchView;

    private View imgCrossView;

    public SearchStudentActivity_ViewBinding(final SearchStudentActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the id, so the layout
        // and these bindings must stay in step.
        view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onClick'");
        target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        edtSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imgCross' and method 'onClick'");
        target.imgCross = Utils.castView(view, R.id.imageView, "field 'imgCross'", ImageView.class);
        imgCrossView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchStudent, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        SearchStudentActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearch = null;
        target.imgCross = null;
        target.mLayoutNoRecord = null;
        target.mRecyclerView = null;

        edtSearchView.setOnClickListener(null);
        edtSearchView = null;
        imgCrossView.setOnClickListener(null);
        imgCrossView = null;
    }
}
