package com.taltarex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltarex.R;

public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerViewTime, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mTxtDate'", TextView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewTime = null;
    target.mTxtDate = null;
    target.mTxtEmpty = null;
  }
}
