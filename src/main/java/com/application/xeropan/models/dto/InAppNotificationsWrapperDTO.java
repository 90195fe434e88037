/*
 * Carries one batch of notifications together with a next string. There is no @SerializedName
 * here, so Gson matches the JSON keys "next" and "notifications" by field name.
 */
package com.application.xeropan.models.dto;

import java.util.List;

public class InAppNotificationsWrapperDTO extends DTO {
    /**
     * Stored as received; nothing in this class reads or parses it.
     */
    private String next;
    private List<InAppNotificationsDTO> notifications;

    public InAppNotificationsWrapperDTO() {

    }

    public InAppNotificationsWrapperDTO(String next, List<InAppNotificationsDTO> notifications) {
        this.next = next;
        this.notifications = notifications;
    }

    public String getNext() {
        return next;
    }

    public List<InAppNotificationsDTO> getNotifications() {
        return notifications;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setNotifications(List<InAppNotificationsDTO> notifications) {
        this.notifications = notifications;
    }
}
