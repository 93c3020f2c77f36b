/*
 * Carries one attachment between screens as a Parcelable and maps the JSON keys FileName and
 * FileType onto its two fields.
 */
package com.taltarex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a work or a notice: its name (a full URL or a name under the school's folder)
 * and its type (jpg, png, pdf, m4a, ...).
 */
public class Attachment implements Parcelable {

    @SerializedName("FileName")
    private String fileName;
    @SerializedName("FileType")
    private String fileType;

    /**
     * Reads the fields in the order writeToParcel writes them, name then type; changing one order
     * without the other swaps the two values.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }
}
