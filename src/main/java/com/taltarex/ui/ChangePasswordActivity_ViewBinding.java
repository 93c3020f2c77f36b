/*
 * Wires a ChangePasswordActivity to its layout. The constructor finds the three password EditText
 * fields and the toolbar in the source view and stores them on the target. It then sends clicks on
 * the change-password button to the target's onClick through a debouncing listener. unbind undoes
 * this once, clearing the fields and the listener; a second call throws.
 */
package com.taltarex.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltarex.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View clickView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    target.mEdtOldPwd = Utils.findRequiredViewAsType(source, R.id.edtOldPwd, "field 'mEdtOldPwd'", EditText.class);
    target.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.edtNewPwd, "field 'mEdtNewPwd'", EditText.class);
    target.mEdtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edtConfirmPwd, "field 'mEdtConfirmPwd'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The button is kept only in clickView, not on the target, so unbind can detach its listener
    // later.
    clickView = Utils.findRequiredView(source, R.id.btnChangePwd, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtOldPwd = null;
    target.mEdtNewPwd = null;
    target.mEdtConfirmPwd = null;
    target.toolbar = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
