/*
 * Connects NotificationActivity's no-record layout, list and fab click to the views in the given
 * source view, and releases them in unbind. It is kept as the target so that unbind can clear the
 * same fields later.
 */
package com.taltarex.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltarex.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    private View fabView;

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type.
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerNotification = Utils.findRequiredViewAsType(source, R.id.recyclerNotification, "field 'mRecyclerNotification'", RecyclerView.class);
        fabView = Utils.findRequiredView(source, R.id.fab, "method 'OnClick'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has
        // been handled.
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // A second unbind call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutNoRecord = null;
        target.mRecyclerNotification = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
