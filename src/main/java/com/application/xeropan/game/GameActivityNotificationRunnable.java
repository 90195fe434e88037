/*
 * Runnable that holds a NotificationDTO and, when run, passes it to GameActivity.showNotification.
 * Display can therefore be scheduled apart from the point where the notification was obtained.
 */
package com.application.xeropan.game;

import com.application.xeropan.models.dto.NotificationDTO;

public final class GameActivityNotificationRunnable implements Runnable {
    private final GameActivity activity;
    private final NotificationDTO notification;

    public GameActivityNotificationRunnable(GameActivity gameActivity, NotificationDTO notificationDTO) {
        this.activity = gameActivity;
        this.notification = notificationDTO;
    }

    @Override
    public final void run() {
        this.activity.showNotification(this.notification);
    }
}
