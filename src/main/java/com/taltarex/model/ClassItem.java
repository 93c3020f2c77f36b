/*
 * Holds the four fields of one class with getters only, and nothing in it changes them after
 * creation.
 */
package com.taltarex.model;

/**
 * A class of the school, as the server's Classes list gives it (a teacher's classes also carry
 * the id of that teacher's charge of the class).
 */
public class ClassItem {

    private int ClassId;
    private String ClassName;
    private String Section;
    /**
     * Stays 0 when the source has no such value, since an int field defaults to 0.
     */
    private int TeacherClassId;

    public int getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSection() {
        return Section;
    }

    public int getTeacherClassId() {
        return TeacherClassId;
    }
}
