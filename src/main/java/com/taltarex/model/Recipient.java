/*
 * Notice recipient that Gson fills from "Name" and "Photo" and that Android can pass between
 * screens as a Parcelable. The parcel constructor and writeToParcel must handle the two strings in
 * the same order.
 */
package com.taltarex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One recipient of a notice (a class, a student, a teacher): its name and photo file name.
 */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("Photo")
    private String photo;

    /**
     * Reads in exactly the order writeToParcel writes, name then photo; swapping either side would
     * swap the values.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    /**
     * Android looks for this static CREATOR field by name when it rebuilds a Recipient from a
     * parcel.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }
}
