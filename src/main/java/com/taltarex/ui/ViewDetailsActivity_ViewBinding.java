package com.taltarex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltarex.R;

/**
 * Binds the detail screen's views to a ViewDetailsActivity and its buttons, icons and the solution
 * link to onClick, and undoes it in unbind().
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  private ViewDetailsActivity target;
  private View viewBtnCancel;
  private View viewBtnSave;
  private View viewImgStudyLink;
  private View viewBtnSubmitHomework;
  private View viewImgYouTube;
  private View viewImgCopy;
  private View viewTextDownload;

  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtLblTime, "field 'mTxtlblTime'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
    target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    viewTextDownload = view;
    viewTextDownload.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    viewBtnSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    viewBtnCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
    target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    viewBtnSubmitHomework = view;
    viewBtnSubmitHomework.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
    target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    viewImgStudyLink = view;
    viewImgStudyLink.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
    target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    viewImgYouTube = view;
    viewImgYouTube.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.layoutSendTo, "field 'mTxtSendLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
    viewImgCopy = view;
    viewImgCopy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtType = null;
    target.mTxtSubject = null;
    target.mTxtNoticeFor = null;
    target.mTxtContent = null;
    target.mEdtContent = null;
    target.mTxtTeacher = null;
    target.mTxtClass = null;
    target.mTxtTime = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtCreatedDate = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtlblTime = null;
    target.mTxtDateFrom = null;
    target.mTxtFromDate = null;
    target.mLinearImage = null;
    target.mTxtDownloadSolution = null;
    target.mBtnSave = null;
    target.mBtnCancel = null;
    target.txtNote = null;
    target.txtDetailsPhoto = null;
    target.layoutFromDate = null;
    target.btnSubmitHomework = null;
    target.imgStudyLink = null;
    target.imgYouTube = null;
    target.mTxtSendTo = null;
    target.mTxtSendLayout = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgStudyLink.setOnClickListener(null);
    viewImgStudyLink = null;
    viewBtnSubmitHomework.setOnClickListener(null);
    viewBtnSubmitHomework = null;
    viewImgYouTube.setOnClickListener(null);
    viewImgYouTube = null;
    viewImgCopy.setOnClickListener(null);
    viewImgCopy = null;
    viewTextDownload.setOnClickListener(null);
    viewTextDownload = null;
  }
}
