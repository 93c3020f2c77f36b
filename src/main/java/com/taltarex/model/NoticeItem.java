/*
 * Gson target for one notice, with each field mapped to a capitalised server key and dates kept as
 * raw strings. Alias getters expose the same values under other names, and any absent list stays
 * null.
 */
package com.taltarex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice as the server sends it (dates "MM/dd/yyyy").
 */
public class NoticeItem {

    /**
     * The JSON key "NoticeId" is stored as id and read through getId.
     */
    @SerializedName("NoticeId")
    private int id;
    @SerializedName("NoticeType")
    private String noticeType;
    @SerializedName("Title")
    private String title;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("EntityFor")
    private String entityFor;
    @SerializedName("NoticeDate")
    private String noticeDate;
    @SerializedName("NoticeCreationDate")
    private String noticeCreationDate;
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    public int getId() {
        return id;
    }

    public String getNoticeType() {
        return noticeType;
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

    public String getEntityFor() {
        return entityFor;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    /**
     * Alias of getNoticeDate.
     */
    public String getDate() {
        return getNoticeDate();
    }

    /**
     * Returns the creation date, which has no getter of its own, rather than the notice date.
     */
    public String getSelectedDate() {
        return noticeCreationDate;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Same list object as getAttachments.
     */
    public ArrayList<Attachment> getImages() {
        return getAttachments();
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
