/*
 * Plain holder for one notification and its nested payload, filled by matching field names. Only
 * the read flag can change after parsing.
 */
package com.taltarex.model;

/**
 * A notification of the signed-in user, as the server's RetreiveNotification lists it; its Payload
 * names the screen a tap opens (TypeId) and what that screen shows (ReferenceId, ExtraId).
 */
public class NotificationModel {

    private int Id;
    private String Title;
    private String Message;
    private String Date;
    private boolean IsRead;
    private Payload Payload;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }

    public String getDate() {
        return Date;
    }

    public boolean isRead() {
        return IsRead;
    }

    /**
     * Changes this object only; nothing here tells the server.
     */
    public void setRead(boolean read) {
        IsRead = read;
    }

    public Payload getPayload() {
        return Payload;
    }

    /**
     * Routing data for a notification, read through getPayload. TypeId picks the target, and
     * ReferenceId and ExtraId identify the record, with ExtraId kept as a string.
     */
    public static class Payload {

        private int TypeId;
        private int ReferenceId;
        private String ExtraId;

        public int getTypeId() {
            return TypeId;
        }

        public int getReferenceId() {
            return ReferenceId;
        }

        public String getExtraId() {
            return ExtraId;
        }
    }
}
