/*
 * Event holding one NotificationDTO in a final field. The reference is fixed at construction and
 * returned unchanged by getNotification.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.NotificationDTO;

public class PushNotificationReceived extends Event {

    private final NotificationDTO notification;

    public PushNotificationReceived(NotificationDTO notification) {
        this.notification = notification;
    }

    public NotificationDTO getNotification() {
        return notification;
    }
}
