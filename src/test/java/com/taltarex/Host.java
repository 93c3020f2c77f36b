/*
 * Prepares a signed-in session for Robolectric code and keeps it in step with the server's
 * replies. signIn starts a SchoolServer, writes the School object's fields and then the user's
 * fields into the app's preferences, and adds the server's base URL. settle pumps the main looper
 * until three checks in a row find no pending server call, no queued looper work and no OkHttp
 * request thread. leaveBeforeTheServerFails tears a screen down under the lock of the server's
 * data, and texts collects what a view tree visibly shows.
 */
package com.taltarex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.taltarex.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.taltarex.utils.SessionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** What the start command and the tests share: the signed-in session and the server's answers. */
public final class Host {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Host() {
    }

    /** Starts the stand-in server and stores the user's session as the login screen would. */
    public static SchoolServer signIn(int userId) throws IOException {
        SchoolServer server = SchoolServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor =
                context.getSharedPreferences(SessionUtils.PREF_NAME, Context.MODE_PRIVATE).edit();
        // The login stores the school's fields (its session's first and last day) with the user's.
        List<Map.Entry<String, JsonElement>> fields = new ArrayList<>(server.data().getAsJsonObject("School").entrySet());
        // User fields are added after the school's, so on a key both share the user's value is put
        // last and is the one committed.
        fields.addAll(server.user(userId).entrySet());
        for (Map.Entry<String, JsonElement> field : fields) {
            // getAsJsonPrimitive throws for an object, an array or a JSON null, so every school
            // and user field must be a plain value.
            JsonPrimitive value = field.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                editor.putBoolean(field.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                // Every number is stored as an int preference, so it can be read back only with
                // getInt; a fractional value is narrowed to int.
                editor.putInt(field.getKey(), value.getAsInt());
            } else {
                editor.putString(field.getKey(), value.getAsString());
            }
        }
        // commit writes synchronously, so the session is in place before the caller starts any
        // activity.
        editor.putString("BaseUrl", server.baseUrl()).commit();
        return server;
    }

    /** Runs the main looper until every call in flight has been answered and its reply handled. */
    public static void settle(SchoolServer server) {
        // A 20-second wall-clock cap keeps a call that never settles from hanging the run; when it
        // expires the loop simply ends without failing.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any one of these counts as work in flight: requests the server reports as pending,
            // messages still queued on the main looper, or a live thread whose name starts with
            // "OkHttp http".
            boolean busy = server.pending() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()
                    || Thread.getAllStackTraces().keySet().stream()
                            .anyMatch(t -> t.getName().startsWith("OkHttp http"));
            // Three quiet checks in a row, about 60 ms apart, are required; a reply that posts new
            // work after one idle pass resets the count to 0.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the final idle pass.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last pass runs anything posted after the final quiet check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen and leaves it while the server still works on its first calls, then lets
     * those calls fail (the server has lost the table that they read), so each reply lands after
     * the screen is gone.
     */
    public static void leaveBeforeTheServerFails(SchoolServer server, String table,
            Supplier<ActivityController<?>> screen) {
        // Everything inside runs under the monitor of the server's data object, so any server code
        // that synchronises on that object waits until the screen is destroyed and the table is
        // removed.
        synchronized (server.data()) {
            screen.get().pause().stop().destroy();
            server.data().remove(table);
        }
        // settle then delivers the failed replies to the destroyed screen and runs whatever they
        // post.
        settle(server);
    }

    /** The text of each shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view yields nothing, and none of its children are visited.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first, with a view's own text before its children's and children in index order; a
        // visible row holding a title and a subtitle gives [title, subtitle].
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
