/*
 * Gson target for one piece of work from the server. Each field is mapped to a capitalised JSON
 * key by @SerializedName, and dates stay raw strings, so callers do any parsing. Several getters
 * are aliases that return another field, so screens can read the item under their own names. The
 * one local field, previousWork, is excluded from JSON and is set by callers after parsing.
 */
package com.taltarex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A work (homework, test, ...) as the server sends it (dates "MM/dd/yyyy", date-times
 * "MM/dd/yyyy HH:mm:ss").
 */
public class HomeworkItem {

    /**
     * Gson fills fields by these key names, so renaming a Java field is harmless, but changing an
     * annotation string breaks parsing of that value.
     */
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("WorkType")
    private String workType;
    @SerializedName("Title")
    private String title;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("DueDate")
    private String dueDate;
    @SerializedName("DueDateTime")
    private String dueDateTime;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("CreatedDateTime")
    private String createdDateTime;
    /**
     * Kept as the server's raw int; nothing here gives its values a meaning.
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    @SerializedName("IsWorkSubmitted")
    private boolean workSubmitted;
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;
    @SerializedName("HasSolution")
    private boolean solution;
    @SerializedName("SolutionFile")
    private String solutionFile;
    @SerializedName("SolutionUrl")
    private String solutionUrl;
    @SerializedName("FileType")
    private String fileType;
    @SerializedName("FileUrl")
    private String fileUrl;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Comments")
    private String comments;
    @SerializedName("Solutions")
    private String solutions;
    /**
     * Keys absent from the JSON leave object fields such as this list null, so callers must check
     * before iterating.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    /**
     * Because it is transient, Gson neither reads nor writes it. It starts false and changes only
     * through setPreviousWork.
     */
    private transient boolean previousWork;

    public int getWorkId() {
        return workId;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * Alias of getWorkType.
     */
    public String getType() {
        return getWorkType();
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacher() {
        return getTeacherName();
    }

    public String getClassName() {
        return className;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    /**
     * Returns the due date-time ("MM/dd/yyyy HH:mm:ss"), not the plain due date from getDueDate.
     */
    public String getDate() {
        return getDueDateTime();
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * Despite the name, this returns the creation date-time, not the due date.
     */
    public String getSelectedDate() {
        return getCreatedDateTime();
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean hasSolution() {
        return solution;
    }

    /**
     * Alias of hasSolution.
     */
    public boolean isSolution() {
        return hasSolution();
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    /**
     * Returns the SolutionFile value unchanged; no file name is extracted from it.
     */
    public String getSolutionFileName() {
        return getSolutionFile();
    }

    public String getSolutionUrl() {
        return solutionUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getComments() {
        return comments;
    }

    public String getSolutions() {
        return solutions;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Returns the same list object as getAttachments, so changes through either getter are seen by
     * both.
     */
    public ArrayList<Attachment> getImages() {
        return getAttachments();
    }

    public boolean isPreviousWork() {
        return previousWork;
    }

    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
