package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server calls on the comments of a work or notice (Comments: CommentOn "work" or
 * "notice" and Id, the WorkId of Works or NoticeId of Notices; Date in the server's
 * "Mar  5 2021  9:05AM" form) and their replies (CommentReplies), each written by a user of Users.
 */
final class CommentCalls {

    private CommentCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetComments", (request, user) -> comments(server, request, user));
        server.register("AddComment", (request, user) -> add(server, request, user));
        server.register("DeleteComment", (request, user) -> delete(server, user, "Comments", "CommentId",
                request.get("CommentId").getAsString()));
        server.register("DeleteSubComment", (request, user) -> delete(server, user, "CommentReplies", "SubId",
                request.get("SubCommentId").getAsString()));
    }

    /**
     * The comments on the work or notice in the order written, the newest last (the screen anchors
     * its list at the end, by the text box), each with its replies in the order written.
     */
    static JsonObject comments(SchoolServer server, JsonObject request, JsonObject user) {
        String on = request.get("CommentOn").getAsString();
        int id = request.get("Id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("Comments")) {
            JsonObject c = e.getAsJsonObject();
            // A private comment is seen by its writer and the staff, not by other parents.
            if (c.get("CommentOn").getAsString().equalsIgnoreCase(on) && c.get("Id").getAsInt() == id
                    && (c.get("IsPublic").getAsBoolean() || user.get("UserTypeId").getAsInt() != 2
                    || c.get("UserId").equals(user.get("UserId")))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing(CommentCalls::time));
        JsonArray rows = new JsonArray();
        for (JsonObject c : found) {
            JsonArray replies = new JsonArray();
            for (JsonElement e : server.table("CommentReplies")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("CommentId").equals(c.get("CommentId"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("SubId", r.get("SubId"));
                    reply.add("SubCommentText", r.get("SubCommentText"));
                    reply.add("SubUserDetails", writer(server, r));
                    replies.add(reply);
                }
            }
            JsonObject row = new JsonObject();
            row.add("CommentId", c.get("CommentId"));
            row.add("Comment", c.get("Comment"));
            row.add("Date", c.get("Date"));
            row.add("IsPublic", c.get("IsPublic"));
            row.add("UserDetails", writer(server, c));
            row.add("Reply", replies);
            rows.add(row);
        }
        return SchoolServer.success("Comments", rows);
    }

    /** Stores the signed-in user's comment on a work or notice open to comments, dated now. */
    static JsonObject add(SchoolServer server, JsonObject request, JsonObject user) {
        String text = request.get("Comment").getAsString().trim();
        boolean work = request.get("CommentOn").getAsString().equalsIgnoreCase("work");
        int id = request.get("Id").getAsInt();
        JsonObject item = work ? server.find("Works", w -> w.get("WorkId").getAsInt() == id)
                : server.find("Notices", n -> n.get("NoticeId").getAsInt() == id);
        if (item == null || !item.get("IsCommentEnabled").getAsBoolean()) {
            return SchoolServer.failure("Comments are off for this " + (work ? "work" : "notice"));
        }
        if (text.isEmpty()) {
            return SchoolServer.failure("The comment is empty");
        }
        JsonArray table = server.table("Comments");
        int next = 1;
        for (JsonElement e : table) {
            next = Math.max(next, e.getAsJsonObject().get("CommentId").getAsInt() + 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty("CommentId", next);
        row.addProperty("CommentOn", work ? "work" : "notice");
        row.addProperty("Id", id);
        row.add("UserId", user.get("UserId"));
        row.addProperty("Comment", text);
        row.addProperty("Date", new SimpleDateFormat("MMM dd yyyy  h:mma", Locale.ENGLISH).format(new Date()));
        row.addProperty("IsPublic", request.get("IsPublic").getAsBoolean());
        table.add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", "Success");
        return reply;
    }

    /** Removes a comment with its replies, or one reply: the writer's own, or any for the staff. */
    static JsonObject delete(SchoolServer server, JsonObject user, String table, String key, String id) {
        JsonObject row = server.find(table, r -> r.get(key).getAsString().equals(id));
        if (row == null) {
            return SchoolServer.failure("No such comment");
        }
        if (user.get("UserTypeId").getAsInt() == 2 && !row.get("UserId").equals(user.get("UserId"))) {
            return SchoolServer.failure("You can delete only your own comments");
        }
        server.table(table).remove(row);
        Iterator<JsonElement> replies = server.table("CommentReplies").iterator();
        while (table.equals("Comments") && replies.hasNext()) {
            if (replies.next().getAsJsonObject().get("CommentId").getAsString().equals(id)) {
                replies.remove();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", "Success");
        return reply;
    }

    /** The writer's name and photo file (the users here have none). */
    private static JsonObject writer(SchoolServer server, JsonObject row) {
        JsonObject writer = server.user(row.get("UserId").getAsInt());
        JsonObject details = new JsonObject();
        details.add("UserId", row.get("UserId"));
        details.add("Name", writer.get("Name"));
        details.addProperty("PhotoPath", "");
        return details;
    }

    private static Date time(JsonObject comment) {
        try {
            return new SimpleDateFormat("MMM d yyyy h:mma", Locale.ENGLISH)
                    .parse(comment.get("Date").getAsString().replaceAll(" +", " "));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
