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
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("Token", "");
    }

    public static String getDbCon(Context context) {
        return prefs(context).getString("DbCon", "");
    }

    public static String getEntity(Context context) {
        return prefs(context).getString("Entity", "");
    }

    public static int getEntityId(Context context) {
        return prefs(context).getInt("EntityId", 0);
    }

    public static int getUserType(Context context) {
        return prefs(context).getInt("UserTypeId", 0);
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt("UserId", 0);
    }

    /** The server's time of the latest answer, as it sent it. */
    public static void setTimeStamp(Context context, String timeStamp) {
        prefs(context).edit().putString("TimeStamp", timeStamp).apply();
    }

    public static String getBaseUrl(Context context) {
        return prefs(context).getString("BaseUrl", "");
    }
}
