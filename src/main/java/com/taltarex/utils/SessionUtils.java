/*
 * Reads the signed-in user's session from the private "session" SharedPreferences file, one key
 * per getter, and writes only TimeStamp. The class keeps no state of its own: each call fetches
 * the preferences through the context passed in, so any context of the app sees the same values. A
 * value written by apply is seen by the next getter. A key that was never stored gives its
 * default: an empty string, 0 or false.
 */
package com.taltarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, as the login screen stores it in the "session" preferences file.
 */
public final class SessionUtils {

    public static final String PREF_NAME = "session";

    private SessionUtils() {
    }

    /** Opens the session file; every getter reads it again through the context it is given. */
    public static void init(Context context) {
        prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; the platform holds the file in memory per name,
        // so repeated calls here do not reread it from disk.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("Token", "");
    }

    public static String getDbCon(Context context) {
        return prefs(context).getString("DbCon", "");
    }

    public static String getBaseUrl(Context context) {
        return prefs(context).getString("BaseUrl", "");
    }

    public static int getUserType(Context context) {
        return prefs(context).getInt("UserTypeId", 0);
    }

    /** The server's time of the latest answer, as it sent it. */
    public static void setTimeStamp(Context context, String timeStamp) {
        // apply updates the in-memory copy at once and writes to disk in the background, so no
        // result or failure reaches the caller.
        prefs(context).edit().putString("TimeStamp", timeStamp).apply();
    }

    public static String getUserId(Context context) {
        // Ids are stored as ints and handed out as decimal text, so a missing UserId reads as "0",
        // never as an empty string. A value stored under this key as a string would make getInt
        // throw ClassCastException.
        return String.valueOf(prefs(context).getInt("UserId", 0));
    }

    public static String getStudentId(Context context) {
        return String.valueOf(prefs(context).getInt("StudentId", 0));
    }

    public static String getParentId(Context context) {
        return String.valueOf(prefs(context).getInt("ParentId", 0));
    }

    public static String getTeacherId(Context context) {
        return String.valueOf(prefs(context).getInt("TeacherId", 0));
    }

    public static String getEntity(Context context) {
        return prefs(context).getString("Entity", "");
    }

    public static String getEntityId(Context context) {
        return String.valueOf(prefs(context).getInt("EntityId", 0));
    }

    public static String getWorkEntityId(Context context) {
        return String.valueOf(prefs(context).getInt("WorkEntityId", 0));
    }

    public static String getSchoolCode(Context context) {
        return prefs(context).getString("SchoolCode", "");
    }

    public static String getLoggedInId(Context context) {
        return String.valueOf(prefs(context).getInt("LoggedInId", 0));
    }

    public static String getSchoolId(Context context) {
        return String.valueOf(prefs(context).getInt("SchoolId", 0));
    }

    public static boolean isCoordinator(Context context) {
        return prefs(context).getBoolean("IsCoordinator", false);
    }

    /** A flag of the session by its key (IsEasyFee, ...); false when the login stored none. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean isLeaveEnabled(Context context) {
        return prefs(context).getBoolean("IsLeaveEnabled", false);
    }

    /** First and last day of the school's session, "yyyy-MM-dd", as the login stores them. */
    public static String getSessionStart(Context context) {
        return prefs(context).getString("SessionStart", "");
    }

    public static String getSessionEnd(Context context) {
        return prefs(context).getString("SessionEnd", "");
    }
}
