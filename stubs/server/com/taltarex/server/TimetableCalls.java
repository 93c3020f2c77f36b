package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in server calls worked out from the week's timetable.
 */
final class TimetableCalls {

    private TimetableCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetFreeTeachers", (request, user) -> freeTeachers(server, request.get("Id").getAsInt()));
    }

    /** Teachers with no class in a time slot of that day's timetable, with those slots. */
    static JsonObject freeTeachers(SchoolServer server, int day) {
        TreeSet<Integer> slots = new TreeSet<>();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : server.table("Timetable")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("Day").getAsInt() == day) {
                slots.add(entry.get("SlotId").getAsInt());
                entries.add(entry);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement t : server.table("Teachers")) {
            JsonObject teacher = t.getAsJsonObject();
            int teacherId = teacher.get("TeacherId").getAsInt();
            List<String> free = new ArrayList<>();
            for (int slot : slots) {
                boolean busy = entries.stream().anyMatch(x -> x.get("SlotId").getAsInt() == slot
                        && x.get("TeacherId").getAsInt() == teacherId);
                if (!busy) {
                    free.add(server.find("TimeSlots", s -> s.get("SlotId").getAsInt() == slot)
                            .get("Time").getAsString());
                }
            }
            if (!free.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("TeacherId", teacherId);
                row.addProperty("TeacherName", teacher.get("TeacherName").getAsString());
                row.addProperty("FreeSlots", String.join(", ", free));
                rows.add(row);
            }
        }
        return SchoolServer.success("FreeTeachersInfo", rows);
    }
}
