/*
 * A student parsed by Gson from capitalised keys. As a Parcelable it can be put in an intent and
 * rebuilt on another screen. Parcel reading and writing follow one fixed field order, and the
 * local selected flag travels with it.
 */
package com.taltarex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student as the server sends it in "Students"; handed to other screens whole. */
public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentName")
    private String name;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("AdmissionCode")
    private String admissionCode;
    @SerializedName("ContactNumber")
    private String contactNumber;
    @SerializedName("Photo")
    private String photo;
    @SerializedName("RollNo")
    private int rollNo;
    private boolean selected;

    /**
     * The order is int, string, int, five strings, int, byte. It must match writeToParcel field
     * for field; any change on one side shifts every later value.
     */
    protected Student(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        classId = in.readInt();
        className = in.readString();
        parentId = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
        photo = in.readString();
        rollNo = in.readInt();
        // The flag travels as one byte: any non-zero byte reads as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
        dest.writeString(photo);
        dest.writeInt(rollNo);
        // Writes 1 for true and 0 for false, which the constructor turns back into a boolean.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public int getStudentId() {
        return studentId;
    }

    /**
     * Alias of getStudentId.
     */
    public int getId() {
        return getStudentId();
    }

    public String getName() {
        return name;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    /** One or more numbers, comma-separated, as the school stores them. */
    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns the whole comma-separated string unsplit, so a caller dialling must pick one number
     * itself.
     */
    public String getPhone() {
        return getContactNumber();
    }

    public int getRollNo() {
        return rollNo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
