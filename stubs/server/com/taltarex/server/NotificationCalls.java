package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server calls of the notifications screen, worked out from the Notifications table.
 */
final class NotificationCalls {

    private NotificationCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetNotifications", (request, user) -> notifications(server, request));
        server.register("MarkNotificationRead", (request, user) -> markRead(server, request.get("Id").getAsInt()));
    }

    /**
     * The notifications of the user named by UserTypeId and UserId, of a status (StatusId -1 all,
     * 0 unread, 1 read) and a category (CategoryId -1 all), newest first: ChunkSize of them that
     * come after the row whose Id is ChunkStart (-1: from the newest).
     */
    static JsonObject notifications(SchoolServer server, JsonObject request) {
        int status = request.get("StatusId").getAsInt();
        int category = request.get("CategoryId").getAsInt();
        int start = request.get("ChunkStart").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Notifications")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("UserTypeId").getAsInt() == request.get("UserTypeId").getAsInt()
                    && row.get("UserId").getAsString().equals(request.get("UserId").getAsString())
                    && (status == -1 || row.get("IsRead").getAsBoolean() == (status == 1))
                    && (category == -1 || row.get("CategoryId").getAsInt() == category)
                    && (start == -1 || row.get("Id").getAsInt() < start)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("Id").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        rows.stream().limit(request.get("ChunkSize").getAsInt()).forEach(page::add);
        return SchoolServer.success("RetreiveNotification", page);
    }

    /** Marks the notification read for the rest of the run. */
    static JsonObject markRead(SchoolServer server, int id) {
        JsonObject row = server.find("Notifications", n -> n.get("Id").getAsInt() == id);
        if (row == null) {
            return SchoolServer.failure("Not Found");
        }
        row.addProperty("IsRead", true);
        return SchoolServer.success("Id", row.get("Id"));
    }
}
