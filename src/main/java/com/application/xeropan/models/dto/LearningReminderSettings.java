/*
 * Groups reminder days, a notification setting and push entries, all parsed by Gson.
 * getPushInfoByType picks one push entry by its type string.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearningReminderSettings extends DTO {

    @Expose
    @SerializedName("days")
    private DaysDTO days;

    @Expose
    @SerializedName("notification")
    private NotificationDTO notification;

    @Expose
    @SerializedName("push_info")
    private List<PushInfoDTO> pushInfo = null;

    public LearningReminderSettings(DaysDTO days, List<PushInfoDTO> pushInfo) {
        this.days = days;
        this.pushInfo = pushInfo;
    }

    public DaysDTO getDays() {
        return days;
    }

    public NotificationDTO getNotification() {
        return notification;
    }

    public List<PushInfoDTO> getPushInfo() {
        return pushInfo;
    }

    /**
     * Walks pushInfo in order and returns the first entry whose type equals pushType. It returns
     * null when the list is null or no entry matches.
     */
    public PushInfoDTO getPushInfoByType(String pushType) {
        if(pushInfo != null) {
            for (PushInfoDTO push : pushInfo) {
                if (push.getType().equals(pushType)) {
                    return push;
                }
            }
        }
        return null;
    }
}
