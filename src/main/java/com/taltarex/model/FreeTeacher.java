/*
 * Read-only record of one free teacher. Its fields carry the server's capitalised key names, so a
 * field-name JSON mapping fills them; nothing here sets them afterwards.
 */
package com.taltarex.model;

/**
 * A teacher with free periods on a day, as the server's FreeTeachersInfo lists them.
 */
public class FreeTeacher {

    private int TeacherId;
    private String TeacherName;
    private String FreeSlots;

    public int getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getFreeSlots() {
        return FreeSlots;
    }
}
