package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server calls on one work or notice (ViewDetailsActivity): its details, the teacher's
 * update, approval and deletion, turning comments on, marking it seen, and the media service's
 * stream address of an audio attachment. Works and notices are the Works and Notices tables.
 */
final class DetailCalls {

    private DetailCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetWorkDetail", (request, user) -> workDetail(server, request));
        server.register("GetNoticeDetail", (request, user) -> noticeDetail(server, request));
        server.register("UpdateWork", (request, user) -> changeWork(server, request, "Description",
                request.get("Description")));
        server.register("ApproveWork", (request, user) -> changeWork(server, request, "ApprovalStatus",
                new JsonPrimitive(1)));
        server.register("RejectWork", (request, user) -> changeWork(server, request, "ApprovalStatus",
                new JsonPrimitive(2)));
        server.register("DeleteWork", (request, user) -> delete(server, "Works", "WorkId",
                request.get("WorkId").getAsInt()));
        server.register("DeleteNotice", (request, user) -> delete(server, "Notices", "NoticeId",
                request.get("NoticeId").getAsInt()));
        server.register("EnableComment", (request, user) -> enableComment(server, request.get("Id").getAsInt()));
        server.register("MarkWorkSeen", (request, user) -> {
            JsonObject who = new JsonObject();
            who.addProperty("StudentId", request.get("StudentId").getAsInt());
            return seen(server, "work", request.get("WorkId"), who);
        });
        server.register("MarkNoticeSeen", (request, user) -> {
            JsonObject who = new JsonObject();
            who.add("Entity", request.get("Entity"));
            who.addProperty("SeenId", request.get("Id").getAsString());
            return seen(server, "notice", request.get("NoticeId"), who);
        });
        server.registerOpen("GetAudioFile", (request, user) -> audioFile(server, request));
    }

    private static JsonObject row(SchoolServer server, String table, String key, int id) {
        return server.find(table, r -> r.get(key).getAsInt() == id);
    }

    /** The work with IsWorkSubmitted for the asking student. */
    static JsonObject workDetail(SchoolServer server, JsonObject request) {
        JsonObject work = row(server, "Works", "WorkId", request.get("WorkId").getAsInt());
        if (work == null) {
            return SchoolServer.failure("Work not found");
        }
        work = work.deepCopy();
        work.addProperty("IsWorkSubmitted", work.getAsJsonArray("SubmittedBy")
                .contains(new JsonPrimitive(request.get("StudentId").getAsInt())));
        return SchoolServer.success("Work", work);
    }

    /** The notice with its recipients: the classes, students or teachers that EntityIds name. */
    static JsonObject noticeDetail(SchoolServer server, JsonObject request) {
        JsonObject notice = row(server, "Notices", "NoticeId", request.get("NoticeId").getAsInt());
        if (notice == null) {
            return SchoolServer.failure("Notice not found");
        }
        notice = notice.deepCopy();
        String entity = notice.get("EntityFor").getAsString();
        JsonArray recipients = new JsonArray();
        for (JsonElement id : notice.getAsJsonArray("EntityIds")) {
            JsonObject who = row(server, entity.equals("Class") ? "Classes" : entity + "s", entity + "Id", id.getAsInt());
            JsonObject recipient = new JsonObject();
            recipient.add("Name", who.get(entity.equals("Student") ? "StudentName" : entity + "Name"));
            recipient.addProperty("Photo", who.has("Photo") ? who.get("Photo").getAsString() : "");
            recipients.add(recipient);
        }
        notice.add("Recipients", recipients);
        return SchoolServer.success("Notice", notice);
    }

    static JsonObject changeWork(SchoolServer server, JsonObject request, String field, JsonElement value) {
        JsonObject work = row(server, "Works", "WorkId", request.get("WorkId").getAsInt());
        if (work == null) {
            return SchoolServer.failure("Work not found");
        }
        work.add(field, value);
        return done("Saved");
    }

    static JsonObject delete(SchoolServer server, String table, String key, int id) {
        JsonObject item = row(server, table, key, id);
        if (item == null) {
            return SchoolServer.failure("Not found");
        }
        server.table(table).remove(item);
        return done("Deleted");
    }

    /** Work and notice ids are apart (works from 1, notices from 101), so the one Id names one item. */
    static JsonObject enableComment(SchoolServer server, int id) {
        JsonObject item = id > 100 ? row(server, "Notices", "NoticeId", id) : row(server, "Works", "WorkId", id);
        if (item == null) {
            return SchoolServer.failure("Not found");
        }
        item.addProperty("IsCommentEnabled", true);
        return done("Comments enabled");
    }

    /** One Seen row for each item and viewer. */
    static JsonObject seen(SchoolServer server, String on, JsonElement id, JsonObject who) {
        who.addProperty("On", on);
        who.addProperty("Id", id.getAsInt());
        if (!server.table("Seen").contains(who)) {
            server.table("Seen").add(who);
        }
        return done("Seen");
    }

    /** Message holds the address of the audio attachment with that name, in its item's folder. */
    static JsonObject audioFile(SchoolServer server, JsonObject request) {
        String name = request.get("FileName").getAsString();
        for (String table : new String[] {"Notices", "Works"}) {
            for (JsonElement item : server.table(table)) {
                for (JsonElement file : item.getAsJsonObject().getAsJsonArray("Attachments")) {
                    if (file.getAsJsonObject().get("FileName").getAsString().equals(name)) {
                        return done(server.baseUrl() + (table.equals("Notices") ? "NoticeImages/" : "WorkImages/")
                                + request.get("SchoolCode").getAsString() + "/" + name);
                    }
                }
            }
        }
        return SchoolServer.failure("No audio file " + name);
    }

    private static JsonObject done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", message);
        return reply;
    }
}
