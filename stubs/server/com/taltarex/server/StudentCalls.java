package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in server calls for finding students, from the Students and Classes of school.json. */
final class StudentCalls {

    private StudentCalls() {
    }

    static void register(SchoolServer server) {
        server.register("SearchStudent", (request, user) -> search(server,
                request.get("Searchstring").getAsString().toLowerCase()));
        server.register("GetStudentsByClass", (request, user) -> byClass(server,
                request.get("ClassId").getAsInt(), request.get("SortBy").getAsString()));
    }

    /** The students whose name holds the text, any case, by name, each with its class's name. */
    static JsonObject search(SchoolServer server, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement s : server.table("Students")) {
            if (s.getAsJsonObject().get("StudentName").getAsString().toLowerCase().contains(text)) {
                JsonObject row = s.getAsJsonObject().deepCopy();
                row.add("ClassName", server.find("Classes",
                        c -> c.get("ClassId").equals(row.get("ClassId"))).get("ClassName"));
                found.add(row);
            }
        }
        found.sort(Comparator.comparing(row -> row.get("StudentName").getAsString()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return SchoolServer.success("Students", rows);
    }

    /** The class's students by roll number, or by name when SortBy is "Name". */
    static JsonObject byClass(SchoolServer server, int classId, String sortBy) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement s : server.table("Students")) {
            if (s.getAsJsonObject().get("ClassId").getAsInt() == classId) {
                found.add(s.getAsJsonObject());
            }
        }
        found.sort("Name".equals(sortBy)
                ? Comparator.comparing(row -> row.get("StudentName").getAsString().toLowerCase())
                : Comparator.comparingInt(row -> row.get("RollNo").getAsInt()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return SchoolServer.success("Students", rows);
    }
}
