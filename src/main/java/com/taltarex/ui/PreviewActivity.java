/*
 * Shows a read-only preview of an item described entirely by intent extras: title, dates, HTML
 * content with tappable links, subject, teacher, class, attached images and an optional PDF.
 * onCreate passes the extras bundle to bindNoticeDetails. That method fills the text views and
 * hides each label and value pair whose extra is missing or empty, then calls showImages and, when
 * a file path is present, showPdf. Image and PDF tiles both come from one cell layout and go into
 * mLinearImage. showImages clears that container first, so showPdf has to run after it.
 */
package com.taltarex.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltarex.R;
import com.taltarex.utils.AppUtils;

import core.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.layoutSendTo)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    /**
     * A label above the attachments. showImages or showPdf make it visible when there is at least
     * one image or a PDF path.
     */
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtLblTime)
    TextView mTxtlblTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PreviewActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }
        final Bundle getBundleExtras = getIntent().getExtras();
        if (getBundleExtras != null) {
            // from is used without a null check, so the CALL_FROM extra has to be present. Both
            // branches bind the details the same way.
            final String from = getBundleExtras.getString("TaltaRex.intent.extra.CALL_FROM");
            if (from.equalsIgnoreCase("Work"))
                bindNoticeDetails(getBundleExtras);
            else
                bindNoticeDetails(getBundleExtras);
        }
    }

    /**
     * Adds one tile with a PDF icon. Tapping it opens the file in another app through this app's
     * FileProvider authority (package name plus ".provider") and grants read permission on the
     * content URI.
     */
    private void showPdf ( final String file ) {
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View collageCell = inflater.inflate(R.layout.image_view_home_work, null);
        final ImageView imageviewMain = (ImageView) collageCell.findViewById(R.id.imageviewMain);
        final View btnNewCross = collageCell.findViewById(R.id.btnCross);
        btnNewCross.setVisibility(View.GONE);
        imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
        imageviewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( final View view ) {
                try {
                    final File pdfFile = new File(file);
                    // If the file does not exist, the tap does nothing. Other exceptions, such as
                    // getUriForFile rejecting a path outside the provider's roots, are printed and
                    // ignored.
                    if (pdfFile.exists()) {
                        final Uri path = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile);
                        final Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        objIntent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(objIntent);
                        } catch (final ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(PreviewActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mLinearImage.addView(collageCell);
    }

    private void bindNoticeDetails(final Bundle bundle) {
        // Title, time and from-date each show their value only when the key exists and the value
        // is non-empty; otherwise their views are hidden. For example, an empty DATE string hides
        // both txtTime and txtLblTime. Only the title branch also sets its views visible.
        if (bundle.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }
        if (bundle.containsKey("TaltaRex.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("TaltaRex.intent.extra.DATE")))
            mTxtTime.setText(bundle.getString("TaltaRex.intent.extra.DATE"));
        else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }
        if (bundle.containsKey("TaltaRex.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("TaltaRex.intent.extra.FROM_DATE")))
            mTxtFromDate.setText(bundle.getString("TaltaRex.intent.extra.FROM_DATE"));
        else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }
        // DESCRIPTION is parsed as HTML, and LinkMovementMethod makes the links in it tappable.
        mTxtContent.setText(Html.fromHtml(bundle.getString("TaltaRex.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(bundle.getString("TaltaRex.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(bundle.getString("TaltaRex.intent.extra.SUBJECT"));
        mTxtTeacher.setText(bundle.getString("TaltaRex.intent.extra.TEACHER"));
        mTxtClass.setText(bundle.getString("TaltaRex.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
        // Images arrive as a list of Uri values. A missing list leaves the container emptied and
        // adds no tiles.
        showImages(bundle.getParcelableArrayList("TaltaRex.intent.extra.IMAGES"));
        // The PDF tile is added after showImages, because showImages starts by removing every view
        // from mLinearImage.
        if (bundle.containsKey(AppUtils.EXTRA_FILE_PATH) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_FILE_PATH)))
            showPdf(bundle.getString(AppUtils.EXTRA_FILE_PATH));
    }

    /**
     * Rebuilds the container with one tile per Uri. Each tile shows a placeholder until Glide
     * loads the image, and a tap opens ImageFullViewActivity with that Uri as text.
     */
    private void showImages(final ArrayList<Uri> selectedImagesList) {
        mLinearImage.removeAllViews();
        if (selectedImagesList != null && selectedImagesList.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            // id counts up alongside i, so three Uris give image views with ids 0, 1 and 2.
            for (int i = 0, id = 0; i < selectedImagesList.size(); i++, id++) {
                final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View collageCell = inflater.inflate(R.layout.image_view_home_work, null);
                final ImageView imageviewMain = (ImageView) collageCell.findViewById(R.id.imageviewMain);
                final View btnNewCross = collageCell.findViewById(R.id.btnCross);
                // The cell layout's remove button is hidden because this screen only previews.
                btnNewCross.setVisibility(View.GONE);
                imageviewMain.setId(id);
                imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this)
                        .load(selectedImagesList.get(i))
                        .into(imageviewMain);
                // pos copies i so each listener keeps its own index. The loop variable changes on
                // every pass, so Java does not let it be captured.
                final int pos = i;
                imageviewMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final Intent in = new Intent(PreviewActivity.this, ImageFullViewActivity.class);
                        // The Uri is sent as its string form under EXTRA_IMAGE_PATH.
                        in.putExtra(AppUtils.EXTRA_IMAGE_PATH, String.valueOf(selectedImagesList.get(pos)));
                        startActivity(in);
                    }
                });
                mLinearImage.addView(collageCell);
            }
        }
    }
}
