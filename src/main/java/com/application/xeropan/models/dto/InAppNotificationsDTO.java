/*
 * Holds one in-app notification as Gson parses it: the @SerializedName keys map snake_case JSON
 * onto these fields, and a client-side view type decides how a list row renders it. Callers can
 * let Gson fill it through the no-arg constructor, build a placeholder entry that has only a view
 * type, or build a plain notification from its five core values. dateTime is exposed under two
 * names, so the timestamp and date-time accessors read and write the same field.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.views.InAppNotificationsListItemView;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InAppNotificationsDTO extends DTO {

    /**
     * These are integer codes held next to notificationType, but nothing in this class compares
     * them with it, so callers do any matching against getNotificationType. Their order of
     * declaration does not follow their numeric values.
     */
    public static final int SALES = 16;
    public static final int INVITER_FRIEND_LOGIN = 15;
    public static final int NEW_FRIEND_LOGIN = 14;
    public static final int FRIEND_STARTED_FOLLOW = 13;
    public static final int CLASSROOM_ASSIGNMENT = 17;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("datetime")
    private String dateTime;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("notification_type")
    private int notificationType;

    @SerializedName("classroom_id")
    private String classroomId;

    /**
     * Filled from the JSON key "events_users_event_variables". It stays null when the key is
     * absent or when either non-Gson constructor is used.
     */
    @SerializedName("events_users_event_variables")
    private List<NotificationsEventDTO> events;

    private boolean isSkeleton;

    /**
     * A no-arg constructor exists, so Gson runs it and this NOTIFICATION default survives unless
     * the JSON has a key named exactly after the field.
     */
    private InAppNotificationsListItemView.InAppNotificationViewType inAppNotificationViewType = InAppNotificationsListItemView.InAppNotificationViewType.NOTIFICATION;

    public InAppNotificationsDTO() {
    }

    /**
     * Builds an entry with only a view type set, leaving every payload field null, false or zero.
     */
    public InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType inAppNotificationViewType) {
        this.inAppNotificationViewType = inAppNotificationViewType;
    }

    /**
     * Leaves classroomId, events and the view type at their defaults, so the result renders as a
     * NOTIFICATION row with no events.
     */
    public InAppNotificationsDTO(String imageUrl, String title, String dateTime, boolean isNew, int notificationType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.dateTime = dateTime;
        this.isNew = isNew;
        this.notificationType = notificationType;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public List<NotificationsEventDTO> getEvents() {
        return events;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public InAppNotificationsListItemView.InAppNotificationViewType getInAppNotificationViewType() {
        return inAppNotificationViewType;
    }

    public int getNotificationType() {
        return notificationType;
    }

    /**
     * Alias of getDateTime. Both return the same dateTime string unchanged, without parsing it.
     */
    public String getTimeStamp() {
        return dateTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEvents(List<NotificationsEventDTO> events) {
        this.events = events;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInAppNotificationViewType(InAppNotificationsListItemView.InAppNotificationViewType inAppNotificationViewType) {
        this.inAppNotificationViewType = inAppNotificationViewType;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Writes dateTime, so it overwrites whatever setDateTime stored, and the reverse.
     */
    public void setTimeStamp(String timeStamp) {
        this.dateTime = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
