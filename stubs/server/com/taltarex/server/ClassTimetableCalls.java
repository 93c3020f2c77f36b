package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Stand-in server calls of the timetables: a class's or a teacher's periods of the week, a
 * student's class's periods, and the classes to choose from.
 */
final class ClassTimetableCalls {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private ClassTimetableCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetTimeTable", (request, user) -> periods(server, request.has("ClassId")
                ? p -> p.get("ClassId").getAsInt() == request.get("ClassId").getAsInt()
                : p -> p.get("TeacherId").getAsInt() == request.get("TeacherId").getAsInt()));
        server.register("GetStudentTimeTable", (request, user) -> {
            JsonObject student = server.find("Students",
                    s -> s.get("StudentId").getAsString().equals(request.get("StudentId").getAsString()));
            return student == null ? SchoolServer.failure("Student not found")
                    : periods(server, p -> p.get("ClassId").equals(student.get("ClassId")));
        });
        server.register("GetClassList", (request, user) -> classList(server, request.get("Id").getAsInt()));
    }

    /** The periods of the week that pass the test, ordered by teacher-class id, not by time. */
    static JsonObject periods(SchoolServer server, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Timetable")) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(period(server, e.getAsJsonObject()));
            }
        }
        rows.sort(Comparator.comparingInt(r -> r.get("TeacherClassId").getAsInt()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return SchoolServer.success("TimeTableData", out);
    }

    /**
     * One period as the timetables read it. Its teacher-class id is the place (from 1) of the
     * teacher's first period with that class in the Timetable table; the class teacher is the one who takes the class's first period of
     * the week; the user teacher id is the UserId of the teacher's login (0 without one).
     */
    static JsonObject period(SchoolServer server, JsonObject entry) {
        int classId = entry.get("ClassId").getAsInt();
        int subjectId = entry.get("SubjectId").getAsInt();
        int teacherId = entry.get("TeacherId").getAsInt();
        int slotId = entry.get("SlotId").getAsInt();
        String[] times = server.find("TimeSlots", s -> s.get("SlotId").getAsInt() == slotId)
                .get("Time").getAsString().split("-");
        JsonObject first = server.find("Timetable", t -> t.get("ClassId").getAsInt() == classId);
        JsonObject login = server.find("Users", u -> u.get("TeacherId").getAsInt() == teacherId);
        JsonObject row = new JsonObject();
        row.addProperty("Day", DayOfWeek.of(entry.get("Day").getAsInt()).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        row.addProperty("StartTime", LocalTime.parse(times[0]).format(TIME));
        row.addProperty("TimeSlot", row.get("StartTime").getAsString() + "-" + LocalTime.parse(times[1]).format(TIME));
        row.addProperty("ClassId", classId);
        row.add("ClassName", server.find("Classes", c -> c.get("ClassId").getAsInt() == classId).get("ClassName"));
        row.addProperty("SubjectId", subjectId);
        row.add("SubjectName", server.find("Subjects", s -> s.get("SubjectId").getAsInt() == subjectId).get("SubjectName"));
        row.addProperty("TeacherId", teacherId);
        row.add("TeacherName", server.find("Teachers", t -> t.get("TeacherId").getAsInt() == teacherId).get("TeacherName"));
        int teacherClassId = 1;
        for (JsonElement e : server.table("Timetable")) {
            if (e.getAsJsonObject().get("ClassId").getAsInt() == classId
                    && e.getAsJsonObject().get("TeacherId").getAsInt() == teacherId) {
                break;
            }
            teacherClassId++;
        }
        row.addProperty("TeacherClassId", teacherClassId);
        row.addProperty("UserTeacherId", login == null ? 0 : login.get("UserId").getAsInt());
        row.addProperty("IsClassTeacher", first.get("TeacherId").getAsInt() == teacherId);
        // A teacher's timetable also orders the day by the slot's start, gives the class teacher
        // the class's daily notice, and offers the options 1 to 8 (attendance only to the class teacher).
        row.addProperty("SortKey", times[0]);
        row.addProperty("IsDailyNotice", row.get("IsClassTeacher").getAsBoolean());
        JsonArray options = new JsonArray();
        for (int option = row.get("IsClassTeacher").getAsBoolean() ? 1 : 2; option <= 8; option++) {
            options.add(option);
        }
        row.add("Options", options);
        return row;
    }

    /** Every class of the school for Id -1; otherwise the classes that user's teacher teaches. */
    static JsonObject classList(SchoolServer server, int userId) {
        JsonObject user = server.user(userId);
        JsonArray rows = new JsonArray();
        for (JsonElement c : server.table("Classes")) {
            int classId = c.getAsJsonObject().get("ClassId").getAsInt();
            if (userId == -1 || user != null && server.find("Timetable", t -> t.get("ClassId").getAsInt() == classId
                    && t.get("TeacherId").equals(user.get("TeacherId"))) != null) {
                rows.add(c.getAsJsonObject().deepCopy());
            }
        }
        return SchoolServer.success("Classes", rows);
    }
}
