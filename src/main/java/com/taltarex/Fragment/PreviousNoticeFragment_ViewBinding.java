package com.taltarex.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltarex.R;

/**
 * Binds the four views PreviousNoticeFragment reads from fragment_list.
 */
public class PreviousNoticeFragment_ViewBinding implements Unbinder {
    private PreviousNoticeFragment target;

    public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PreviousNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mImgHW = null;
        target.mTxtEmpty = null;
        target.mLayoutNoRecord = null;
    }
}
