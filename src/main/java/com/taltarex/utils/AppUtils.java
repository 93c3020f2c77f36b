package com.taltarex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.taltarex.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;

public final class AppUtils {

    /** The key under which a screen hands a page its results, as the JSON text of an array. */
    public static final String EXTRA_RESULTS = "TaltaRex.intent.extra.RESULTS";
    public static final String EXTRA_TITLE = "TaltaRex.intent.extra.TITLE";
    public static final String EXTRA_FILE_PATH = "TaltaRex.intent.extra.FILE_PATH";
    public static final String EXTRA_IMAGE_PATH = "TaltaRex.intent.extra.IMAGE_PATH";
    public static final String EXTRA_IMAGE_POSITION = "TaltaRex.intent.extra.IMAGE_POSITION";
    public static final String EXTRA_SEND_TO_LIST = "TaltaRex.intent.extra.SEND_TO_LIST";
    public static final String EXTRA_VIDEO_ID = "TaltaRex.intent.extra.VIDEO_ID";
    public static final String EXTRA_STUDY_LINK = "TaltaRex.intent.extra.STUDY_LINK";
    public static final String EXTRA_REFRESH = "TaltaRex.intent.extra.REFRESH";
    public static final String EXTRA_ATTACHMENTS = "TaltaRex.intent.extra.ATTACHMENTS";
    public static final String EXTRA_NAME = "TaltaRex.intent.extra.NAME";
    public static final String EXTRA_FILE_URL = "TaltaRex.intent.extra.FILE_URL";
    public static final String EXTRA_SOLUTION_URL = "TaltaRex.intent.extra.SOLUTION_URL";
    public static final String EXTRA_SOLUTION_FILE_NAME = "TaltaRex.intent.extra.SOLUTION_FILE_NAME";
    public static final String FILE_TYPE = "TaltaRex.intent.extra.FILE_TYPE";
    public static final String IMAGE_URL = "TaltaRex.intent.extra.IMAGE_URL";
    public static final String comment_list = "TaltaRex.intent.extra.comment_list";
    public static final String solution_list = "TaltaRex.intent.extra.solution_list";
    public static final String intent_extra_is_Calendar_View = "TaltaRex.intent.extra.is_Calendar_View";
    public static final String PHOTO_PATH_EXTRA = "TaltaRex.intent.extra.PHOTO_PATH";
    /** Keys of a push notification's data, as its tap hands them to NotificationDetailActivity. */
    public static final String KEY_NOTICE_TYPE = "NoticeType";
    public static final String KEY_ID = "Id";
    public static final String KEY_CLASS_ID = "ClassId";
    public static final String KEY_STUDENT_ID = "StudentId";
    public static final String KEY_EXTRA_DATA = "ExtraData";
    /** Tells a screen that a tapped notification opened it. */
    public static final String FROM_NOTIFICATION = "Notification";
    public static final String NOTICE_DAILY = "TaltaRex.intent.extra.NOTICE_DAILY";

    private AppUtils() {
    }

    public static String getToken(Context context) {
        return SessionUtils.getToken(context);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** Shows the icon at the start of the field, before the text (a search field's lens). */
    public static void setEditTextIcon(EditText editText, int drawableRes, Context context) {
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, drawableRes), null, null, null);
    }

    /** Calls the number through the phone app; the caller holds the CALL_PHONE permission. */
    public static void callNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /** A screen's title as the action bar shows it: the text as given. */
    public static CharSequence formatTitle(String title) {
        return title;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** True when the date falls within the school's session, its first and last day included. */
    public static boolean isInSession(Date date, Context context) {
        Date start = DateUtils.parseDate("yyyy-MM-dd", SessionUtils.getSessionStart(context));
        Date end = DateUtils.parseDate("yyyy-MM-dd", SessionUtils.getSessionEnd(context));
        return start != null && end != null && !date.before(start)
                && date.before(new Date(end.getTime() + 24L * 60 * 60 * 1000));
    }

    /** Gives the date picker the app's colour. */
    public static void applyDatePickerTheme(Context context, DatePickerDialog dialog) {
        dialog.setAccentColor(getColor(context, R.color.theme_primary));
    }

    public static String getDbCon(Context context) {
        return SessionUtils.getDbCon(context);
    }

    public static String getBaseUrl(Context context) {
        return SessionUtils.getBaseUrl(context);
    }

    public static String getSchoolCode(Context context) {
        return SessionUtils.getSchoolCode(context);
    }

    public static String getEntity(Context context) {
        return SessionUtils.getEntity(context);
    }

    public static String getEntityId(Context context) {
        return SessionUtils.getEntityId(context);
    }

    public static int getUserType(Context context) {
        return SessionUtils.getUserType(context);
    }

    public static String getStudentId(Context context) {
        return SessionUtils.getStudentId(context);
    }

    public static String getUserId(Context context) {
        return SessionUtils.getUserId(context);
    }

    public static boolean isCoordinator(Context context) {
        return SessionUtils.isCoordinator(context);
    }

    public static boolean isLeaveEnabled(Context context) {
        return SessionUtils.isLeaveEnabled(context);
    }

    public static boolean isClassTeacher(Context context) {
        return SessionUtils.getBoolean(context, "IsClassTeacher");
    }
}
