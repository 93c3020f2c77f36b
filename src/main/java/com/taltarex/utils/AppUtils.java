package com.taltarex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppUtils {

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
}
