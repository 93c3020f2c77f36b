/*
 * Binds a ClassListActivity to its views. The constructor finds the empty-text label, toolbar,
 * header layout and RecyclerView and assigns them to the target's fields. For the floating action
 * button it both stores the view and sends its clicks, debounced, to the target's OnClick. unbind
 * may run once: it nulls every bound field and removes the listener, and a repeated call throws
 * IllegalStateException.
 */
package com.taltarex.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltarex.R;

public class ClassListActivity_ViewBinding implements Unbinder {
  private ClassListActivity target;

  private View clickView;

  public ClassListActivity_ViewBinding(final ClassListActivity target, View source) {
    this.target = target;

    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    // The fab is looked up once as a plain View. That reference is kept for removing the listener
    // in unbind and, after castView checks its type, becomes the target's fab field.
    clickView = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(clickView, R.id.fab, "field 'fab'", FloatingActionButton.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mActionBarToolbar = null;
    target.mLayout = null;
    target.mRecyclerView = null;
    target.fab = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
