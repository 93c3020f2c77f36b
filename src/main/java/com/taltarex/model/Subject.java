/*
 * Gson target for one subject, filled by matching the capitalised field names.
 */
package com.taltarex.model;

/**
 * A subject taught in a class, as the server's Subjects lists it.
 */
public class Subject {

    private int SubjectId;
    private String SubjectName;

    public int getSubjectId() {
        return SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }
}
