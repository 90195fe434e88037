/*
 * Lets the user choose which push notifications and learning reminders to receive. On startup and
 * on every resume it reads the system-level notification permission into notificationsEnabled,
 * then fetches the server settings in the background and binds each toggle, ANDing every server
 * value with that permission. The daily and follower toggles each send a single option to the
 * server at once. The remaining settings are gathered from the views and uploaded together on back
 * press, but only after the embedded LearningReminderView has reported that its binding is
 * finished. If the server's reply has the practice reminder on, the FCM token is fetched and
 * registered, and the reply's notification is then shown.
 */
package com.application.xeropan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.interfaces.LearningReminderController;
import com.application.xeropan.models.dto.LearningReminderSettings;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.PushInfoDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.views.LearningReminderView;
import com.application.xeropan.views.NewSettingToggleView;
import com.application.xeropan.views.UxMainButtonView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_daily_routine)
public class DailyRoutineActivity extends XActivity implements LearningReminderController {

    /**
     * Keys matched against PushInfoDTO.getType() in bindUI and written into the upload list in
     * sendLearningReminderSettings; the weekend key is only written here, never matched when
     * binding.
     */
    private static final String PUSH_TYPE_OTHER = "other";
    private static final String PUSH_TYPE_FOLLOWERS = "study_group";
    private static final String PUSH_TYPE_REMINDER = "practice_reminder";
    private static final String PUSH_TYPE_WEEKEND = "weekend";

    @ViewById
    LearningReminderView learningReminderView;
    @ViewById
    NewSettingToggleView otherReminders;
    @ViewById
    NewSettingToggleView dailyRoutineReminder;
    @ViewById
    NewSettingToggleView studyGroupNotification;
    @ViewById
    UxMainButtonView getRemindersButton;
    @ViewById
    LinearLayout getUpdatesContainer;
    @ViewById
    ImageView bellImage;
    @ViewById
    FrameLayout studyGroupNotificationSeparator;

    @FragmentById
    TitleBar titleBar;

    /**
     * Mirrors NotificationManagerCompat.areNotificationsEnabled(), refreshed in init and onResume;
     * every toggle value sent or shown is ANDed with it.
     */
    private boolean notificationsEnabled;
    /**
     * Last daily-reminder state this activity applied, compared in reminderEnabled(boolean) so the
     * switch is only re-checked on a real change.
     */
    private boolean reminderEnabled;
    /**
     * Set only by the view's reminderBindFinished callback; until then onBackPressed uploads
     * nothing, so settings read from a half-bound view are never sent.
     */
    private boolean bindFinished;

    private void bindBellImage(boolean notificationsEnabled) {
        bellImage.setImageResource(R.drawable.bell_active);
    }

    /**
     * Each server entry is applied to its row with enabled ANDed with notificationsEnabled. For
     * example, a server value of true with system notifications off shows the row unchecked. Types
     * not listed in the switch, including weekend, are skipped here, and the whole settings object
     * is handed to learningReminderView.bind at the end.
     */
    private void bindUI(LearningReminderSettings learningReminderSettings) {
        List<PushInfoDTO> pushInfoDTOs = learningReminderSettings.getPushInfo();
        for (PushInfoDTO pushInfoDTO : pushInfoDTOs) {
            String type = pushInfoDTO.getType();
            switch (type) {
                case PUSH_TYPE_REMINDER:
                    if (learningReminderView != null) {
                        // Unlike onDailyReminderToggled, this passes no completion callback, so no
                        // unlock step follows the initial bind.
                        learningReminderView.setWeekendTimeToggleContainerVisibility(pushInfoDTO.getEnabled(), false, null);
                    }
                    dailyRoutineReminder.bindToggle(getResources().getString(R.string.daily_routine_daily_notifications), pushInfoDTO.getEnabled() && notificationsEnabled, this::onDailyReminderToggled);
                    // Records the displayed state, not the raw server value, so later comparisons
                    // in reminderEnabled(boolean) match what the switch shows.
                    reminderEnabled = pushInfoDTO.getEnabled() && notificationsEnabled;
                    learningReminderView.setActive(pushInfoDTO.getEnabled());
                    break;
                case PUSH_TYPE_OTHER:
                    // No immediate action; the state is sent with the other settings on back press
                    otherReminders.bindToggle(getResources().getString(R.string.daily_routine_other_notifications), pushInfoDTO.getEnabled() && notificationsEnabled, (buttonView, isChecked) -> {
                    });
                    break;
                case PUSH_TYPE_FOLLOWERS:
                    // For these members the follower row and its separator are hidden and the
                    // switch is left unbound, yet sendLearningReminderSettings still reads its
                    // checked state.
                    if (sessionManager.isDktMember()) {
                        studyGroupNotification.setVisibility(View.GONE);
                        studyGroupNotificationSeparator.setVisibility(View.GONE);
                    } else {
                        studyGroupNotification.bindToggle(getResources().getString(R.string.daily_routine_followers), pushInfoDTO.getEnabled() && notificationsEnabled, this::onFollowerNotificationToggled);
                    }
            }
        }
        learningReminderView.bind(learningReminderSettings, notificationsEnabled);
    }

    /**
     * Runs from both init and onResume, so returning from the system settings screen re-applies
     * the permission. With notifications on, the get-updates prompt fades out over 500 ms; with
     * them off it fades in. All switches and the day picker follow the permission, and turning it
     * off also unchecks every toggle and deactivates the reminder view.
     */
    private void bindUiAccordingToNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
        bindBellImage(enabled);

        if (notificationsEnabled) {
            AnimationHelper.alphaFadeOutWithBlowAnimation(getUpdatesContainer, 500);
        } else {
            AnimationHelper.alphaFadeInWithBlowAnimation(getUpdatesContainer, 500);
        }
        learningReminderView.getDayPicker().setTouchEnabled(notificationsEnabled);
        otherReminders.getSwitchButton().setEnabled(notificationsEnabled);
        studyGroupNotification.getSwitchButton().setEnabled(notificationsEnabled);
        dailyRoutineReminder.getSwitchButton().setEnabled(notificationsEnabled);
        if (!notificationsEnabled) {
            learningReminderView.getWeekendTimeToggle().setChecked(false);
            dailyRoutineReminder.getSwitchButton().setChecked(false);
            studyGroupNotification.getSwitchButton().setChecked(false);
            otherReminders.getSwitchButton().setChecked(false);
            reminderEnabled = false;
            learningReminderView.setActive(false);
        }
    }

    /**
     * Makes the daily switch unclickable and sets the reminder view's click trap until the
     * visibility animation calls unlockReminderToggles, so the row cannot be toggled again
     * mid-animation. setPushEnabled sends the change to the server immediately. Turning the
     * reminder off also unchecks the weekend toggle.
     */
    public void onDailyReminderToggled(CompoundButton buttonView, boolean enabled) {
        dailyRoutineReminder.getSwitchButton().setClickable(false);
        learningReminderView.setClickTrap(true);
        setPushEnabled(enabled);
        learningReminderView.setWeekendTimeToggleContainerVisibility(enabled, true, this::unlockReminderToggles);
        learningReminderView.setActive(enabled);

        if (!enabled) {
            learningReminderView.getWeekendTimeToggle().setChecked(enabled);
        }
        reminderEnabled = enabled;
    }

    public void onFcmTokenTaskComplete(LearningReminderSettings settings, Task<String> task) {
        // On failure, notifications are marked disabled in the app settings and no device
        // registration is attempted.
        if (!task.isSuccessful()) {
            app.getSettings().setNotificationsEnabled(false);
            Log.w("FCM", "getInstanceId failed", task.getException());
            return;
        }
        // Passes the stored token as the old one and the freshly issued token as the new one.
        updateDeviceToken(settings, app.getSettings().getFcmToken(), task.getResult());
    }

    public void onFollowerNotificationToggled(CompoundButton buttonView, boolean isChecked) {
        toggleFollowNotificationEnabled(isChecked);
    }

    /**
     * Does nothing if either view reference is null.
     */
    public void unlockReminderToggles() {
        if (dailyRoutineReminder != null && learningReminderView != null) {
            dailyRoutineReminder.getSwitchButton().setClickable(true);
            learningReminderView.setClickTrap(false);
        }
    }

    public void onNotificationSettingsClicked(View view){
        startNotificationSettingsIntent();
    }

    /**
     * Runs off the UI thread. A failure shows an error dialog carrying the cause text, or an empty
     * string when there is none, and its retry re-issues the fetch only while the activity is not
     * finishing.
     */
    @Background
    public void getLearningReminderSettings() {
        webServerService.getPushNotificationSettings(new Callback<LearningReminderSettings>() {
            @Override
            public void failure(RetrofitError error) {
                String err = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(err, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            getLearningReminderSettings();
                        }
                    }
                }));
            }

            @Override
            public void success(LearningReminderSettings learningReminderSettings, Response response) {
                bindUI(learningReminderSettings);
            }
        });
    }

    @AfterViews
    void init() {
        titleBar.init(this, getString(R.string.settings_daily_routine));
        titleBar.setBackIcon(R.drawable.light_close_icon);
        bindBellImage(true);
        // notificationsEnabled is set here before the fetch starts, so bindUI ANDs server values
        // with the current permission.
        bindUiAccordingToNotificationsEnabled(NotificationManagerCompat.from(DailyRoutineActivity.this).areNotificationsEnabled());
        getLearningReminderSettings();

        // The button opens the system notification settings for this app; onResume picks up any
        // change made there.
        getRemindersButton.bind(getResources().getString(R.string.daily_routine_get_reminders_button), this::onNotificationSettingsClicked);

        // Lets the reminder view report back through reminderBindFinished and reminderEnabled.
        learningReminderView.setLearningReminderController(this);
    }

    @Override
    public void onBackPressed() {
        // The upload runs on a background thread, so the screen closes without waiting for the
        // server.
        if (notificationsEnabled && bindFinished) {
            sendLearningReminderSettings();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        bindUiAccordingToNotificationsEnabled(NotificationManagerCompat.from(DailyRoutineActivity.this).areNotificationsEnabled());
        super.onResume();
    }

    @Background
    void registerFCM(LearningReminderSettings learningReminderSettings) {
        // The settings are carried through to the token callback so their notification can be
        // shown once registration succeeds.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenTaskComplete(learningReminderSettings, task));
    }

    @Override
    public void reminderBindFinished() {
        bindFinished = true;
    }

    @Override
    public void reminderEnabled(boolean enabled) {
        // Skipping setChecked when the state already matches keeps the field and the switch in
        // step without re-applying the same value.
        if (reminderEnabled != enabled) {
            dailyRoutineReminder.getSwitchButton().setChecked(enabled);
            reminderEnabled = enabled;
        }
    }

    /**
     * Starts from the view's own settings and appends one entry per toggle. For example, with
     * other on, followers off, daily on and weekend off, the list gains other:true,
     * study_group:false, practice_reminder:true and weekend:false after whatever the view
     * supplied.
     */
    public void sendLearningReminderSettings() {
        LearningReminderSettings learningReminderSettings = learningReminderView.getLearningReminderSettings(false);

        List<PushInfoDTO> pushInfoList = learningReminderSettings.getPushInfo();
        PushInfoDTO otherRem = new PushInfoDTO(PUSH_TYPE_OTHER, otherReminders.getSwitchButton().isChecked());
        pushInfoList.add(otherRem);
        PushInfoDTO followerRem = new PushInfoDTO(PUSH_TYPE_FOLLOWERS, studyGroupNotification.getSwitchButton().isChecked());
        pushInfoList.add(followerRem);
        PushInfoDTO dailyRem = new PushInfoDTO(PUSH_TYPE_REMINDER, dailyRoutineReminder.getSwitchButton().isChecked());
        pushInfoList.add(dailyRem);
        PushInfoDTO weekendRoutine = new PushInfoDTO(PUSH_TYPE_WEEKEND, learningReminderView.getWeekendTimeToggle().isChecked());
        pushInfoList.add(weekendRoutine);

        setLearningReminderSettings(learningReminderSettings);
    }

    @Background
    public void setLearningReminderSettings(final LearningReminderSettings learningReminderSettings) {
        webServerService.setPushNotificationSettings(learningReminderSettings, new Callback<LearningReminderSettings>() {
            @Override
            public void failure(RetrofitError error) {
                String err = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(err, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            setLearningReminderSettings(learningReminderSettings);
                        }
                    }
                }));
            }

            @Override
            public void success(LearningReminderSettings settings, Response response) {
                Log.d("LearningReminderSET", settings.toString());
                boolean isEnabled = false;
                // If several practice_reminder entries come back, the last one decides whether FCM
                // registration runs.
                for (PushInfoDTO pushInfoDTO : settings.getPushInfo()) {
                    if (pushInfoDTO.getType().equals(PUSH_TYPE_REMINDER))
                        isEnabled = pushInfoDTO.getEnabled();
                }
                if (isEnabled) {
                    registerFCM(settings);
                }

            }
        });
    }

    /**
     * Builds the body {"option": {option: "true" or "false"}}. A successful reply is ignored, and
     * a failure offers a retry with the same key and value.
     */
    @Background
    public void setOption(final String option, final boolean value) {
        HashMap<String, String> optionsMap = new HashMap<>();
        optionsMap.put(option, String.valueOf(value));
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put("option", optionsMap);

        webServerService.setOption(map,
                new Callback<OptionsDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        String errorStr = error != null && error.getCause() != null ? error.getCause().toString() : "";
                        handleError(new DialogMessage(errorStr, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                if (!isFinishing()) {
                                    setOption(option, value);
                                }
                            }
                        }));
                    }

                    @Override
                    public void success(OptionsDTO options, Response response) {

                    }
                });
    }

    /**
     * The local setting and the server get the same ANDed value; for example, enabled true with
     * system notifications off stores and sends false.
     */
    public void setPushEnabled(boolean enabled) {
        app.getSettings().setPracticeReminderEnabled(enabled && notificationsEnabled);
        setOption("practice_reminder", enabled && notificationsEnabled);
    }

    @Override
    public void showNotification(NotificationDTO notificationDTO) {
        // Clears any existing notification before showing the info bar; any exception from
        // showInfoBar is caught and ignored.
        notificationHelper.clear();
        try {
            notificationHelper.showInfoBar(notificationDTO);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the UI thread because it is called from the registerDevice callback in
     * updateDeviceToken.
     */
    @UiThread
    public void showSettingsModifiedNotification(NotificationDTO notificationDTO) {
        showNotification(notificationDTO);
    }

    public void startNotificationSettingsIntent(){
        Intent settingsIntent = new Intent();
        // The package and uid extras are read by older Android releases, and the provider
        // APP_PACKAGE extra by newer ones, so all of them are set.
        settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        settingsIntent.putExtra("app_package", getPackageName());
        settingsIntent.putExtra("app_uid", getApplicationInfo().uid);
        settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(settingsIntent);
    }

    /**
     * Same ANDing rule as setPushEnabled, sent under the follower_notifications_enabled option
     * key.
     */
    public void toggleFollowNotificationEnabled(boolean enabled) {
        app.getSettings().setFollowerNotificationEnabled(enabled && notificationsEnabled);
        setOption("follower_notifications_enabled", enabled && notificationsEnabled);
    }

    /**
     * Sends the new token, the previous token and the device name. Storing newToken on success
     * makes it the old token for the next registration, and the retry on failure repeats the call
     * with the same tokens.
     */
    @Background
    void updateDeviceToken(final LearningReminderSettings settings, final String oldToken, final String newToken) {
        webServerService.registerDevice(newToken, oldToken, getDeviceName(), new Callback<UserDTO>() {
            @Override
            public void failure(RetrofitError error) {
                String errorStr = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(errorStr, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            updateDeviceToken(settings, oldToken, newToken);
                        }
                    }
                }));
            }

            @Override
            public void success(UserDTO userDTO, Response response) {
                app.getSettings().setFcmToken(newToken);
                Log.d("FCM", newToken);
                showSettingsModifiedNotification(settings.getNotification());
            }
        });
    }
}
