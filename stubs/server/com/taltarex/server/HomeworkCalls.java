package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in server calls for the homework lists (PreviousWorkFragment, HomeworkNoticeFragment): a
 * teacher class's works, a student's works or pending works, a student's notices; the lists are
 * paged by NoticeCalls.page.
 */
final class HomeworkCalls {

    private HomeworkCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetPreviousWorks", (request, user) -> {
            if (request.has("StudentId")) {
                // HomeworkNoticeFragment: the student's works; EffectiveText PENDING keeps those
                // the student has not submitted.
                int studentId = request.get("StudentId").getAsInt();
                boolean pending = request.get("EffectiveText").getAsString().equalsIgnoreCase("PENDING");
                return SchoolServer.success("Works", NoticeCalls.page(
                        works(server, studentId, w -> !pending || !submitted(w, studentId)), "WorkId", request));
            }
            // TeacherClassId: the 1-based place of a Timetable row; its class's works by its
            // teacher. 0 is every work.
            int place = request.get("TeacherClassId").getAsInt();
            JsonObject period = place > 0 ? server.table("Timetable").get(place - 1).getAsJsonObject() : null;
            return SchoolServer.success("PrevWorks", NoticeCalls.page(works(server, 0, w -> period == null
                    || w.get("ClassId").equals(period.get("ClassId"))
                    && w.get("TeacherId").equals(period.get("TeacherId"))), "WorkId", request));
        });
        server.register("GetDayReport", (request, user) -> {
            // The student's pending works: those for the student that the student has not submitted.
            int studentId = request.get("StudentId").getAsInt();
            JsonObject report = new JsonObject();
            JsonArray works = new JsonArray();
            works(server, studentId, w -> !submitted(w, studentId)).forEach(works::add);
            report.add("Works", works);
            return SchoolServer.success("DayReport", report);
        });
        server.register("GetPreviousNotices", (request, user) -> {
            // The notices that reach the student: the school's, the class's and the student's own.
            int studentId = request.get("StudentId").getAsInt();
            JsonObject student = server.find("Students", s -> s.get("StudentId").getAsInt() == studentId);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Notices")) {
                JsonObject n = e.getAsJsonObject();
                String entity = n.get("EntityFor").getAsString();
                if (student != null && (entity.equals("School")
                        || entity.equals("Class") && n.getAsJsonArray("EntityIds").contains(student.get("ClassId"))
                        || entity.equals("Student") && n.getAsJsonArray("EntityIds").contains(student.get("StudentId")))) {
                    rows.add(n);
                }
            }
            return SchoolServer.success("Notices", NoticeCalls.page(rows, "NoticeId", request));
        });
    }

    private static boolean submitted(JsonObject work, int studentId) {
        return work.getAsJsonArray("SubmittedBy").contains(new JsonPrimitive(studentId));
    }

    /** The works that pass the test, for the student (with IsWorkSubmitted) unless studentId is 0. */
    private static List<JsonObject> works(SchoolServer server, int studentId, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Works")) {
            JsonObject w = e.getAsJsonObject();
            if (studentId == 0 && test.test(w)) {
                rows.add(w);
            } else if (studentId != 0 && w.getAsJsonArray("StudentIds").contains(new JsonPrimitive(studentId))
                    && test.test(w)) {
                w = w.deepCopy();
                w.addProperty("IsWorkSubmitted", submitted(w, studentId));
                rows.add(w);
            }
        }
        return rows;
    }
}
