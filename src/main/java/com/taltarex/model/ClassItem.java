package com.taltarex.model;

/**
 * A class of the school, as the server's Classes list gives it.
 */
public class ClassItem {

    private int ClassId;
    private String ClassName;

    public int getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }
}
