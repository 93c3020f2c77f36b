package com.taltarex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppUtils {

    /** The key under which a screen hands a page its results, as the JSON text of an array. */
    public static final String EXTRA_RESULTS = "TaltaRex.intent.extra.RESULTS";
    public static final String EXTRA_TITLE = "TaltaRex.intent.extra.TITLE";
    public static final String EXTRA_FILE_PATH = "TaltaRex.intent.extra.FILE_PATH";
    public static final String EXTRA_IMAGE_PATH = "TaltaRex.intent.extra.IMAGE_PATH";

    private AppUtils() {
    }

    public static String getAuthToken(Context context) {
        return SessionUtils.getToken(context);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawableCompat(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    /** A screen's title as the action bar shows it: the text as given. */
    public static CharSequence formatTitle(String title) {
        return title;
    }
}
