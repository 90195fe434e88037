/*
 * Sends the launcher a badge broadcast that carries the count and names the app's launcher
 * activity.
 */
package com.application.xeropan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count on the app's launcher icon, for launchers that take the badge broadcast.
 */
public class BadgeUtils {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_BADGE_COUNT = "badge_count";
    private static final String EXTRA_BADGE_COUNT_PACKAGE_NAME = "badge_count_package_name";
    private static final String EXTRA_BADGE_COUNT_CLASS_NAME = "badge_count_class_name";

    /**
     * A count of 0 takes the badge off.
     */
    public static void setBadge(Context context, int count) {
        // The launch intent's component is the activity the launcher shows as the app icon, so it
        // tells the launcher which icon's badge to change.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launchable activity there is no icon to badge, and nothing is sent.
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcherComponent = launchIntent.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, count);
        intent.putExtra(EXTRA_BADGE_COUNT_PACKAGE_NAME, launcherComponent.getPackageName());
        intent.putExtra(EXTRA_BADGE_COUNT_CLASS_NAME, launcherComponent.getClassName());
        // An ordinary broadcast: a launcher that does not listen for this action ignores it, and
        // nothing reports back.
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
