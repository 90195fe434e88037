/*
 * Holds a Firebase push payload as parsed by Gson, with SerializedName mapping payload keys onto
 * fields. For id-less chat pushes, FCMService also fills in subject, message and generatedId
 * locally. Implements Serializable, and getNotificationImportance turns the optional importance
 * into an int that is used directly as the channel importance.
 */
package com.application.xeropan.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushNotification implements Serializable {
    /**
     * 0 when the key is absent, which FCMService reads as a payload without a server-side
     * notification.
     */
    @SerializedName("notification_id")
    public int notificationId;
    @SerializedName("profile_image_url")
    public String profUrl;
    public String subject;
    public String message;
    /**
     * Not read from the payload; for id-less chat pushes it is set from the object's identity
     * hash.
     */
    public int generatedId;
    @SerializedName("custom_notification_sound")
    public String customNotificationSound;
    @SerializedName("notification_importance")
    public Importance notificationImportance;
    @SerializedName("classroomId")
    public String classroomId;

    @SerializedName("push_image")
    public String pushImage;

    @SerializedName("show_alarm_icon")
    private boolean showWithAlarmIcon;

    public String getClassroomId() {
        return classroomId;
    }

    public PushNotification() {
    }

    public String getCustomNotificationSound() {
        return customNotificationSound;
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getMessage() {
        return message;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Null maps to DEFAULT's value 3, and any constant above IMPORTANT's 4 would also map to 3.
     * Example: IMPORTANT gives 4.
     */
    public int getNotificationImportance() {
        if (this.notificationImportance != null) {

            return (this.notificationImportance.getValue() <= Importance.IMPORTANT.getValue() ?
                    this.notificationImportance : Importance.DEFAULT).getValue();
        }
        return Importance.DEFAULT.getValue();
    }

    public String getProfUrl() {
        return profUrl;
    }

    public String getPushImage() {
        return pushImage;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isShowWithAlarmIcon() {
        return showWithAlarmIcon;
    }

    public void setCustomNotificationSound(String customNotificationSound) {
        this.customNotificationSound = customNotificationSound;
    }

    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationImportance(Importance notificationImportance) {
        this.notificationImportance = notificationImportance;
    }

    public void setProfUrl(String profUrl) {
        this.profUrl = profUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public PushNotification(int notificationId, String message) {
        this.notificationId = notificationId;
        this.message = message;
    }

    /**
     * The payload strings "3" and "4" map onto these constants through SerializedName.
     */
    public enum Importance {
        @SerializedName("3") DEFAULT(3),
        @SerializedName("4") IMPORTANT(4);

        private int importance;

        Importance(int value) {
            this.importance = value;
        }

        public int getValue() {
            return this.importance;
        }

    }
}
