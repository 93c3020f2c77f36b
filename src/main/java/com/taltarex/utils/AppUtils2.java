package com.taltarex.utils;

import android.content.Context;

public final class AppUtils2 {

    private AppUtils2() {
    }

    public static String getDbCon(Context context) {
        return SessionUtils.getDbCon(context);
    }

    public static String getDbName(Context context) {
        return getDbCon(context);
    }

    public static String getDbConnection(Context context) {
        return getDbCon(context);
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

    public static boolean getIsCord(Context context) {
        return isCoordinator(context);
    }

    public static boolean isLeaveEnabled(Context context) {
        return SessionUtils.isLeaveEnabled(context);
    }

    public static boolean isClassTeacher(Context context) {
        return SessionUtils.getBoolean(context, "IsClassTeacher");
    }
}
