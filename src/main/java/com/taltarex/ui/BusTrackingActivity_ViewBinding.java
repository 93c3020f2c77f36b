/*
 * Connects BusTrackingActivity's two view fields to the views with ids txt_bus_number and toolbar
 * in the given root, failing at once if either is absent or of another type. unbind nulls both
 * fields and its own target reference, so a second call throws IllegalStateException.
 */
package com.taltarex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltarex.R;

public class BusTrackingActivity_ViewBinding implements Unbinder {
    private BusTrackingActivity target;

    public BusTrackingActivity_ViewBinding(BusTrackingActivity target, View view) {
        this.target = target;

        target.mTxtBusNumber = Utils.findRequiredViewAsType(view, R.id.txt_bus_number, "field 'mTxtBusNumber'", TextView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BusTrackingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtBusNumber = null;
        target.mActionBarToolbar = null;
    }
}
