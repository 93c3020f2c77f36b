/*
 * Binds the fragment's four view fields: the constructor finds each required view in source by id
 * and assigns it, failing if a view is absent or of another type, and unbind sets them back to
 * null. unbind works only once, and a second call throws IllegalStateException because target is
 * already cleared.
 */
package com.taltarex.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltarex.R;

public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
    private HomeworkNoticeFragment target;

    public HomeworkNoticeFragment_ViewBinding(HomeworkNoticeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeworkNoticeFragment target = this.target;
        // The target is cleared before the fields are nulled, so this check catches a repeated
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mLayoutNoRecord = null;
        target.mImgHW = null;
    }
}
