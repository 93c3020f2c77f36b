/*
 * Passes each boolean read to SessionUtils with the caller's context and keeps no state of its
 * own.
 */
package com.taltarex.db;

import android.content.Context;

import com.taltarex.utils.SessionUtils;

/** Settings of the signed-in user's school, read from the session. */
public class PreferenceHelper {

    public boolean getBoolean(Context context, String key) {
        return SessionUtils.getBoolean(context, key);
    }
}
