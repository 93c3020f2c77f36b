/*
 * Shows the details of one homework or work item, or of one notice, and lets the user act on it.
 * onCreate takes one of three paths. When the intent has no ID extra, the full item arrives in
 * extras and fills the views directly. An ID extra with CALL_FROM "Work" calls loadWork, and any
 * other ID extra calls loadNotice. All three paths end in showImages, whose thumbnails open
 * images, PDFs, audio or other files. Server actions share one pattern: network check, loading
 * dialog, JSON params with DbCon and the token, then on "Success" set isDataChanged and finish.
 * Toolbar item visibility is computed in onPrepareOptionsMenu from fields, so
 * invalidateOptionsMenu must follow any change to them.
 */
package com.taltarex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taltarex.Fragment.ApprovedWorkFragment;
import com.taltarex.Fragment.HomeworkNoticeFragment;
import com.taltarex.Fragment.PreviousNoticeFragment;
import com.taltarex.Fragment.PreviousWorkFragment;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.model.HomeworkItem;
import com.taltarex.model.NoticeItem;
import com.taltarex.model.Attachment;
import com.taltarex.model.Recipient;
import com.taltarex.ui.widget.CircleImageView;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.FileDownloader;
import com.taltarex.utils.DateUtils;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends BaseActivity {

    // Set once the work or notice was updated, approved, rejected or deleted
    public static boolean isDataChanged = false;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    /**
     * Read-only twin of mEdtContent. onCreate writes the same description into both, and the
     * callFrom branch decides which one stays visible.
     */
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    /**
     * Editable copy of the description. updateWork sends its text, and the copy button in onClick
     * copies its text, so it must hold the description even when it is hidden.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    /**
     * Hidden in onCreate but still given the entity-for text on the extras path and in loadNotice.
     */
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    /**
     * Label beside mTxtTime. It is always hidden or shown together with mTxtTime, and it is
     * relabelled "Due Date" for approvalStatus 1 from PreviousWorkFragment.
     */
    @BindView(R.id.txtLblTime)
    TextView mTxtlblTime;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    /**
     * Holds one inflated container per attachment. showImages empties and refills it.
     */
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;
    /**
     * Tapping it either opens the solution from local storage or downloads it first. Its text says
     * which of the two will happen, based on whether the file already exists.
     */
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    /**
     * onClick picks the action from this button's text, so its label ("Update" or "Approve", set
     * in onCreate) is also its behaviour.
     */
    @BindView(R.id.btnSave)
    Button mBtnSave;
    /**
     * Labelled "Reject" only in the fallback callFrom branch of onCreate. Otherwise onClick treats
     * it as close.
     */
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;

    /**
     * Header for the recipients list. showRecipients sets its wording, and several paths hide it.
     */
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.layoutSendTo)
    LinearLayout mTxtSendLayout;

    /**
     * Id of the displayed work or notice. Requests send it as WorkId, NoticeId or Id depending on
     * the endpoint. Bundle.getInt yields 0 when the extra is absent.
     */
    private int workId;
    /**
     * Name of the screen that opened this one. It selects the layout branch in onCreate, picks the
     * seen-list activity, and is forwarded to CommentActivity. The ID paths set it to "work" or
     * "Notice".
     */
    private String callFrom;
    /**
     * Drives delete-icon visibility in onPrepareOptionsMenu when deletion is not explicitly
     * enabled. It also decides whether the EditText gets the scroll touch listener.
     */
    private boolean isEditable;
    private LoadingDialog loadingDialog;
    private boolean isCommentEnabled;
    private boolean isAdmin;
    /**
     * Set in onCreate to "work", "notice" or "Notice" and always compared ignoring case. It
     * chooses the image folder in showImages and deleteNotice versus deleteWork. It stays empty if
     * the intent has no extras.
     */
    private String detailType = "";
    /**
     * Name of the solution file. It is used both as a relative path in the local download folder
     * and under "UploadedPdf/" on the server.
     */
    private String solutionFileName = "";
    private String teacherId;
    /**
     * Passed to VideoActivity. It is only meaningful when the video extra was present and the
     * YouTube icon is visible.
     */
    private String videoId = "";
    private String studyLink = "";
    /**
     * Read by showRecipients, so it must be non-null before that method runs. Both callers check
     * this first.
     */
    private String entityFor;
    private boolean isDeleteEnabled;
    /**
     * Defaults to true. onPrepareOptionsMenu consults it only for user type 3.
     */
    private boolean isSeenEnabled = true;
    private boolean isWorkSubmitted;

    /**
     * Rebuilds the attachment strip. Each attachment gets an inflated container whose image view
     * id equals its index. Images get a Glide-loaded thumbnail and join imagesList, while PDF and
     * m4a files get icons. Click listeners capture both lists, so they see the final imagesList
     * because clicks happen after the loop ends.
     */
    private void showImages(ArrayList<Attachment> attachments) {
        // Clearing first means a repeated call replaces the thumbnails instead of appending a
        // second set.
        mLinearImage.removeAllViews();
        ArrayList<String> imagesList = new ArrayList<>();
        // With a null or empty list the container stays empty and the photo labels keep their
        // layout visibility.
        if (attachments != null && attachments.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            int j = 0;
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.get(i);
                String url = attachment.getFileName();
                // Relative names get a server prefix, and full URLs pass through unchanged. For
                // example, "a b.jpg" with detailType "work" becomes base + "WorkImages/" + school
                // code + "/a b.jpg". The case-insensitive match sends both "Notice" and "notice"
                // to the NoticeImages folder.
                if (detailType.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(url)) {
                        url = AppUtils.getBaseUrl(this) + "NoticeImages/" + AppUtils.getSchoolCode(this) + "/" + url;
                    }
                } else {
                    if (!URLUtil.isValidUrl(url)) {
                        url = AppUtils.getBaseUrl(this) + "WorkImages/" + AppUtils.getSchoolCode(this) + "/" + url;
                    }
                }
                final String attachmentUrl = url;
                // The branch below is chosen from the attachment's declared file type, not from
                // the URL's extension.
                String extension = attachment.getFileType();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View container = layoutInflater.inflate(R.layout.image_view_home_work, null);
                final ImageView imageView = container.findViewById(R.id.imageviewMain);
                View imgCross = container.findViewById(R.id.btnCross);
                // The remove button from the shared layout is hidden because attachments are only
                // viewed here.
                imgCross.setVisibility(View.GONE);
                // The view id doubles as the attachment index. Ids run from 0 to n-1 in the same
                // order as attachments. The click handler reads attachments.get(view.getId()) and
                // finds the slide position by URL in imagesList, so giving these views any other id
                // breaks that lookup.
                imageView.setId(j);
                j++;
                // An attachment with an empty type or URL still gets a container, with the
                // layout's default image and no click listener.
                if (!TextUtils.isEmpty(extension) && !TextUtils.isEmpty(url)) {
                    // "image" counts as an image type alongside the three extensions, and only
                    // these attachments are added to imagesList.
                    if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                            extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("image")) {
                        imagesList.add(attachmentUrl);
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                        // The placeholder is set first, and Glide replaces it when the image
                        // arrives. Spaces are escaped as %20 for loading. The unescaped attachmentUrl is
                        // what goes to the slide screen.
                        Glide.with(ViewDetailsActivity.this).load(attachmentUrl.replace(" ", "%20")).into(imageView);
                    } else {
                        // Types other than pdf and m4a keep the layout's default drawable but
                        // still get the click listener below.
                        if (extension.equalsIgnoreCase("pdf"))
                            imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                        else if (extension.equalsIgnoreCase("m4a"))
                            imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view id is the index into the captured attachments list, as set
                            // above.
                            Attachment attachment = attachments.get(view.getId());
                            // Audio does not open directly. playAudio asks the media service for a
                            // playable URL, and its callbacks dismiss the dialog shown here.
                            if (attachment.getFileType().contains("m4a")) {
                                loadingDialog.show();
                                playAudio(attachment.getFileName());
                            } else if (attachment.getFileType().contains("pdf") || attachment.getFileType().contains("m4a")) {
                                // The URL is rebuilt with the same folder rule as in the loop,
                                // because only the raw attachment is available in the listener.
                                String filePath = attachment.getFileName();
                                if (detailType.equalsIgnoreCase("Notice")) {
                                    if (!URLUtil.isValidUrl(filePath)) {
                                        filePath = AppUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + AppUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + filePath;
                                    }
                                } else {
                                    if (!URLUtil.isValidUrl(filePath)) {
                                        filePath = AppUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + AppUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + filePath;
                                    }
                                }
                                // A URL containing ".pdf" is looked up in local storage first and
                                // downloaded if absent. Any other document is handed to a viewer
                                // as a remote URL.
                                if (filePath.contains(".pdf")) {
                                    try {
                                        // The local copy is keyed by the raw attachment file name,
                                        // the same name FileDownloadTask saves under.
                                        File file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + attachment.getFileName());
                                        if (file.exists()) {
                                            Intent target = new Intent(Intent.ACTION_VIEW);
                                            if (filePath.contains("pdf")) {
                                                // getUriForFile gives a content URI for the app's
                                                // provider authority. It throws
                                                // IllegalArgumentException when the file is outside
                                                // the provider's configured paths, and the catch
                                                // below only logs that.
                                                Uri fileUri = FileProvider.getUriForFile(
                                                        ViewDetailsActivity.this,
                                                        getApplicationContext()
                                                                .getPackageName() + ".provider", file
                                                );
                                                target.setDataAndType(fileUri, "application/pdf");
                                            } else if (filePath.contains("doc")) {
                                                Uri fileUri = FileProvider.getUriForFile(
                                                        ViewDetailsActivity.this,
                                                        getApplicationContext()
                                                                .getPackageName() + ".provider", file
                                                );
                                                target.setDataAndType(fileUri, "application/msword");
                                            }
                                            // NO_HISTORY keeps the external viewer out of the back
                                            // stack. The read grant lets it open the content URI.
                                            target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            // Resolving the intent first lets the code show a
                                            // toast instead of throwing when no PDF viewer is
                                            // installed.
                                            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(target, 0);
                                            // This installs a VM policy built from an empty
                                            // builder, so no StrictMode VM checks remain active in
                                            // the process afterwards.
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            if (resInfos.size() > 0) {
                                                startActivity(target);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Not cached yet, so the file is downloaded.
                                            // FileDownloadTask shows the dialog, saves the file,
                                            // then opens it on success.
                                            if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                                                if (filePath.contains(".pdf")) {
                                                    // The task arguments are the full download URL
                                                    // followed by the bare file name to save under.
                                                    new FileDownloadTask().execute(filePath, attachment.getFileName());
                                                } else if (filePath.contains(".doc"))
                                                    new FileDownloadTask().execute(filePath, attachment.getFileName());
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Remote documents open directly. getMimeType takes the text
                                    // after the last dot, so ".../notes.docx" is looked up as
                                    // "docx".
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(filePath), getMimeType(filePath));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Images open the slide screen at this image's place among images
                                // only. For attachments [a.jpg, b.pdf, c.png], imagesList is
                                // [urlA, urlC], so tapping c (view id 2) opens position 1.
                                startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class)
                                        .putStringArrayListExtra("TaltaRex.intent.extra.IMAGES", imagesList).putExtra(AppUtils.EXTRA_IMAGE_POSITION, imagesList.indexOf(attachmentUrl)));
                            }
                        }
                    });
                }
                // Every attachment is added, including ones that got no listener.
                mLinearImage.addView(container);
            }

        }
    }

    /**
     * Sends the edited description for workId. On "Success" it sets isDataChanged, returns
     * RESULT_OK and closes the screen.
     */
    private void updateWork() {
        // The network check comes before loadingDialog.show, so an offline tap never leaves a
        // dialog open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("Description", mEdtContent.getText().toString());
        params.addProperty("WorkId", workId);

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the callbacks
        // below can touch views and toasts directly.
        ApiClient.getInstance(this)
                .getApiService()

                .updateWork(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            // The labelled block lets each status case jump straight to the dialog
                            // dismissal. "OK" changes nothing and shows nothing, "Success" closes
                            // the screen, and any other status shows the server's Message.
                            return_url:
                            {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                    break return_url;
                                }

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                                    isDataChanged = true;
                                    // setResult must come before finish for the caller to receive
                                    // RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                    break return_url;
                                }

                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            // For a non-2xx reply or an empty body, the HTTP reason phrase is
                            // shown.
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }

                        // The dialog is dismissed on every response path, even after finish was
                        // called.
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // onFailure covers transport errors and bodies that cannot be converted,
                        // and shows a generic message.
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Deletes the notice identified by workId. It has the same shape and status handling as
     * updateWork and is called from the confirmation dialog in onOptionsItemSelected.
     */
    private void deleteNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        // For notices the shared workId field is sent under the NoticeId key.
        params.addProperty("NoticeId", workId);

        ApiClient.getInstance(this)
                .getApiService()

                .deleteNotice(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            return_url:
                            {

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                    break return_url;
                                }

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                                    isDataChanged = true;
                                    setResult(RESULT_OK);
                                    finish();
                                    break return_url;
                                }

                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Deletes the work identified by workId. It is reached through the delete confirmation when
     * detailType is not "notice".
     */
    private void deleteWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("WorkId", workId);

        ApiClient.getInstance(this)
                .getApiService()

                .deleteWork(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            return_url:
                            {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                    break return_url;
                                }

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                                    // isDataChanged is static, so the screen that started this one
                                    // can read it after this instance is gone.
                                    isDataChanged = true;
                                    setResult(RESULT_OK);
                                    finish();
                                    break return_url;
                                }
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Asks the server to enable comments for workId. It is reached from the comment menu item when
     * comments are still off.
     */
    private void enableComments() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("Id", workId);

        ApiClient.getInstance(this)
                .getApiService()

                .enableComment(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Success here depends only on isSuccessful(), not on the body's Status field.
                        if (response.isSuccessful()) {
                            // After this, the next tap on the comment item opens CommentActivity
                            // instead of the prompt. The item's visibility follows at the next
                            // menu preparation.
                            isCommentEnabled = true;
                            Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        // Unlike the other actions, a failure here shows the Throwable's own
                        // message.
                        Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Fetches a playable URL for an audio attachment from the media service (no token is sent) and
     * opens it in any app that handles audio. The caller has already shown the loading dialog.
     */
    private void playAudio(String fileName) {

        JsonObject params = new JsonObject();
        params.addProperty("FileName", fileName);
        params.addProperty("SchoolCode", AppUtils.getSchoolCode(this));
        ApiClient.getInstance(this)
                .getMediaService()

                .getAudioFile(params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // On success the body's Message field is read as the audio URL.
                            String urlAudio = response.body().get("Message").getAsString();

                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // NEW_TASK starts the player as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse(urlAudio), "audio/*");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Tells whether file lies inside folder once both paths are canonical, which resolves ".." and
     * symbolic links. The trailing separator stops a sibling such as "/s/Docs2/f" from matching
     * "/s/Docs". A name like "../a.pdf" resolves outside and yields false. IOException from
     * canonicalization propagates to the download tasks' outer catch.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private String getMimeType(String url) {
        String type = null;
        // Takes the text after the last dot. "a.b.pdf" gives "pdf", and a name with no dot gives
        // the whole string. MimeTypeMap returns null for unknown extensions, so the result may be
        // null.
        String extension = url.split("\\.")[url.split("\\.").length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Loads one notice by id with the user's entity and entity id, then fills the read-only notice
     * layout, attachments and recipients. It also refreshes the menu, since comment state may
     * change.
     */
    private void loadNotice(int id) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("NoticeId", id);
        params.addProperty("Entity", AppUtils.getEntity(this));
        params.addProperty("EntityId", AppUtils.getEntityId(this));

        ApiClient.getInstance(this)
                .getApiService()

                .getNoticeDetail(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            // An "OK" status does nothing here beyond the dialog dismissal at the
                            // end.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                JsonObject noticeData = response.body().get("Notice").getAsJsonObject();

                                // Notices loaded this way are view-only, so both action buttons
                                // are hidden.
                                mBtnSave.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.GONE);

                                getSupportActionBar().setTitle("NOTICE");

                                // The lenient Gson has BooleanTypeAdapter registered for primitive
                                // boolean fields of NoticeItem.
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                NoticeItem item = builder.create().fromJson(noticeData, NoticeItem.class);

                                layoutFromDate.setVisibility(View.GONE);

                                mTxtType.setText(item.getNoticeType());
                                // On this path the description goes only into the EditText, not
                                // into mTxtContent.
                                mEdtContent.setText(item.getDescription());
                                mtxtDummyNoticeFor.setText(item.getEntityFor());

                                if (!TextUtils.isEmpty(item.getNoticeDate())) {
                                    // Quote characters are stripped, the date is parsed as
                                    // MM/dd/yyyy, and it is shown as MMM dd, yyyy.
                                    String date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", item.getNoticeDate().replace("\"", "")));
                                    mTxtTime.setText(date);
                                } else {
                                    // INVISIBLE keeps the row's space, while other paths use GONE.
                                    mTxtTime.setVisibility(View.INVISIBLE);
                                    mTxtlblTime.setVisibility(View.INVISIBLE);
                                }
                                // The creation date is read straight from the JSON, not from
                                // NoticeItem, in the same MM/dd/yyyy to MMM dd, yyyy form.
                                String dateString = DateUtils.convertDate("MM/dd/yyyy",
                                        noticeData.get("NoticeCreationDate").getAsString().replace("\"", ""),
                                        "MMM dd, yyyy");
                                mTxtCreatedDate.setText(dateString);
                                // detailType was already set to "Notice" in onCreate, so
                                // attachments resolve under NoticeImages.
                                showImages(item.getAttachments());

                                // This only ever turns comments on. A false value from the server
                                // keeps whatever was set before.
                                if (item.isCommentEnabled()) {
                                    isCommentEnabled = true;
                                }
                                invalidateOptionsMenu();
                                // The field must be set before showRecipients, which reads it
                                // instead of taking a parameter.
                                entityFor = item.getEntityFor();
                                if (entityFor != null && !TextUtils.isEmpty(entityFor)) {

                                    showRecipients(item.getRecipients());
                                } else
                                    mTxtSendTo.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });
    }

    /**
     * Fills the "Sent to" header and one row per recipient. It relies on the entityFor field,
     * which both callers check for emptiness first.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> recipientsArrayList) {
        mTxtSendLayout.removeAllViews();

        // For "School" only the header is shown, and any recipient list is ignored.
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
        } else {
            if (recipientsArrayList != null && recipientsArrayList.size() > 0) {
                mTxtSendTo.setText("Sent to " + entityFor);
                // Plural wording uses entityFor as given. "Student" with 3 recipients becomes
                // "Sent to Students", and "class" with 2 becomes "Sent to classes".
                if (recipientsArrayList.size() > 1) {
                    if (entityFor.equalsIgnoreCase("class")) {
                        mTxtSendTo.setText("Sent to " + entityFor + "es");
                    } else
                        mTxtSendTo.setText("Sent to " + entityFor + "s");
                }
                for (int i = 0; i < recipientsArrayList.size(); i++) {
                    Recipient curretn = recipientsArrayList.get(i);
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View container = layoutInflater.inflate(R.layout.layout_send_to, null);
                    // This local variable shadows the mTxtTitle field within the loop.
                    TextView mTxtTitle = (TextView) container.findViewById(R.id.txt_titile);
                    View mTxtmain = container.findViewById(R.id.txt_main);
                    mTxtmain.setVisibility(View.GONE);
                    CircleImageView imageView = (CircleImageView) container.findViewById(R.id.imgKid);

                    mTxtTitle.setText(curretn.getName());
                    // Photo URLs live under "Pics/" plus the school code. Class recipients never
                    // show an image, whether or not they have a photo.
                    if (!TextUtils.isEmpty(curretn.getPhoto())) {
                        String url = AppUtils.getBaseUrl(this) + "Pics/" + AppUtils.getSchoolCode(this) + "/" + curretn.getPhoto();
                        if (!entityFor.equalsIgnoreCase("class"))
                            Glide.with(ViewDetailsActivity.this).load(url).into(imageView);
                        else
                            imageView.setVisibility(View.GONE);
                    } else if (!entityFor.equalsIgnoreCase("class"))
                        imageView.setImageResource(R.drawable.person_image_empty);
                    else {
                        imageView.setVisibility(View.GONE);
                    }
                    mTxtSendLayout.addView(container);
                }
            } else {
                mTxtSendTo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the same instant moved back to midnight in the default time zone, so 14:35:10.250
     * becomes 00:00:00.000 of that day. onCreate uses it to compare FROM_DATE against today.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Approves workId. On "Success" it sets isDataChanged and finishes without calling setResult,
     * so the caller receives the default result code.
     */
    private void approveWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("WorkId", workId);

        ApiClient.getInstance(this)
                .getApiService()

                .approveWork(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            return_url:
                            {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                    break return_url;
                                }

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                                    isDataChanged = true;
                                    finish();
                                    break return_url;
                                }

                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Records that the current user saw the notice, without showing the loading dialog. Both
     * callbacks are empty, so the outcome is never shown. The offline check still shows a toast.
     */
    private void markNoticeSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("NoticeId", workId);
        params.addProperty("Entity", AppUtils.getEntity(this));
        // User type 2 is identified by the student id, and every other type by the user id.
        params.addProperty("Id", AppUtils.getUserType(this) == 2 ? AppUtils.getStudentId(this) : AppUtils.getUserId(this));

        ApiClient.getInstance(this)
                .getApiService()

                .markNoticeSeen(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

    }

    /**
     * Rejects workId. It is triggered by the button relabelled "Reject" and follows the same
     * status handling as approveWork.
     */
    private void rejectWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("WorkId", workId);

        ApiClient.getInstance(this)
                .getApiService()

                .rejectWork(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            return_url:
                            {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                    break return_url;
                                }

                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    isDataChanged = true;
                                    Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                    break return_url;
                                }

                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Records that the student saw the work, fire-and-forget like markNoticeSeen. onCreate and
     * loadWork call it only for user type 2.
     */
    private void markWorkSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("WorkId", workId);
        params.addProperty("StudentId", AppUtils.getStudentId(this));

        ApiClient.getInstance(this)
                .getApiService()

                .markWorkSeen(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_details;
    }

    /**
     * One handler for all bound click targets, dispatched on view id. img_copy has no field and is
     * bound by id only.
     */
    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.imgStudyLink, R.id.btnSubmitHomework, R.id.imgYouTube, R.id.img_copy, R.id.textDownload})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnCancel:
                // The action comes from the label set in onCreate: "Reject" rejects, and any other
                // label simply closes the screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject"))
                    rejectWork();
                else
                    finish();
                break;
            case R.id.btnSave:
                // Any label other than "Approve" or "Update" makes this tap do nothing.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve"))
                    approveWork();
                else if (mBtnSave.getText().toString().equalsIgnoreCase("Update"))
                    updateWork();
                break;
            case R.id.imgStudyLink:
                // isValidUrl filters out empty or malformed study links before an ACTION_VIEW
                // intent is built.
                if (URLUtil.isValidUrl(studyLink)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink));
                    startActivity(intent);
                } else {
                    Toast.makeText(ViewDetailsActivity.this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnSubmitHomework:
                // The submit screen receives the work id and whether the work was already
                // submitted.
                intent = new Intent(this, SubmitHomeworkActivity.class)
                        .putExtra("TaltaRex.intent.extra.WORK_ID", workId).
                                putExtra("TaltaRex.intent.extra.is_work_submitted", isWorkSubmitted);

                startActivity(intent);
                break;
            case R.id.imgYouTube:
                intent = new Intent(this, VideoActivity.class);
                intent.putExtra("con_is_video_id", videoId);
                intent.putExtra("TaltaRex.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(intent);
                break;
            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The description is used both as the clip's label and as its text.
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textDownload:
                File file;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName);
                }
                // A solution already in the local download folder is opened with the MIME type for
                // its extension. Otherwise it is downloaded from "UploadedPdf/" on the server.
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(
                            ViewDetailsActivity.this,
                            getApplicationContext()
                                    .getPackageName() + ".provider", file
                    );
                    target.setDataAndType(fileUri, getMimeType(solutionFileName));
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfos.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only names containing ".pdf" or ".doc" start a download. "sol.docx"
                    // qualifies because it contains ".doc", while other names do nothing on tap.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (solutionFileName.contains(".pdf")) {
                            new SolutionDownloadTask().execute(AppUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                        } else if (solutionFileName.contains(".doc"))
                            new SolutionDownloadTask().execute(AppUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                    } else {
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Reads the intent and chooses one of the three display paths, then adds the scroll touch
     * listener and keyboard mode. loadingDialog must exist before any path runs, because every
     * request uses it.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding right after super.onCreate makes the views available to everything below.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }

        loadingDialog = new LoadingDialog(this, "Please wait...");
        // The flag is static and outlives earlier instances, so it is reset each time this screen
        // opens.
        isDataChanged = false;

        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These two flags are read on every path, before the path is chosen.
            if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.enable_is_seen_hide")) {
                isSeenEnabled = getIntent().getExtras().getBoolean("TaltaRex.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("TaltaRex.intent.extra.is_work_submitted");
            }
            // Without an ID extra, every field comes from extras and nothing is fetched except the
            // seen markers.
            if (!getIntent().getExtras().containsKey("TaltaRex.intent.extra.ID")) {
                if (bundle.containsKey("TaltaRex.intent.extra.is_admin")) {
                    isAdmin = bundle.getBoolean("TaltaRex.intent.extra.is_admin");
                }
                if (bundle.containsKey("TaltaRex.intent.extra.is_delete")) {
                    isDeleteEnabled = bundle.getBoolean("TaltaRex.intent.extra.is_delete");
                }
                if (bundle.containsKey("TaltaRex.intent.extra.TEACHER_ID")) {
                    teacherId = bundle.getString("TaltaRex.intent.extra.TEACHER_ID");
                }
                // User types 2 and 4 never see the recipients section.
                if (AppUtils.getUserType(this) == 2 || AppUtils.getUserType(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = bundle.getString("extra_entity_for");
                    if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                        showRecipients(bundle.getParcelableArrayList(AppUtils.EXTRA_SEND_TO_LIST));

                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                }

                workId = bundle.getInt("TaltaRex.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(bundle.getString("TaltaRex.intent.extra.TYPE"));
                mTxtType.setText(bundle.getString("TaltaRex.intent.extra.TYPE"));
                mEdtContent.setText(bundle.getString("TaltaRex.intent.extra.DESCRIPTION"));
                // Both views get the description, and the callFrom branch below decides which one
                // is visible.
                mTxtContent.setText(bundle.getString("TaltaRex.intent.extra.DESCRIPTION"));
                // LinkMovementMethod makes links in the read-only text tappable.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.enable_comment")) {
                    isCommentEnabled = bundle.getBoolean("TaltaRex.intent.extra.enable_comment");


                    // Comments stay off while the applicable-from date is after today's midnight.
                    // A FROM_DATE of today keeps the extra's value, because after() is false for
                    // equal dates.
                    Date date = stripTime(new Date());
                    if (bundle.containsKey("TaltaRex.intent.extra.FROM_DATE")) {

                        // FROM_DATE is expected in MMM dd, yyyy form. An unparsable value yields
                        // null and leaves the flag as given.
                        Date applicableFrom = DateUtils.parseDate("MMM dd, yyyy", bundle.getString("TaltaRex.intent.extra.FROM_DATE"));
                        if (applicableFrom != null && applicableFrom.after(date)) {
                            isCommentEnabled = false;
                        }
                        // The comment item's visibility depends on isCommentEnabled, so the menu
                        // is rebuilt after it changes.
                        invalidateOptionsMenu();
                    }
                }
                // The YouTube icon appears only when a video id extra was supplied.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_VIDEO_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.EXTRA_VIDEO_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }
                // The solution link's wording depends on whether the file is already in the local
                // download folder.
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.is_solution")) {
                    if (bundle.getBoolean("TaltaRex.intent.extra.is_solution")) {
                        mTxtDownloadSolution.setVisibility(View.VISIBLE);
                        solutionFileName = bundle.getString(AppUtils.EXTRA_SOLUTION_FILE_NAME);
                        if (new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName).exists()) {
                            mTxtDownloadSolution.setText("Click here to view solution");
                        } else {
                            mTxtDownloadSolution.setText("Click here to download solution");
                        }
                    } else {
                        mTxtDownloadSolution.setVisibility(View.GONE);
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }
                // The title row is shown only for a non-empty title.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE)
                        && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }
                if (bundle.containsKey("TaltaRex.intent.extra.DATE")
                        && !TextUtils.isEmpty(bundle.getString("TaltaRex.intent.extra.DATE"))) {
                    mTxtTime.setText(bundle.getString("TaltaRex.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }
                // An empty or missing FROM_DATE hides the whole from-date row.
                if (bundle.containsKey("TaltaRex.intent.extra.FROM_DATE")
                        && !TextUtils.isEmpty(bundle.getString("TaltaRex.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(bundle.getString("TaltaRex.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }
                mTxtCreatedDate.setText(bundle.getString("TaltaRex.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(bundle.getString("TaltaRex.intent.extra.SUBJECT"));
                mTxtTeacher.setText(bundle.getString("TaltaRex.intent.extra.TEACHER"));
                mTxtClass.setText(bundle.getString("TaltaRex.intent.extra.CLASS_NAME"));
                // callFrom selects the layout branch below and the seen-list target later.
                callFrom = bundle.getString("TaltaRex.intent.extra.CALL_FROM");
                // getInt yields 0 when the extra is absent, which the PreviousWorkFragment branch
                // treats as the editable case.
                int approvalStatus = bundle.getInt("TaltaRex.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
                if (bundle.containsKey("TaltaRex.intent.extra.APPROVAL_STATUS")) {
                    isEditable = bundle.getBoolean("TaltaRex.intent.extra.APPROVAL_STATUS");
                }
                // User type 2 opened from "HomeWork" gets the submit button, worded by
                // isWorkSubmitted, and marks the work seen. User types 2 and 3 opening a notice
                // mark it seen instead.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && AppUtils.getUserType(this) == 2) {
                    if (isWorkSubmitted) {
                        btnSubmitHomework.setText("View Submitted Homework ");
                    } else {
                        btnSubmitHomework.setText("Submit Homework ");
                    }
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
                        && (AppUtils.getUserType(this) == 2 || AppUtils.getUserType(this) == 3)) {
                    markNoticeSeen();
                }

                // From PreviousWorkFragment, approvalStatus 0 makes the description editable with
                // an "Update" button. Statuses 1 and 2 are read-only, and any other value leaves
                // the layout defaults.
                if (callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName())) {
                    detailType = "work";
                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");
                        isEditable = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        // isEditable feeds the delete icon's visibility, so the menu is refreshed.
                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1 || approvalStatus == 2) {

                        if (approvalStatus == 1)
                            mTxtlblTime.setText("Due Date");
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) || callFrom.equalsIgnoreCase("Homework") || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    detailType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    detailType = "notice";
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    detailType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }
                // This call must follow the branches above, because detailType decides which
                // server folder the attachment URLs use.
                showImages(bundle.getParcelableArrayList("TaltaRex.intent.extra.IMAGES"));
            } else if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CALL_FROM")
                    && getIntent().getExtras().getString("TaltaRex.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                workId = getIntent().getExtras().getInt("TaltaRex.intent.extra.ID");
                callFrom = "work";
                detailType = "work";
                loadWork(getIntent().getExtras().getInt("TaltaRex.intent.extra.ID"));
            } else {
                callFrom = "Notice";
                detailType = "Notice";
                workId = getIntent().getExtras().getInt("TaltaRex.intent.extra.ID");
                mTxtDownloadSolution.setVisibility(View.GONE);
                getSupportActionBar().setTitle("Notice Details");
                loadNotice(getIntent().getExtras().getInt("TaltaRex.intent.extra.ID"));
            }
        }
        // Lets the read-only EditText scroll its own text inside a scrolling parent. It blocks
        // parent interception while the finger is down and releases it on ACTION_UP.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.edtContent:
                        // Disallow the touch request for parent scroll on touch of
                        // child view
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Returning false leaves the event to the EditText's normal handling.
                return false;
            }

        };
        // Only non-editable content gets the listener.
        if (!isEditable) {
            mEdtContent.setOnTouchListener(listener);
        }
        // The window resizes for the keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds three icon items with ids 1 (delete), 2 (comments) and 3 (seen list), all shown in the
     * bar. onPrepareOptionsMenu sets their visibility, and the ids must match the cases in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Work-related callers open WorkSeenActivity and everything else opens
            // NoticeSeenActivity. Matching ignores case, so the "work" set on the ID path also
            // qualifies.
            case 3:
                Intent intent;
                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment")
                        || callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName())) {
                    intent = new Intent(this, WorkSeenActivity.class);
                } else {
                    intent = new Intent(this, NoticeSeenActivity.class);
                }
                intent.putExtra("TaltaRex.intent.extra.ID", workId);
                intent.putExtra("TaltaRex.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);
                return true;

            // Deletion always asks for confirmation first. detailType "notice" or "Notice" deletes
            // a notice, and anything else deletes work.
            case 1:

                if (detailType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteNotice();
                                }
                            }).create().show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete work ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteWork();
                                }
                            }).create().show();
                }
                return true;
            // With comments on, CommentActivity gets the item, its teacher id and the admin flag.
            // Otherwise the user is offered enableComments.
            case 2:
                if (isCommentEnabled) {
                    intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("TaltaRex.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("TaltaRex.intent.extra.WORK_ID", workId);
                    intent.putExtra("TaltaRex.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("TaltaRex.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Are you want to enable comments for this homework ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enableComments();
                                }
                            }).create().show();
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Computes item visibility from the current fields. It runs whenever the menu is prepared,
     * which each invalidateOptionsMenu call triggers.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Delete shows when deletion is enabled for a work or notice, and otherwise follows
        // isEditable. A PreviousWorkFragment item with approvalStatus 0 therefore shows delete
        // even when is_delete was false.
        if ((detailType.equalsIgnoreCase("work") || detailType.equalsIgnoreCase("notice")) && isDeleteEnabled) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(isEditable);
        }
        menu.findItem(2).setVisible(isCommentEnabled);
        // Work items always show the comment item to user type 3, whatever isCommentEnabled says.
        if (detailType.equalsIgnoreCase("work") && AppUtils.getUserType(this) == 3) {
            menu.findItem(2).setVisible(true);
        }
        // The seen list is offered to user types 1, 9 and 10, and to type 3 only when
        // isSeenEnabled, and only for work or notice details. An empty detailType hides it.
        if ((AppUtils.getUserType(this) == 1 || (AppUtils.getUserType(this) == 3 && isSeenEnabled) || AppUtils.getUserType(this) == 9 || AppUtils.getUserType(this) == 10) && (detailType.equalsIgnoreCase("work") || detailType.equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Fetches one work item by id with the student and entity ids, then fills the read-only work
     * layout, solution link and attachments. A student viewer also marks the work seen.
     */
    public void loadWork(int id) {

        JsonObject params = new JsonObject();

        params.addProperty("WorkId", id);
        params.addProperty("StudentId", AppUtils.getStudentId(this));
        params.addProperty("DbCon", AppUtils.getDbCon(this));
        params.addProperty("Entity", AppUtils.getEntity(this));
        params.addProperty("EntityId", AppUtils.getEntityId(this));

        ApiClient.getInstance(this)
                .getApiService()

                .getWorkDetail(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            // Only "Success" fills the screen. Every other status, including "OK",
                            // shows the server's Message.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null Work changes nothing on screen, and only the dialog
                                // dismissal below runs.
                                if (!response.body().get("Work").isJsonNull()) {
                                    JsonObject workItem = response.body().get("Work").getAsJsonObject();
                                    mBtnSave.setVisibility(View.GONE);
                                    mBtnCancel.setVisibility(View.GONE);

                                    getSupportActionBar().setTitle("Work detail");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    HomeworkItem item = builder.create().fromJson(workItem, HomeworkItem.class);
                                    mTxtTitleDetail.setText(item.getTitle());
                                    mTxtTitle.setVisibility(View.VISIBLE);
                                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                                    // The submitted state comes from the server here, replacing
                                    // any intent extra.
                                    isWorkSubmitted = item.isWorkSubmitted();
                                    if (AppUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                        btnSubmitHomework.setVisibility(View.VISIBLE);
                                        if (isWorkSubmitted) {
                                            btnSubmitHomework.setText("View Submitted Homework ");
                                        } else {
                                            btnSubmitHomework.setText("Submit Homework ");
                                        }
                                    }
                                    // The description is rendered as HTML so links and formatting
                                    // from the server display, and the movement method makes links
                                    // tappable.
                                    mTxtContent.setText(Html.fromHtml(item.getDescription()));
                                    mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                                    mTxtContent.setVisibility(View.VISIBLE);
                                    mEdtContent.setVisibility(View.GONE);

                                    mTxtSubject.setText(item.getSubject());
                                    mTxtTeacher.setText(item.getTeacherName());
                                    mTxtClass.setText(item.getClassName());
                                    mTxtSendTo.setVisibility(View.GONE);
                                    // "Test" items show date and time, turning MM/dd/yyyy HH:mm:ss
                                    // into a 12-hour MMM dd yyyy hh:mma form. Other types show the
                                    // date only, as MMM dd, yyyy.
                                    if (item.getWorkType().equalsIgnoreCase("Test")) {
                                        if (TextUtils.isEmpty(item.getDueDateTime())) {
                                            mTxtTime.setVisibility(View.GONE);
                                            mTxtlblTime.setVisibility(View.GONE);
                                        } else {
                                            String date = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDueDateTime(), "MMM dd yyyy hh:mma");
                                            mTxtTime.setText(date);
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(item.getDueDateTime())) {
                                            mTxtTime.setVisibility(View.GONE);
                                            mTxtlblTime.setVisibility(View.GONE);
                                        } else {
                                            String date = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDueDateTime(), "MMM dd, yyyy");
                                            mTxtTime.setText(date);
                                        }
                                    }
                                    layoutFromDate.setVisibility(View.GONE);
                                    // The presence check uses getCreatedDate, while "Test" items
                                    // format getCreatedDateTime with time.
                                    if (!TextUtils.isEmpty(item.getCreatedDate())) {
                                        if (item.getWorkType().equalsIgnoreCase("Test")) {
                                            String dateString = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss",
                                                    item.getCreatedDateTime(), "MMM dd yyyy hh:mma");
                                            mTxtCreatedDate.setText(dateString);
                                        } else {
                                            String dateString = DateUtils.convertDate("MM/dd/yyyy",
                                                    item.getCreatedDate(), "MMM dd, yyyy");
                                            mTxtCreatedDate.setText(dateString);
                                        }
                                    }
                                    // The solution label's wording depends on whether the file is
                                    // already in the local download folder.
                                    if (item.hasSolution()) {
                                        mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                        solutionFileName = item.getSolutionFile();
                                        if (new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName).exists()) {
                                            mTxtDownloadSolution.setText("Click here to view solution");
                                        } else {
                                            mTxtDownloadSolution.setText("Click here to download solution");
                                        }
                                    } else {
                                        mTxtDownloadSolution.setVisibility(View.GONE);
                                    }
                                    // detailType is "work" on this path, so attachments resolve
                                    // under WorkImages.
                                    showImages(item.getAttachments());

                                    if (AppUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                        markWorkSeen();
                                    }

                                    // Like loadNotice, this only turns comments on.
                                    if (item.isCommentEnabled()) {
                                        isCommentEnabled = true;
                                    }
                                    invalidateOptionsMenu();
                                }
                            } else {
                                Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                    }
                });

    }

    /**
     * Downloads one PDF attachment into the local download folder in the background, then opens
     * it. It is an inner class, so it holds this activity and its loadingDialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class FileDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute to locate the saved file.
         */
        String fileName = "";

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {

                // strings[0] is the download URL and strings[1] the bare file name.
                String path = strings[0];
                fileName = strings[1];
                File file;

                String storagePath = Environment.getExternalStorageDirectory().toString();
                File folder = new File(storagePath, "ExampleSchool");
                // mkdir's result is ignored. An existing folder is fine, and a failed mkdir
                // surfaces later as a failed download.
                folder.mkdir();
                file = new File(folder, fileName);
                // Names that resolve outside the folder return an empty result, which
                // onPostExecute reports as a download error.
                if (!isInsideFolder(folder, file)) {
                    return result;
                }
                try {
                    // A failure to create the empty file is only logged, and the download is still
                    // attempted.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader downloader = new FileDownloader();

                result = downloader.download(path,
                        file);

                // Anything other than "OK" from FileDownloader counts as failure, and the partial
                // file is removed so the cache check does not find it next time.
                if (!result.equals("OK")) {
                    File f = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                // Exceptions leave result as it was, normally empty, which onPostExecute treats as
                // failure.
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + fileName);
                }
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(
                            ViewDetailsActivity.this,
                            getApplicationContext()
                                    .getPackageName() + ".provider", file
                    );
                    // The type is fixed to PDF, because showImages starts this task only for URLs
                    // containing ".pdf".
                    target.setDataAndType(fileUri, "application/pdf");
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    // As in showImages, this installs an empty VM policy before the viewer is
                    // started.
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfos.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Shows the dialog on the main thread before the background work begins.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Downloads the homework solution into the local download folder, then opens it with the MIME
     * type for its extension. onClick passes the solutionFileName field as the name, which
     * onPostExecute reads back.
     */
    @SuppressLint("StaticFieldLeak")
    private class SolutionDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {

                String path = strings[0];
                // This local name equals the solutionFileName field passed in by onClick, so
                // onPostExecute finds the file through the field.
                String fileName = strings[1];
                File file;

                String storagePath = Environment.getExternalStorageDirectory().toString();
                File folder = new File(storagePath, "ExampleSchool");
                folder.mkdir();
                file = new File(folder, fileName);
                // A name resolving outside the folder gives an empty result and is reported as a
                // download error.
                if (!isInsideFolder(folder, file)) {
                    return result;
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader downloader = new FileDownloader();

                result = downloader.download(path,
                        file);

                // On failure the partial file is deleted, so the next tap downloads again instead
                // of opening a broken file.
                if (!result.equals("OK")) {
                    File f = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ExampleSchool/" + solutionFileName);
                }
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(
                            ViewDetailsActivity.this,
                            getApplicationContext()
                                    .getPackageName() + ".provider", file
                    );
                    // Unlike FileDownloadTask, the type comes from the file name, so ".doc"
                    // solutions get the type MimeTypeMap gives for that extension.
                    target.setDataAndType(fileUri, getMimeType(solutionFileName));
                    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfos.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            // The dialog shown here is the one onPostExecute dismisses when the download ends.
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
