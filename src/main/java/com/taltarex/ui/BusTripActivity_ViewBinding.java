/*
 * Binds BusTripActivity's toolbar, tab_layout and pager views from the given root into its fields,
 * failing if any is absent or of the wrong type. unbind clears all three fields and drops the
 * target, so calling it twice throws IllegalStateException.
 */
package com.taltarex.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.taltarex.R;

public class BusTripActivity_ViewBinding implements Unbinder {
    private BusTripActivity target;

    public BusTripActivity_ViewBinding(BusTripActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BusTripActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
