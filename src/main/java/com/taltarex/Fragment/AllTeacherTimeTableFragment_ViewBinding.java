package com.taltarex.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltarex.R;

/**
 * Wires the fragment's two click handlers: the date label opens the date picker, the fab the
 * class chooser. The fragment finds its views itself.
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
  private AllTeacherTimeTableFragment target;

  private View dateView;

  private View fabView;

  public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dateView.setOnClickListener(null);
    dateView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
