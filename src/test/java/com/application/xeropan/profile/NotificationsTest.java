/*
 * Robolectric tests of the learning-reminder screen reached from settings, and of push messages
 * handled by the messaging service. Before each test the seed user is signed in. openRoutine taps
 * the settings row, builds the routine activity from the intent it started, and waits until the
 * day picker is bound. The push tests fake the running tasks, and in one case the app's process,
 * through the activity manager shadow. They then hand a message bundle to the service and wait
 * until the notification manager shadow holds a notification; one test follows that notification's
 * intent into the splash screen.
 */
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
import android.os.Process;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.DailyRoutineActivity_;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.R;
import com.application.xeropan.push.FCMService;
import com.application.xeropan.views.LearningReminderView;
import com.application.xeropan.views.TimePickerNumberView;
import com.application.xeropan.views.TimePickerView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The learning reminder screen (settings' daily routine row) and push messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    /**
     * Started once before all tests, since the reminder and profile calls go to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * Runs before each test, so every test starts with the same signed-in user.
     */
    @Before
    public void signIn() {
        StubCalls.signIn("seed-token-anna-1001");
    }

    /** Taps the settings' daily routine row: the routine screen it opens, bound to the server's reminder. */
    private static DailyRoutineActivity_ openRoutine(SettingsActivity_ settings) throws Exception {
        // The tap goes to the ripple view inside the row, which is where the row takes taps.
        StubCalls.tapWhenShown(settings, settings.findViewById(R.id.dailyRoutine).findViewById(R.id.rippleView));
        DailyRoutineActivity_ routine = Robolectric.buildActivity(DailyRoutineActivity_.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        LearningReminderView reminder = routine.findViewById(R.id.learningReminderView);
        // A frame is drawn on each check. The null test comes first, so size is only read once the
        // days exist.
        ProgramHost.waitUntil("the reminder bound", 10000, () -> {
            StubCalls.drawnFrame(routine);
            return reminder.getDayPicker().getAllDays() != null && reminder.getDayPicker().getAllDays().size() > 0;
        });
        // A fixed 50 frames more are drawn before the caller starts tapping.
        for (int frame = 0; frame < 50; frame++) {
            StubCalls.drawnFrame(routine);
        }
        return routine;
    }

    @Test
    public void dailyRoutineSavesDaysAndTimes() throws Exception {
        SettingsActivity_ settings = StubCalls.openSettings("seed-token-anna-1001");
        DailyRoutineActivity_ routine = openRoutine(settings);
        LearningReminderView reminder = routine.findViewById(R.id.learningReminderView);
        // The weekend toggle's text must be the weekend-time label from resources.
        assertEquals(routine.getString(R.string.LearningReminder_weekend_time), ((TextView) routine.findViewById(R.id.weekendTimeToggle)).getText().toString());
        // A tap on the hour right of the chosen one chooses it.
        TimePickerView picker = routine.findViewById(R.id.timePicker);
        RecyclerView hours = picker.findViewById(R.id.recyclerView);
        // The holder one position right of the selected hour; it must already be laid out, or
        // there is no itemView to tap.
        TimePickerNumberView next = (TimePickerNumberView) hours.findViewHolderForAdapterPosition(picker.getSelectedPosition() + 1).itemView;
        StubCalls.tapWhenShown(routine, next.findViewById(R.id.numberRoot));
        // After the tap, the picker's selected time equals the tapped number's text.
        assertEquals(next.getText(), picker.getSelectedTime());
        // Makes sure Saturday ends up chosen, whatever the server's reminder held before.
        if (!reminder.getDayPicker().getSelectedDays().contains(Day.SATURDAY)) {
            StubCalls.tapWhenShown(routine, routine.findViewById(R.id.saturday));
        }
        // Leaving the screen by back is what sends the reminder to the server, which the wait
        // below polls for.
        routine.onBackPressed();
        ProgramHost.waitUntil("the reminder on the server", 10000,
                () -> StubCalls.get("/users/push_notification_do_disturb", "seed-token-anna-1001").toString().contains("\"days\""));
        String saved = StubCalls.get("/users/push_notification_do_disturb", "seed-token-anna-1001").toString();
        // The saved JSON must hold Saturday as true and a time starting with the tapped hour's
        // text.
        assertTrue(saved, saved.contains("\"saturday\":true") && saved.contains("\"time\":\"" + next.getText()));

        // Opened again, the screen shows the saved days.
        LearningReminderView reminderAgain = openRoutine(settings).findViewById(R.id.learningReminderView);
        assertTrue(reminderAgain.getDayPicker().getSelectedDays().contains(Day.SATURDAY));
    }

    /**
     * Checks that a push becomes a notification whose tap opens the splash screen, which then
     * moves on to the game.
     */
    @Test
    public void pushShowsNotificationThatOpensTheApp() throws Exception {
        Bundle data = new Bundle();
        // Sent as a string, but read back below as the int 503 from the content intent.
        data.putString("notification_id", "503");
        data.putString("subject", "New lesson");
        ShadowNotificationManager shadow = receiveOverTheLauncher(data);
        Notification notification = shadow.getAllNotifications().get(0);
        // The intent saved in the notification's pending intent, which would open on a tap.
        Intent opens = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_.class.getName(), opens.getComponent().getClassName());
        assertEquals(503, opens.getIntExtra(FCMService.NOTIFICATION_ID_KEY, 0));

        // The tap: the launcher takes the signed-in user on to the game screen.
        XeropanApplication_.getInstance().getSettings().setChosenLevel(5);
        XeropanApplication_.getInstance().getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, opens).setup().get();
        ShadowActivity launched = Shadows.shadowOf(splash);
        // Waits until the splash has queued its next activity, then checks that it is the game
        // screen.
        ProgramHost.waitUntil("the game screen", 15000, () -> launched.peekNextStartedActivity() != null);
        assertEquals(GameActivity_.class.getName(), launched.getNextStartedActivity().getComponent().getClassName());
    }

    /** A push that arrives while the app's process runs with no screen shown, its own task on top as newer Android reports it. */
    @Test
    public void pushWithNoScreenShownGoesToTheTray() throws Exception {
        Bundle data = new Bundle();
        data.putString("notification_id", "503");
        // The app's own task has the splash on top, while its process, matched by this pid, is
        // cached: running with no screen shown.
        ActivityManager.RunningTaskInfo ownTask = new ActivityManager.RunningTaskInfo();
        ownTask.topActivity = new ComponentName(XeropanApplication_.getInstance(), SplashActivity_.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager activities = Shadows.shadowOf((ActivityManager) XeropanApplication_.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        activities.setTasks(Collections.singletonList(ownTask));
        activities.setProcesses(Collections.singletonList(process));
        // setupService creates the service; the message goes straight to onMessageReceived.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        ShadowNotificationManager shadow = Shadows.shadowOf((NotificationManager) XeropanApplication_.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        ProgramHost.waitUntil("the notification", 10000, () -> {
            // Runs a frame on each check, so work the service posted gets its turn.
            StubCalls.nextFrame();
            return shadow.getAllNotifications().size() > 0;
        });
    }

    /** A push whose image can't be downloaded still shows its notification, without the image. */
    @Test
    public void pushWhoseImageFailsStillGoesToTheTray() throws Exception {
        Bundle data = new Bundle();
        data.putString("notification_id", "503");
        // A loopback address on port 9, where the image download is expected to fail.
        data.putString("push_image", "http://127.0.0.1:9/push.png");
        // The helper itself waits for the notification, so reaching its end is the check.
        receiveOverTheLauncher(data);
    }

    /** Hands the push to the service while the launcher is on top, and waits for its notification. */
    private static ShadowNotificationManager receiveOverTheLauncher(Bundle data) throws Exception {
        // The launcher, not the app, is the top task, so the app shows no screen of its own.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        Shadows.shadowOf((ActivityManager) XeropanApplication_.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        ShadowNotificationManager shadow = Shadows.shadowOf((NotificationManager) XeropanApplication_.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        ProgramHost.waitUntil("the notification", 10000, () -> {
            StubCalls.nextFrame();
            return shadow.getAllNotifications().size() > 0;
        });
        // The shadow is returned so callers can read the posted notification.
        return shadow;
    }
}
