/*
 * Ties each screen into the app's shared services. The lifecycle callbacks mark the screen
 * started, report resume and pause to XeropanApplication, time the stay for the time-in-app total
 * and, with a signed-in user, look for waiting push messages. Errors go into a DialogMessageStack
 * that calls back into showDialogMessage. The shop is added to a container on request, and when it
 * reports being connected, shopReadyAndConnected shows what it was asked for. Bus events reach the
 * @Subscribe methods while the screen is registered.
 */
package com.application.xeropan.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.core.event.PushNotificationReceived;
import com.application.xeropan.core.event.RestartApplicationEvent;
import com.application.xeropan.core.event.SendEmailEvent;
import com.application.xeropan.core.event.ShopReadyAndConnectedEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.dkt.view.DktRedirectView;
import com.application.xeropan.dkt.view.DktRedirectView_;
import com.application.xeropan.fragments.SlideUpShopFragment_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.interfaces.StatusBarColorCallback;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.DialogMessageStack;
import com.application.xeropan.utils.ErrorDialogHelper;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UserActionManager;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.PulseLoadingView_;
import com.facebook.CallbackManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the app's screens: it holds the shared beans, the loading overlay, the error dialog
 * queue, the shop fragment that pro offers open in, the push messages to show and the screen's
 * event bus registration, which lasts from onCreate to onDestroy.
 */
@EActivity
public class XActivity extends AppCompatActivity implements ShopProvider, DialogMessageStack.DialogMessageController {

    private static final String TAG = "XActivity";
    /**
     * Milliseconds between changing the locale and running the restart.
     */
    private static final int RESTART_DELAY = 100;
    /**
     * Shared by all screens to wait on several promises at once.
     */
    private static final DefaultDeferredManager DEFERRED_MANAGER = new DefaultDeferredManager();

    @App
    public XeropanApplication app;
    @Bean
    public NotificationHelper notificationHelper;
    @Bean
    public UserActionManager userActionManager;
    @Bean
    public XAudioManager audioManager;
    @Bean
    public WebServerService webServerService;
    @Bean
    public ClassRoomWebServerService classRoomWebServerService;
    @Bean
    public ClassRoomChatWebServerService classRoomChatService;
    @Bean
    public ErrorDialogHelper errorDialogHelper;
    @Bean
    public SessionManager sessionManager;

    @Extra
    protected int notchHeight;
    @Extra("chat_push_id_key")
    protected int chatPushId;
    @Extra("notification_id_key")
    protected int pushNotificationId;
    /**
     * Read and reset through getNotificationIdFromPush and clearNotificationIdFromPush; 0 means no
     * id is waiting.
     */
    @Extra
    protected int notificationIdFromPush;

    @InstanceState
    protected boolean cameraLaunched;
    @InstanceState
    protected String currentPhotoPath;

    public SimplePopupHelper simplePopupHelper = new SimplePopupHelper();
    protected LessonTimer lessonTimer;
    protected StatusBarColorCallback statusBarColorCallback;
    protected UxShopFragment shopFragment;
    /**
     * True from showShop until shopClosed; keeps showShopScreen from running twice while the shop
     * is up.
     */
    protected boolean shopScreenActive;
    /**
     * Cleared by closeShopScreen while the shop hides, and set again by shopClosed and
     * forceClearShop.
     */
    protected boolean backPressEnabled = true;
    /**
     * True between onStart and onStop; several bus handlers act only while it is set.
     */
    protected boolean started;

    /**
     * Non-null only while an overlay built by this activity is showing; hiding drops it.
     */
    private PulseLoadingView loadingView;
    private DktRedirectView dktRedirectView;
    private CallbackManager callbackManager;
    /**
     * Errors waiting to be answered; the answered dialog is always removed at index 0.
     */
    private final DialogMessageStack dialogMessageStack = new DialogMessageStack();
    private View shopContainerView;
    /**
     * Reason the shop was last asked for, used again when the shop reports it is connected.
     */
    private ShopProvider.ProvideFor shopProvideFor;
    /**
     * Pro popup waiting for the shop to connect; cleared once it is shown.
     */
    private ProPopUpFactory.Type pendingProPopupType;
    private String pendingProPopupTeacherImageUrl;
    /**
     * Start of the current stay in front, in milliseconds; 0 when no stay is being timed.
     */
    private long timeMeasureStart;

    /**
     * Detaches a layout listener from the view it was added to.
     */
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null view is ignored; the listener is removed through the view's current observer.
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so errors queued from now on can reach showDialogMessage.
        dialogMessageStack.setDialogMessageController(this);
        // Registration lasts until onDestroy, so events also reach a screen in the background;
        // handlers check started where that matters.
        ServiceBus.register(this);
    }

    @AfterViews
    public void setupBase() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        XeropanApplication.activityResumed();
        // Timing starts on every resume and ends on pause, so only time in front is counted.
        timeMeasureStart();
        // Without a signed-in user no push messages are looked up.
        if (app.getCurrentUser() != null) {
            checkNotifications();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        XeropanApplication.activityPaused();
        timeMeasureEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches the screen once teardown has begun.
        ServiceBus.unregister(this);
        dialogMessageStack.removeDialogMessageController();
        // Open dialogs are closed here so they do not outlive the activity's window.
        if (errorDialogHelper != null) {
            errorDialogHelper.closeErrorDialog();
        }
        if (simplePopupHelper != null) {
            simplePopupHelper.closeDialogs();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback manager exists only after getCallbackManager was called; before that,
        // results are not passed on.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Resources used for texts; screens that must follow the app language rather than their own
     * configuration override this.
     */
    public Resources getResourcesForString() {
        return getResources();
    }

    /**
     * The given context with the app's chosen language applied, for attachBaseContext.
     */
    protected Context updateBaseContextLocale(Context context) {
        XeropanApplication application = XeropanApplication_.getInstance();
        // Without the app object or a chosen locale, the context is returned unchanged.
        if (application == null || application.getCurrentLocale() == null) {
            return context;
        }
        // The stored value is used as a language code; for example "de" gives German.
        Locale locale = new Locale(application.getCurrentLocale());
        // setDefault changes the locale for the whole process, not just this screen.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public TitleBar getTitleBar() {
        // Screens with a title bar override this; the base class has none.
        return null;
    }

    public SimplePopupHelper getSimplePopupHelper() {
        return simplePopupHelper;
    }

    public CallbackManager getCallbackManager() {
        // Created on first use and kept, so the same manager receives the results passed on in
        // onActivityResult.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public int getNotificationIdFromPush() {
        return notificationIdFromPush;
    }

    public void clearNotificationIdFromPush() {
        // Zero marks that no push id is waiting.
        notificationIdFromPush = 0;
    }

    protected boolean hasTimeInLessonsLimit() {
        // With no signed-in user the answer is false.
        if (app.getCurrentUser() != null)
            return app.getCurrentUser().hasTimeInLessonsLimit();
        return false;
    }

    public void finishWithOk() {
        // A caller that started this screen for a result sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void hideSearchKeyboard() {
        KeyboardManager.hideKeyboardFromActivity(this);
    }

    /**
     * For example "Samsung SM-G960F", or just the model when it already starts with the maker.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Compared case-insensitively: maker "Google" with model "google Pixel" gives "Google
        // Pixel", the capitalised model alone.
        if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        // Null or empty text gives an empty string.
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // LOADING

    @UiThread
    public void showFullScreenLoading() {
        // Fades in over 200 ms at full opacity.
        showFullScreenLoading(200, 1f);
    }

    /**
     * Reuses one loading view per activity: a second show call only updates alpha and fade
     * duration instead of stacking another view.
     */
    @UiThread
    public void showFullScreenLoading(int fadeInDuration, float alpha) {
        Log.d("X_LOADING", "show " + this.toString());
        // A finishing screen gets no overlay.
        if (isFinishing()) {
            return;
        }
        if (loadingView == null) {
            // The view is built on this activity and kept until hideFullScreenLoading.
            loadingView = PulseLoadingView_.build(this, fadeInDuration, alpha);
        } else {
            loadingView.setAlpha(alpha);
            loadingView.setFadeInAnimDuration(fadeInDuration);
        }
    }

    @UiThread
    public void hideFullScreenLoading() {
        hideFullScreenLoading(null, true);
    }

    /**
     * With no view showing, the callback still fires at once, so callers can always rely on it.
     */
    @UiThread
    public void hideFullScreenLoading(PulseLoadingView.DoneCallback doneCallback, boolean callbackOnEnd) {
        Log.d("X_LOADING", "hide " + this.toString());
        if (loadingView != null) {
            // The reference is dropped at once, so a show right after a hide builds a new view
            // even while the old one is still hiding.
            loadingView.hide(doneCallback, callbackOnEnd);
            loadingView = null;
        } else if (doneCallback != null) {
            doneCallback.onDone();
        }
    }

    /**
     * Default fade-in of 200 ms at full opacity.
     */
    public void showXLoading() {
        showXLoading(200);
    }

    public void showXLoading(int fadeInDuration) {
        showXLoading(fadeInDuration, 1f);
    }

    public void showXLoading(int fadeInDuration, float alpha) {
        showFullScreenLoading(fadeInDuration, alpha);
    }

    public void hideXLoading() {
        hideXLoading(null, true);
    }

    public void hideXLoading(PulseLoadingView.DoneCallback doneCallback) {
        hideXLoading(doneCallback, true);
    }

    @UiThread
    public void hideXLoading(PulseLoadingView.DoneCallback doneCallback, boolean callbackOnEnd) {
        hideFullScreenLoading(doneCallback, callbackOnEnd);
    }

    // ERRORS

    /**
     * Errors are queued: the first one is shown, and each next one when the one before it is
     * answered. The same message is queued only once.
     */
    public void handleError(DialogMessage dialogMessage) {
        // Null messages and finishing screens add nothing to the queue.
        if (dialogMessage == null || isFinishing()) {
            return;
        }
        dialogMessageStack.add(dialogMessage);
    }

    @Override
    public void showDialogMessage(final DialogMessage dialogMessage) {
        // Posted to the UI thread so errors can be reported from any thread.
        runOnUiThread(() -> {
            // A null message closes any open dialog and clears the app's showing flag.
            if (dialogMessage == null) {
                errorDialogHelper.closeErrorDialog();
                app.setErrorMessageIsShowing(false);
                return;
            }
            // A finishing screen shows nothing, and the flag stays unchanged.
            if (isFinishing()) {
                return;
            }
            app.setErrorMessageIsShowing(true);
            errorDialogHelper.showErrorDialog(this, dialogMessage, new NotificationHelper.ErrorDialogCallback() {
                @Override
                public void onCancel() {
                    // The answered message leaves the front of the queue before its own callback
                    // runs, so a retry that fails again can queue a new message.
                    dialogMessageStack.remove(0);
                    if (dialogMessage.getCallback() != null) {
                        dialogMessage.getCallback().onCancel();
                    }
                }

                @Override
                public void onErrorReport() {
                    // Reporting does not remove the message, so it stays at the front of the
                    // queue.
                    if (dialogMessage.getCallback() != null) {
                        dialogMessage.getCallback().onErrorReport();
                    }
                }

                @Override
                public void onRetry() {
                    dialogMessageStack.remove(0);
                    if (dialogMessage.getCallback() != null) {
                        dialogMessage.getCallback().onRetry();
                    }
                }
            });
        });
    }

    // POPUPS

    public void onCloseDialogsClicked(View view) {
        simplePopupHelper.closeDialogs();
    }

    public void onCloseDialogsTapped(View view) {
        simplePopupHelper.closeDialogs();
    }

    public void onCloseDialogsPressed(View view) {
        simplePopupHelper.closeDialogs();
    }

    public void closeDialogsAndFinishOnboarding(List events) {
        simplePopupHelper.closeDialogs();
        finishClassroomOnboarding();
    }

    /**
     * The onboarding message of a freshly joined class is not shown again.
     */
    public void finishClassroomOnboarding() {
        // Passing false switches the message off in the stored settings.
        app.getSettings().show2aOnboardingMessage(false);
    }

    /**
     * The student record is gone on the classroom server; while the screen is in front the user
     * is told so.
     */
    @Subscribe
    public void onStudentNotFoundEvent(StudentNotFoundEvent studentNotFoundEvent) {
        runOnUiThread(() -> {
            // Only a started screen that is not finishing shows the popup, so screens in the
            // background stay quiet.
            if (started && !isFinishing()) {
                // Any loading overlay is removed before the popup opens.
                hideXLoading();
                simplePopupHelper.showWordInfoDialog(this,
                        getResources().getString(R.string.popup_classroom_service_timeout_title),
                        getResources().getString(R.string.popup_classroom_service_timeout_description),
                        getResources().getString(R.string.popup_classroom_service_timeout_button_label),
                        null, 0, new XActivityClickListener(this), null, false);
            }
        });
    }

    @UiThread
    public void showDktRedirectScreen() {
        // Built once per activity; later calls leave the existing view alone.
        if (dktRedirectView == null && !isFinishing()) {
            dktRedirectView = DktRedirectView_.build(this);
        }
    }

    // SETTINGS

    /**
     * Sends the option without acting on the result.
     */
    public void setOption(String key, int value) {
        setOption(key, String.valueOf(value), new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO optionsDTO, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Background
    public void setOption(String key, int value, Callback<OptionsDTO> callback) {
        // The int is sent as its decimal text; for example 3 becomes "3".
        setOption(key, String.valueOf(value), callback);
    }

    /**
     * The request body nests the single key/value pair under "option".
     */
    @Background
    public void setOption(String key, String value, Callback<OptionsDTO> callback) {
        // Example: key "k" and value "1" send a map of "option" to a map of "k" to "1".
        HashMap<String, String> options = new HashMap<>();
        options.put(key, value);
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        params.put("option", options);
        webServerService.setOption(params, callback);
    }

    @Background
    public void endTutorial(Callback<ProfileDTO> callback) {
        webServerService.updateTutorialComplete(callback);
    }

    // NOTIFICATIONS

    /**
     * Push messages that arrived while the app was in the background are fetched and shown; with
     * none stored, queued push messages are shown.
     */
    @UiThread
    public void checkNotifications() {
        ArrayList<Integer> pushIds = app.getSettings().getPushNotifications();
        if (pushIds != null && !pushIds.isEmpty()) {
            // The stored list is cleared before fetching, so the same ids are not fetched again on
            // the next resume.
            app.getSettings().storePushNotifications(null);
            fetchPushMessages(pushIds);
        } else {
            showPushes();
        }
    }

    /**
     * Loads every message; once all have arrived they are broadcast together. If one fails, none
     * is broadcast.
     */
    @Background
    public void fetchPushMessages(ArrayList<Integer> pushIds) {
        if (pushIds == null || pushIds.isEmpty()) {
            return;
        }
        List<Promise> promises = new ArrayList<>();
        for (Integer pushId : pushIds) {
            // One deferred per id; the web callback resolves or rejects it.
            final Deferred deferred = new DeferredObject();
            promises.add(deferred.promise());
            webServerService.getNotification(pushId, new Callback<NotificationDTO>() {
                @Override
                public void success(NotificationDTO notificationDTO, Response response) {
                    deferred.resolve(notificationDTO);
                }

                @Override
                public void failure(RetrofitError error) {
                    deferred.reject(error);
                }
            });
        }
        // The joint promise's results keep the order of pushIds.
        DEFERRED_MANAGER.when(promises.toArray(new Promise[0])).done(new XActivityDoneCallback(this));
    }

    public void broadcastNotificationResults(MultipleResults results) {
        for (OneResult result : results) {
            // Results that are not notifications are skipped; each notification is marked as a
            // push before it is posted.
            if (result.getResult() instanceof NotificationDTO) {
                NotificationDTO notification = (NotificationDTO) result.getResult();
                notification.setIsPush(true);
                // Posted on the bus, so every registered screen receives it, and
                // onPushNotificationReceived shows it only on started ones.
                ServiceBus.triggerEvent(new PushNotificationReceived(notification));
            }
        }
    }

    @Subscribe
    public void onPushNotificationReceived(PushNotificationReceived event) {
        if (started && event != null && event.getNotification() != null) {
            showNotification(event.getNotification());
        }
    }

    @UiThread
    public void showNotification(NotificationDTO notification) {
        if (notification == null || isFinishing()) {
            return;
        }
        // Added to the helper's list first, then shown with false, while showPushes passes true.
        notificationHelper.addNotification(notification);
        notificationHelper.showMessage(this, false);
    }

    @UiThread
    public void showPushes() {
        // Skipped for a finishing screen, as in showNotification.
        if (!isFinishing()) {
            notificationHelper.showMessage(this, true);
        }
    }

    // RESTART

    @Subscribe
    public void onRestartApplicationEvent(RestartApplicationEvent event) {
        if (event != null) {
            restartApp(event.getLanguageCode());
        }
    }

    /**
     * Applies the language and starts the app again from the splash screen.
     */
    @UiThread
    protected void restartApp(String languageCode) {
        // The locale changes at once; the restart runnable is posted RESTART_DELAY ms later on the
        // main looper.
        app.changeLocale(languageCode);
        new Handler(Looper.getMainLooper()).postDelayed(new XActivityRunnable(this), RESTART_DELAY);
    }

    /**
     * Opens the splash screen in a fresh task, then ends the process so every state reloads.
     */
    public void restartProcess() {
        SplashActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        // Ending the process drops every activity and singleton; the splash intent sent just
        // before is then handled by a fresh process.
        Runtime.getRuntime().exit(0);
    }

    // TIME IN APP

    protected void timeMeasureStart() {
        timeMeasureStart = System.currentTimeMillis();
    }

    /**
     * Adds the time since the screen came to front to the stored time spent in the app.
     */
    public void timeMeasureEnd() {
        // 0 means no stay is being timed, so a pause without a matching resume adds nothing.
        // Example: resumed at 10000 ms and paused at 25000 ms adds 15000 ms to the stored total.
        if (timeMeasureStart > 0) {
            long elapsed = System.currentTimeMillis() - timeMeasureStart;
            app.getSettings().storeTimeInApp(app.getSettings().getTimeInApp() + elapsed);
            // Reset so the same span is never counted twice.
            timeMeasureStart = 0;
        }
    }

    // EMAIL

    @Subscribe
    public void onSendEmailEvent(SendEmailEvent event) {
        // Only a started screen acts, so one event does not open the mail app from every screen in
        // the stack.
        if (started) {
            sendEmail();
        }
    }

    /**
     * Opens an e-mail to support; DKT members write to their own address.
     */
    public void sendEmail() {
        String address = sessionManager.isDktMember() ? getString(R.string.info_email_dkt) : getString(R.string.Info_Email);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A mailto URI with ACTION_SENDTO keeps the chooser to e-mail apps.
        intent.setData(Uri.parse("mailto:" + address));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.Send_Email)));
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "No e-mail app");
        }
    }

    /**
     * The screen as a PNG, or null when it cannot be drawn.
     */
    public byte[] takeScreenshot() {
        Bitmap bitmap = getScreenBitmap();
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality value has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    private Bitmap getScreenBitmap() {
        View root = getWindow().getDecorView().getRootView();
        // A root that has not been laid out yet has no size and cannot be drawn.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Only this window's view tree is drawn, so dialogs in their own windows are not captured.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Bug report: the screenshot is saved to the gallery and attached to an e-mail to support.
     */
    public void sendEmailWithScreenshot(boolean fromChatBot) {
        try {
            Bitmap bitmap = getScreenBitmap();
            // insertImage returns null when the image cannot be stored. That case and a missing
            // bitmap both show the error toast.
            String path = bitmap != null ? MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "screenshot", null) : null;
            if (path == null) {
                Toast.makeText(this, getResources().getString(R.string.Lesson_ReportBug_Error), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mailAdress)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(fromChatBot ? R.string.ChatBotActivity_DropDown_bugreport : R.string.ReportBug));
            // The gallery URI returned by insertImage becomes the attachment.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            startActivity(Intent.createChooser(intent, getString(R.string.Send_Email)));
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.Lesson_ReportBug_Error), Toast.LENGTH_LONG).show();
        }
    }

    // SHOP

    @Override
    public UxShopFragment getShop() {
        return shopFragment;
    }

    public UxShopFragment getShopFragment() {
        return shopFragment;
    }

    public void setShopFragment(UxShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    public boolean shopIsOnScreen() {
        return shopScreenActive;
    }

    /**
     * Adds the shop to the container; once it has connected, shopReadyAndConnected decides by the
     * reason what to show. An existing shop is used right away.
     */
    public void initShopFragment(View container, ShopProvider.ProvideFor provideFor) {
        if (container == null || isFinishing()) {
            return;
        }
        // Container and reason are stored first, so a later ready event knows where and what to
        // show.
        shopContainerView = container;
        shopProvideFor = provideFor;
        if (shopFragment != null) {
            shopReadyAndConnected(provideFor);
            return;
        }
        shopFragment = SlideUpShopFragment_.builder().build();
        shopFragment.setDismissCallback(new XActivityDismissCallback(this));
        // commitAllowingStateLoss lets the shop be added even after the state was saved, though it
        // is then lost on restore.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), shopFragment).commitAllowingStateLoss();
    }

    public void initAndShowProPopup(ProPopUpFactory.Type type, View container) {
        initAndShowProPopup(type, container, null);
    }

    public void initAndShowProPopup(ProPopUpFactory.Type type, View container, String teacherImageUrl) {
        // Kept until the shop reports it is ready, because only then can the popup be shown.
        pendingProPopupType = type;
        pendingProPopupTeacherImageUrl = teacherImageUrl;
        initShopFragment(container, ShopProvider.ProvideFor.PRO_POPUP);
    }

    public void initAndShowFullScreenSalesPopup(View container) {
        initShopFragment(container, ShopProvider.ProvideFor.FULL_SCREEN_SALES_POPUP);
    }

    @Subscribe
    public void onShopReadyAndConnectedEvent(ShopReadyAndConnectedEvent event) {
        // Events marked as on the island are ignored, as is any event that comes before
        // initShopFragment has set a shop and a reason.
        if (event != null && !event.isOnIsland() && shopFragment != null && shopProvideFor != null) {
            shopReadyAndConnected(shopProvideFor);
        }
    }

    @Override
    public void shopReadyAndConnected(ShopProvider.ProvideFor provideFor) {
        if (getShop() == null || provideFor == null) {
            return;
        }
        switch (provideFor) {
            case PRO_POPUP:
                // Without a pending type nothing is shown, so a second ready event does not repeat
                // the popup.
                if (pendingProPopupType != null) {
                    if (pendingProPopupTeacherImageUrl != null) {
                        getShop().showProPopup(this, pendingProPopupType, pendingProPopupTeacherImageUrl);
                    } else {
                        getShop().showProPopup(this, pendingProPopupType);
                    }
                    pendingProPopupType = null;
                    pendingProPopupTeacherImageUrl = null;
                }
                break;
            case FULL_SCREEN_SALES_POPUP:
                getShop().handleFullScreenSalesPopupWithoutUserRefresh();
                break;
            // Timer and advertisement requests open the whole shop screen.
            case TIMER:
            case ADVERTISEMENT:
                showShop();
                break;
            default:
                break;
        }
    }

    @Override
    public void showShop() {
        // A shop already on screen is not shown twice.
        if (getShop() != null && !shopScreenActive) {
            shopScreenActive = true;
            getShop().showShopScreen(shopContainerView);
        }
    }

    protected void closeShopScreen() {
        if (getShop() != null) {
            // Back presses are blocked while the shop hides; resetScreenState, passed as the
            // callback, lifts the block.
            backPressEnabled = false;
            getShop().hideShopScreen(shopContainerView, this::resetScreenState);
        }
    }

    /**
     * Called whenever the shop has left the screen.
     */
    protected void shopClosed() {
        shopScreenActive = false;
        backPressEnabled = true;
    }

    public void resetScreenState() {
        shopClosed();
    }

    /**
     * Drops the current shop so the next request builds a new one.
     */
    public void forceClearShop() {
        if (shopFragment != null) {
            // onDispose runs first, and the fragment is removed only if it is still added.
            shopFragment.onDispose();
            if (shopFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(shopFragment).commitAllowingStateLoss();
            }
            shopFragment = null;
        }
        // The flags are reset even when no shop existed, so the screen always leaves a clean shop
        // state.
        shopScreenActive = false;
        backPressEnabled = true;
    }
}
