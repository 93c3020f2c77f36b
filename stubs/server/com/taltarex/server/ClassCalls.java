package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server calls for the classes grid: the school's classes, or a teacher's classes from
 * the timetable, of a category (-1: all), with the categories to choose from.
 */
final class ClassCalls {

    private ClassCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetClasses", (request, user) -> {
            // Id -1: the whole school; a class teacher's user id: the classes that teacher has.
            int userId = request.get("Id").getAsInt();
            return withCategories(server, SchoolServer.success("Classes", classes(server,
                    userId == -1 ? null : taught(server, userId), request.get("CategoryId").getAsInt())));
        });
        server.register("GetTeacherClasses", (request, user) -> withCategories(server,
                SchoolServer.success("TimeTableData", classes(server,
                        taught(server, request.get("TeacherId").getAsInt()), request.get("CategoryId").getAsInt()))));
    }

    /**
     * The classes the user's teacher has in the week's timetable, each with its TeacherClassId:
     * the 1-based place of the teacher's first timetable row in that class.
     */
    private static Map<Integer, Integer> taught(SchoolServer server, int userId) {
        JsonObject teacher = server.user(userId);
        int teacherId = teacher == null ? 0 : teacher.get("TeacherId").getAsInt();
        Map<Integer, Integer> taught = new LinkedHashMap<>();
        JsonArray timetable = server.table("Timetable");
        for (int i = 0; i < timetable.size(); i++) {
            JsonObject entry = timetable.get(i).getAsJsonObject();
            if (entry.get("TeacherId").getAsInt() == teacherId) {
                taught.putIfAbsent(entry.get("ClassId").getAsInt(), i + 1);
            }
        }
        return taught;
    }

    /** Rows of the Classes table in the category (all for -1) and, unless null, in taught. */
    private static JsonArray classes(SchoolServer server, Map<Integer, Integer> taught, int categoryId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Classes")) {
            JsonObject c = e.getAsJsonObject();
            int classId = c.get("ClassId").getAsInt();
            if ((categoryId == -1 || c.get("CategoryId").getAsInt() == categoryId)
                    && (taught == null || taught.containsKey(classId))) {
                String[] name = c.get("ClassName").getAsString().split("-", 2);
                JsonObject row = new JsonObject();
                row.addProperty("ClassId", classId);
                row.addProperty("ClassName", name[0]);
                row.addProperty("Section", name.length > 1 ? name[1] : "");
                if (taught != null) {
                    row.addProperty("TeacherClassId", taught.get(classId));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject withCategories(SchoolServer server, JsonObject reply) {
        reply.add("Categories", server.table("Categories"));
        return reply;
    }
}
