package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.TreeSet;

/**
 * Stand-in server calls for test performance, worked out from the tests and marks of school.json,
 * and the subjects that the timetable gives a class.
 */
final class PerformanceCalls {

    private PerformanceCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetClassResults", (request, user) -> classResults(server, request, false));
        server.register("GetTermClassResults", (request, user) -> classResults(server, request, true));
        server.register("GetTestResults", (request, user) -> testResults(server, request, false));
        server.register("GetTermTestResults", (request, user) -> testResults(server, request, true));
        server.register("GetSubjects", (request, user) -> subjects(server, id(request, "ClassId")));
    }

    /** A request's id, sent as a number or a string; -1 when it is missing. */
    private static int id(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsInt() : -1;
    }

    /** Each student of the class with marks in the subject's tests (term tests or the others). */
    static JsonObject classResults(SchoolServer server, JsonObject request, boolean term) {
        int classId = id(request, "ClassId");
        if (server.find("Classes", c -> c.get("ClassId").getAsInt() == classId) == null) {
            return SchoolServer.failure("No class " + classId);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement s : server.table("Students")) {
            JsonObject student = s.getAsJsonObject();
            if (student.get("ClassId").getAsInt() == classId) {
                JsonArray tests = tests(server, classId, id(request, "SubjectId"), term,
                        student.get("StudentId").getAsInt());
                if (tests.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("StudentId", student.get("StudentId"));
                    row.add("StudentName", student.get("StudentName"));
                    row.add("RollNo", student.get("RollNo"));
                    row.add("Tests", tests);
                    rows.add(row);
                }
            }
        }
        return SchoolServer.success("ClassResults", rows);
    }

    /** The student's tests in the subject, each with the student's marks. */
    static JsonObject testResults(SchoolServer server, JsonObject request, boolean term) {
        int studentId = id(request, "StudentId");
        JsonObject student = server.find("Students", s -> s.get("StudentId").getAsInt() == studentId);
        if (student == null) {
            return SchoolServer.failure("No student " + studentId);
        }
        return SchoolServer.success("ListOfAllTest", tests(server, student.get("ClassId").getAsInt(),
                id(request, "SubjectId"), term, studentId));
    }

    private static JsonArray tests(SchoolServer server, int classId, int subjectId, boolean term, int studentId) {
        JsonArray rows = new JsonArray();
        for (JsonElement t : server.table("Tests")) {
            JsonObject test = t.getAsJsonObject();
            if (test.get("ClassId").getAsInt() == classId && test.get("SubjectId").getAsInt() == subjectId
                    && test.get("IsTerm").getAsBoolean() == term) {
                JsonObject mark = server.find("Marks", m -> m.get("TestId").getAsInt() == test.get("TestId").getAsInt()
                        && m.get("StudentId").getAsInt() == studentId);
                JsonObject row = new JsonObject();
                for (String key : new String[] {"TestId", "TestName", "TestDate", "MaxMarks"}) {
                    row.add(key, test.get(key));
                }
                row.add("Marks", mark == null ? JsonNull.INSTANCE : mark.get("Marks"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The subjects taught in the class by the week's timetable. */
    static JsonObject subjects(SchoolServer server, int classId) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JsonElement e : server.table("Timetable")) {
            if (e.getAsJsonObject().get("ClassId").getAsInt() == classId) {
                ids.add(e.getAsJsonObject().get("SubjectId").getAsInt());
            }
        }
        JsonArray rows = new JsonArray();
        for (int subjectId : ids) {
            rows.add(server.find("Subjects", s -> s.get("SubjectId").getAsInt() == subjectId));
        }
        return SchoolServer.success("Subjects", rows);
    }
}
