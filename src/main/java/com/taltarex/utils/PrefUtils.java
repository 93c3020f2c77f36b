/*
 * Passes each session read straight to SessionUtils with the same context, so every value comes
 * from the "session" preferences file. getUserTypeId returns the stored UserTypeId, and the id
 * getters return "0" when the login stored none.
 */
package com.taltarex.utils;

import android.content.Context;

/**
 * The signed-in user's session as the notifications screen reads it, through SessionUtils.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    public static String getDbCon(Context context) {
        return SessionUtils.getDbCon(context);
    }

    public static int getUserTypeId(Context context) {
        return SessionUtils.getUserType(context);
    }

    public static String getParentId(Context context) {
        return SessionUtils.getParentId(context);
    }

    public static String getTeacherId(Context context) {
        return SessionUtils.getTeacherId(context);
    }

    public static String getStudentId(Context context) {
        return SessionUtils.getStudentId(context);
    }
}
