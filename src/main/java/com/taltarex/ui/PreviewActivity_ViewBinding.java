package com.taltarex.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltarex.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.layoutSendTo, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtLblTime, "field 'mTxtlblTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearImage = null;
    target.mTxtSendLayout = null;
    target.mTxtTeacher = null;
    target.mTxtContent = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtNoticeFor = null;
    target.mTxtType = null;
    target.mTxtClass = null;
    target.txtDetailsPhoto = null;
    target.mTxtDateFrom = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtSubject = null;
    target.mTxtCreatedDate = null;
    target.mTxtTime = null;
    target.mTxtSendTo = null;
    target.mTxtFromDate = null;
    target.mTxtlblTime = null;
  }
}
