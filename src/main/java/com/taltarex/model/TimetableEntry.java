/*
 * Holder for one class period, filled by matching capitalised field names. The time slot keeps
 * start and end in one string, so a caller that needs them apart must split it.
 */
package com.taltarex.model;

/**
 * One period of a class's week, as the server's TimeTableData lists it: its day ("Monday"), its
 * slot ("09:15 AM-10:00 AM"), the class, the subject and the teacher.
 */
public class TimetableEntry {

    private String Day;
    private String TimeSlot;
    private int ClassId;
    private String ClassName;
    private int SubjectId;
    private String SubjectName;
    private int TeacherId;
    private String TeacherName;
    private int TeacherClassId;
    private int UserTeacherId;
    /**
     * Kept as sent; nothing here gives it a meaning.
     */
    private boolean IsClassTeacher;

    public String getDay() {
        return Day;
    }

    public String getTimeSlot() {
        return TimeSlot;
    }

    public int getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public int getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public int getTeacherClassId() {
        return TeacherClassId;
    }

    public int getUserTeacherId() {
        return UserTeacherId;
    }

    public boolean isClassTeacher() {
        return IsClassTeacher;
    }
}
