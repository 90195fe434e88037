package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.xeropan.DailyRoutineActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.R;
import com.application.xeropan.push.FCMService;
import com.application.xeropan.views.LearningReminderView;
import com.application.xeropan.models.enums.Day;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** The learning reminder screen (settings' daily routine row) and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void signIn() {
        StubCalls.signIn("seed-token-anna-1001");
    }

    @Test
    public void dailyRoutineSavesDaysAndTimes() throws Exception {
        ActivityController<DailyRoutineActivity_> controller = Robolectric.buildActivity(DailyRoutineActivity_.class).setup();
        DailyRoutineActivity_ routine = controller.get();
        LearningReminderView reminder = routine.findViewById(R.id.learningReminderView);
        ProgramHost.waitUntil("the reminder bound", 10000, () -> {
            StubCalls.nextFrame();
            return reminder.getDayPicker().getAllDays() != null && reminder.getDayPicker().getAllDays().size() > 0;
        });
        for (int frame = 0; frame < 50; frame++) {
            StubCalls.nextFrame();
        }
        if (!reminder.getDayPicker().getSelectedDays().contains(Day.SATURDAY)) {
            routine.findViewById(R.id.saturday).performClick();
        }
        routine.onBackPressed();
        ProgramHost.waitUntil("the reminder on the server", 10000,
                () -> StubCalls.get("/users/push_notification_do_disturb", "seed-token-anna-1001").toString().contains("\"days\""));
        String saved = StubCalls.get("/users/push_notification_do_disturb", "seed-token-anna-1001").toString();
        assertTrue(saved, saved.contains("\"saturday\":true") && saved.contains("\"time\":\""));

        // Opened again, the screen shows the saved days.
        DailyRoutineActivity_ again = Robolectric.buildActivity(DailyRoutineActivity_.class).setup().get();
        LearningReminderView reminderAgain = again.findViewById(R.id.learningReminderView);
        ProgramHost.waitUntil("the saved Saturday", 10000, () -> {
            StubCalls.nextFrame();
            return reminderAgain.getDayPicker().getSelectedDays().contains(Day.SATURDAY);
        });
    }

    @Test
    public void pushShowsNotificationThatOpensTheApp() throws Exception {
        Bundle data = new Bundle();
        data.putString("notification_id", "503");
        data.putString("subject", "New lesson");
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        Shadows.shadowOf((ActivityManager) XeropanApplication_.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) XeropanApplication_.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = Shadows.shadowOf(manager);
        ProgramHost.waitUntil("the notification", 10000, () -> {
            StubCalls.nextFrame();
            return shadow.getAllNotifications().size() > 0;
        });
        Notification notification = shadow.getAllNotifications().get(0);
        Intent opens = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_.class.getName(), opens.getComponent().getClassName());
        assertEquals(503, opens.getIntExtra(FCMService.NOTIFICATION_ID_KEY, 0));

        // The tap: the launcher takes the signed-in user on to the game screen.
        XeropanApplication_.getInstance().getSettings().setChosenLevel(5);
        XeropanApplication_.getInstance().getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, opens).setup().get();
        ShadowActivity launched = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen", 15000, () -> launched.peekNextStartedActivity() != null);
        assertEquals(GameActivity_.class.getName(), launched.getNextStartedActivity().getComponent().getClassName());
    }
}
