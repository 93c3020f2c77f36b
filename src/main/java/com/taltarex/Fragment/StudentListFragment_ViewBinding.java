/*
 * Connects StudentListFragment's view fields to the views of an inflated layout and sends fab
 * clicks to its OnClick method. unbind() must be called once; the fields it nulls stop pointing at
 * views of the old layout.
 */
package com.taltarex.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltarex.R;

/**
 * Binds the fragment's views and the fab click, and removes them again in unbind().
 */
public class StudentListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the binding is already undone, so a second unbind
   * throws.
   */
  private StudentListFragment target;

  private View viewFab;

  /**
   * Each lookup uses a required-view helper, so a layout without one of these ids fails at once
   * with an error that names the field, rather than leaving a null field.
   */
  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    // The fab view is kept in viewFab so its click listener can be removed in unbind().
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    // The debouncing listener drops a second click that comes before the first is handled, so a
    // quick double tap opens one sort dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    // The listener is removed through the kept view, because the fab field was set to null just
    // above.
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
