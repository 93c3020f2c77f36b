package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in server calls for the notices lists (PreviousNoticeFragment): all notices, one
 * teacher's (of one class when TeacherClassId names one), and those that reach a parent's
 * children; each paged by {@link #page}.
 */
final class NoticeCalls {

    private NoticeCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetNotices", (request, user) -> notices(server, request, n -> true));
        server.register("GetTeacherNotices", (request, user) -> {
            JsonObject teacher = server.user(request.get("UserId").getAsInt());
            int teacherId = teacher == null ? 0 : teacher.get("TeacherId").getAsInt();
            // TeacherClassId: the 1-based place of a Timetable row, whose class it names; 0 is all.
            int place = request.get("TeacherClassId").getAsInt();
            int classId = place > 0 ? server.table("Timetable").get(place - 1).getAsJsonObject()
                    .get("ClassId").getAsInt() : 0;
            return notices(server, request, n -> n.get("TeacherId").getAsInt() == teacherId
                    && (classId == 0 || n.get("ClassId").getAsInt() == classId));
        });
        server.register("GetEntityNotices", (request, user) -> {
            // Id is a parent's: the notices for the school, their children's classes or children.
            int parentId = request.get("Id").getAsInt();
            JsonArray classes = new JsonArray();
            JsonArray students = new JsonArray();
            for (JsonElement e : server.table("Students")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("ParentId").getAsInt() == parentId) {
                    classes.add(s.get("ClassId"));
                    students.add(s.get("StudentId"));
                }
            }
            return notices(server, request, n -> {
                String entity = n.get("EntityFor").getAsString();
                JsonArray ids = n.getAsJsonArray("EntityIds");
                JsonArray theirs = entity.equals("Class") ? classes : students;
                boolean reached = entity.equals("School") && students.size() > 0;
                for (JsonElement id : theirs) {
                    reached |= !entity.equals("Teacher") && ids.contains(id);
                }
                return reached;
            });
        });
    }

    private static JsonObject notices(SchoolServer server, JsonObject request, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Notices")) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return SchoolServer.success("ShowNotices", page(rows, "NoticeId", request));
    }

    /**
     * The paging rule of the lists: newest (highest id) first; ChunkStart is -1 for the first page,
     * else the id of the last row received, and the page goes on after it; at most ChunkSize rows.
     */
    static JsonArray page(List<JsonObject> rows, String idKey, JsonObject request) {
        int start = request.get("ChunkStart").getAsInt();
        JsonArray page = new JsonArray();
        rows.stream().filter(r -> start == -1 || r.get(idKey).getAsInt() < start)
                .sorted(Comparator.comparingInt((JsonObject r) -> r.get(idKey).getAsInt()).reversed())
                .limit(request.get("ChunkSize").getAsInt()).forEach(page::add);
        return page;
    }
}
