/*
 * Holder for one teacher period, filled by matching capitalised field names. All times and the
 * sort key are strings, left as the server formats them. Options lists which dialog actions apply
 * to this period.
 */
package com.taltarex.model;

import java.util.List;

/**
 * One period of a teacher's week, as the server's TimeTableData lists it: its day ("Monday"), its
 * slot and start time, the key that orders the day's periods, the class and subject, and the
 * numbers of the options (1 to 8) that TeacherTimetableDialog offers for it.
 */
public class TeacherTimetableEntry {

    private String Day;
    private String TimeSlot;
    private String StartTime;
    /**
     * A string, so any ordering based on it compares characters, not numbers.
     */
    private String SortKey;
    private int ClassId;
    private String ClassName;
    private int SubjectId;
    private String SubjectName;
    private int TeacherClassId;
    private int UserTeacherId;
    /**
     * Kept as sent; nothing here interprets the flag.
     */
    private boolean IsDailyNotice;
    /**
     * Stays null when the key is absent, so callers must check it before reading or iterating.
     */
    private List<Integer> Options;

    public String getDay() {
        return Day;
    }

    public String getTimeSlot() {
        return TimeSlot;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getSortKey() {
        return SortKey;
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

    public int getTeacherClassId() {
        return TeacherClassId;
    }

    public int getUserTeacherId() {
        return UserTeacherId;
    }

    public boolean isDailyNotice() {
        return IsDailyNotice;
    }

    public List<Integer> getOptions() {
        return Options;
    }
}
