/*
 * Shows the learning-reminder options popup, saves the chosen settings to the server and then
 * shows an info bar with the notification the server returns. showSettingsPopUp wires two click
 * listeners that record the user's choice in isNotificationEnabled. The popup's settings callback
 * sends the settings through webServerService, and the asynchronous success handler later reads
 * that shared flag to decide whether to show the info bar. startNotificationFlow opens the popup
 * only when the system allows notifications for the app.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.application.xeropan.models.dto.LearningReminderSettings;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.PushInfoDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.net.WebServerService_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationSettingsPopUpManager {
    private Context context;
    /**
     * Holds the choice from the enable or disable listener that fired last and is read when the
     * save succeeds. It starts false and is never reset, so a choice carries over into later
     * popups on the same instance.
     */
    boolean isNotificationEnabled = false;
    NotificationHelper notificationHelper;
    private SimplePopupHelper popupHelper;
    WebServerService webServerService;

    public NotificationSettingsPopUpManager(Context context) {
        this.context = context;
        this.popupHelper = new SimplePopupHelper();
        this.notificationHelper = NotificationHelper_.getInstance_(context);
        this.webServerService = WebServerService_.getInstance_(context);
    }

    private void showNotification(NotificationDTO notificationDTO) {
        // Clears any current info bar before showing the new one. Exceptions from showInfoBar are
        // swallowed, so a display failure does not escape the network success callback.
        this.notificationHelper.clear();
        try {
            this.notificationHelper.showInfoBar(notificationDTO);
        } catch (Exception ignored) {
        }
    }

    public void showSettingsModifiedNotification(NotificationDTO notificationDTO) {
        showNotification(notificationDTO);
    }

    public void showSettingsPopUp() {
        View.OnClickListener enableListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationSettingsPopUpManager.this.isNotificationEnabled = true;
            }
        };
        View.OnClickListener disableListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationSettingsPopUpManager.this.isNotificationEnabled = false;
            }
        };
        this.popupHelper.showLearningReminderOptions(this.context, enableListener, disableListener, false, new SimplePopupHelper.AdvancedPopUpCallback() {
            @Override
            public void getLearningReminderSettings(LearningReminderSettings learningReminderSettings) {
                // Adds a practice_reminder entry set to true on every save, whichever listener the
                // user clicked.
                learningReminderSettings.getPushInfo().add(new PushInfoDTO("practice_reminder", Boolean.TRUE));
                NotificationSettingsPopUpManager.this.webServerService.setPushNotificationSettings(learningReminderSettings, new Callback<LearningReminderSettings>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A failed save is only logged, with no info bar and no retry.
                        Log.d("LearningReminderError", retrofitError.toString());
                    }

                    @Override
                    public void success(LearningReminderSettings savedSettings, Response response) {
                        Log.d("LearningReminderSET", savedSettings.toString());
                        NotificationSettingsPopUpManager notificationSettingsPopUpManager = NotificationSettingsPopUpManager.this;
                        if (notificationSettingsPopUpManager.isNotificationEnabled) {
                            notificationSettingsPopUpManager.showSettingsModifiedNotification(savedSettings.getNotification());
                        }
                    }
                });
            }
        });
    }

    public void startNotificationFlow() {
        if (NotificationManagerCompat.from(this.context).areNotificationsEnabled()) {
            showSettingsPopUp();
        }
    }
}
