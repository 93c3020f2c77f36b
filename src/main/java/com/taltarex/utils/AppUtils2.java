package com.taltarex.utils;

import android.content.Context;

public final class AppUtils2 {

    private AppUtils2() {
    }

    public static String getDbCon(Context context) {
        return SessionUtils.getDbCon(context);
    }

    public static String getDbConnection(Context context) {
        return getDbCon(context);
    }

    public static String getBaseUrl(Context context) {
        return SessionUtils.getBaseUrl(context);
    }
}
