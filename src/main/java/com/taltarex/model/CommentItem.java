/*
 * Holds one comment and its author and builds server photo addresses from stored file names. The
 * reply text is kept apart from the parsed fields and is set only through setReply.
 */
package com.taltarex.model;

import android.content.Context;
import android.text.TextUtils;

import com.taltarex.utils.AppUtils;

/**
 * A comment on a work or notice, as the server's Comments list gives it. Its replies are kept as
 * the JSON text of its "Reply" array, which the screen sets after parsing.
 */
public class CommentItem {

    private String CommentId;
    private String Comment;
    private String Date;
    private User UserDetails;
    /**
     * A serializer that skips transient fields, as Gson does by default, leaves this null until
     * setReply is called.
     */
    private transient String reply;

    public String getId() {
        return CommentId;
    }

    public String getComment() {
        return Comment;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public User getUser() {
        return UserDetails;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /** Who wrote a comment: name and photo file. */
    public static class User {

        private String Name;
        private String PhotoPath;

        public String getName() {
            return Name;
        }

        public String getPhotoUrl(Context context) {
            return photoUrl(context, PhotoPath);
        }
    }

    /** A photo file's address on the server, or "" for no file. */
    public static String photoUrl(Context context, String photoPath) {
        // Example: photo "a.jpg" gives the base URL, then "Pics/", the school code, "/" and
        // "a.jpg"; an empty or null path gives "", which callers test with TextUtils.isEmpty.
        return TextUtils.isEmpty(photoPath) ? "" : AppUtils.getBaseUrl(context) + "Pics/"
                + AppUtils.getSchoolCode(context) + "/" + photoPath;
    }
}
