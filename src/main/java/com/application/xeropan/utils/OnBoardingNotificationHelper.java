/*
 * Posts and removes a single onboarding notification together with the launcher badge.
 * createNotificationWithBadge first makes sure the on_boarding channel exists on API 26 and later.
 * It then builds a notification that opens SplashActivity_ when tapped, posts it under id 577 and
 * sets the badge to 1. clearNotificationAndBadge reverses this: it deletes the channel, cancels id
 * 577 and sets the badge to 0.
 */
package com.application.xeropan.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;

public class OnBoardingNotificationHelper {
    private static final String ON_BOARDING_CHANNEL_ID = "on_boarding";
    private static final String ON_BOARDING_CHANNEL_NAME = "On Boarding";
    /**
     * Same value as the literal 577 passed to cancel and notify below. Posting again under this id
     * replaces the earlier notification instead of adding a second one.
     */
    private static final int ON_BOARDING_NOTIFICATION_ID = 577;

    public static void clearNotificationAndBadge(Activity activity) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
            if (notificationManager.getNotificationChannel(ON_BOARDING_CHANNEL_ID) != null) {
                // Deleting the channel here is undone by the next createNotificationWithBadge
                // call, which recreates the channel when getNotificationChannel returns null.
                notificationManager.deleteNotificationChannel(ON_BOARDING_CHANNEL_ID);
            }
        }
        NotificationManagerCompat.from(activity).cancel(577);
        BadgeUtils.setBadge(activity, 0);
    }

    private static void createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(ON_BOARDING_CHANNEL_ID, ON_BOARDING_CHANNEL_NAME, 1));
        }
    }

    public static void createNotificationWithBadge(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            // Channels exist only from API 26, and on those versions a notification posted to a
            // missing channel is not shown, so the channel is created before posting.
            if (notificationManager.getNotificationChannel(ON_BOARDING_CHANNEL_ID) == null) {
                createNotificationChannel(notificationManager);
            }
        }
        Intent intent = new Intent(activity, SplashActivity_.class);
        intent.setFlags(268468224);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 134217728);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, ON_BOARDING_CHANNEL_ID);
        builder.setContentTitle(StringUtils.parseEmoji(activity.getString(R.string.on_boarding_notification_title)));
        // The same emoji-parsed message fills both the collapsed text and the BigTextStyle text,
        // so the expanded notification shows the full message.
        builder.setContentText(StringUtils.parseEmoji(message));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(StringUtils.parseEmoji(message));
        builder.setStyle(bigTextStyle);
        builder.setSmallIcon(getNotificationIcon());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setColor(activity.getResources().getColor(R.color.ux_general_blue));
        builder.setPriority(0);
        NotificationManagerCompat.from(activity).notify(577, builder.build());
        // Sets a fixed count of 1 instead of adding to the current badge, so repeated calls still
        // show 1.
        BadgeUtils.setBadge(activity, 1);
    }

    private static int getNotificationIcon() {
        return R.drawable.push_ikon;
    }
}
