/*
 * Extends LanguagesActivity with the wiring the parent relies on: it fills the parent's service
 * fields with shared instances, copies intent extras and saved state into fields, binds three
 * views once the layout is set, and moves a set of parent methods onto the main thread or a
 * background pool. In onCreate the dependencies and extras are set before the parent's onCreate
 * runs, and the layout is set after it, which fires onViewChanged to bind views and then call
 * setupBase and init. The nested IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads back, so the two must stay in step.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

public final class LanguagesActivity_ extends LanguagesActivity
    implements HasViews, OnViewChangedListener, BeanHolder {
    
    /**
     * Extra keys shared by IntentBuilder_ (writing) and injectExtras_ (reading); changing one
     * string breaks delivery of that value without any error. For example,
     * intent(ctx).notchHeight(24) stores 24 under "notchHeight", and injectExtras_ later copies it
     * into the notchHeight field.
     */
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String FROM_SETTINGS_EXTRA = "fromSettings";
    /**
     * Carries the listener registered in init_ and is fired by every setContentView overload,
     * which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding at most one object per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is the current notifier, so the
     * registration below attaches this activity to its own notifier rather than to whichever was
     * current before.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Service fields are filled here, before the parent's onCreate, so the parent can use them
        // as soon as it starts.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        // The second argument is passed as null; what the helper does with it is not shown here.
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        // Extras are read before saved state is restored; the two touch different fields, so
        // neither overwrites the other.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Each field is assigned only when its key is present, so a missing extra leaves the field's
     * current value in place instead of resetting it to 0 or false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NOTIFICATION_ID_FROM_PUSH_EXTRA)) {
                notificationIdFromPush = extras_.getInt(NOTIFICATION_ID_FROM_PUSH_EXTRA);
            }
            if (extras_.containsKey(NOTCH_HEIGHT_EXTRA)) {
                notchHeight = extras_.getInt(NOTCH_HEIGHT_EXTRA);
            }
            if (extras_.containsKey(PUSH_NOTIFICATION_ID_EXTRA)) {
                pushNotificationId = extras_.getInt(PUSH_NOTIFICATION_ID_EXTRA);
            }
            if (extras_.containsKey(CHAT_PUSH_ID_EXTRA)) {
                chatPushId = extras_.getInt(CHAT_PUSH_ID_EXTRA);
            }
            if (extras_.containsKey(FROM_SETTINGS_EXTRA)) {
                fromSettings = extras_.getBoolean(FROM_SETTINGS_EXTRA);
            }
        }
    }

    /**
     * A null bundle means a fresh start, so the fields keep their defaults. With a bundle, a
     * missing key gives false for cameraLaunched and null for the other two, following the Bundle
     * getters.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        // The cast matches onSaveInstanceState, which stores the same field with putSerializable
        // under the same key.
        targetLanguage = ((SelectableLanguageRes) savedInstanceState.getSerializable("targetLanguage"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and put back after super.onCreate, so any
        // listener registered in that window goes to this activity, and a notifier that was
        // current before is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means the view fields are still null during the
        // parent's onCreate; they are bound only when this call notifies onViewChanged.
        setContentView(R.layout.activity_languages);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The three keys written here must match those read in restoreSavedInstanceState_, or the
        // values come back as false or null after recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
        savedInstanceState.putSerializable("targetLanguage", targetLanguage);
    }

    /**
     * Each setContentView overload notifies the listener, so a later layout change rebinds the
     * view fields and runs setupBase and init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads extras from the new intent. Keys it lacks keep the values left by the previous
     * intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Unchecked cast: it returns null when no bean was stored for the class, and a wrong stored
     * type fails only where the caller uses the result.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    /**
     * Three entry points build the same intent; they differ only in what later starts the activity
     * and receives a result, as chosen in startForResult.
     */
    public static LanguagesActivity_.IntentBuilder_ intent(Context context) {
        return new LanguagesActivity_.IntentBuilder_(context);
    }

    public static LanguagesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LanguagesActivity_.IntentBuilder_(supportFragment);
    }

    public static LanguagesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LanguagesActivity_.IntentBuilder_(fragment);
    }

    /**
     * Called through the notifier after a layout is set. The views are bound first because
     * setupBase and init may use these fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        navigationCounter = ((TextView) hasViews.internalFindViewById(R.id.navigationCounter));
        backButtonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.backButtonContainer));
        setupBase();
        init();
    }

    /**
     * Runs the parent method on the main thread via UiThreadExecutor, so this may be called from a
     * background task; the caller does not wait for it to finish.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.checkNotifications();
                }
            }
            , 0);
    }

    /**
     * Runs the parent method on the background pool. An exception is passed to the default
     * uncaught-exception handler instead of vanishing inside the pool, so it surfaces like any
     * uncaught failure. The same pattern recurs in the other background overrides below.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.endTutorial(callback);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    /**
     * The list reference is captured as it is; a caller that changes it before the task runs
     * changes what the task sees.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.fetchPushMessages(pushMessages);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    /**
     * Runs on the background pool; the result appears to reach the screen through
     * updateLanguageProgress, which moves back to the main thread.
     */
    @Override
    protected void getLanguageProgress() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.getLanguageProgress();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    /**
     * Loading-overlay show and hide calls all go through the main thread. Each is posted
     * separately, so calls from different threads run in the order they reach the main thread.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.hideFullScreenLoading();
                }
            }
            , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
                }
            }
            , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
                }
            }
            , 0);
    }

    /**
     * Posted to the main thread with the language code captured at call time.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.restartApp(languageCode);
                }
            }
            , 0);
    }

    /**
     * Two overloads, one for an int value and one for a String; both run the parent call on the
     * background pool and hand the callback over unchanged.
     */
    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.setOption(option, value, callback);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.setOption(option, value, callback);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showDktRedirectScreen();
                }
            }
            , 0);
    }

    /**
     * Posted to the main thread, so it can be called from the background task in updateLanguage.
     */
    @Override
    protected void showErrorAtLanguageUpdate(final SelectableLanguageRes language, final String reason) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showErrorAtLanguageUpdate(language, reason);
                }
            }
            , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showFullScreenLoading();
                }
            }
            , 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
                }
            }
            , 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showNotification(notification);
                }
            }
            , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.showPushes();
                }
            }
            , 0);
    }

    /**
     * Runs on the background pool; a failure inside the parent call goes to the default
     * uncaught-exception handler unless the parent handles it.
     */
    @Override
    protected void updateLanguage(final SelectableLanguageRes appLanguage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        LanguagesActivity_.super.updateLanguage(appLanguage);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    /**
     * Posted to the main thread so the profile can be shown on screen.
     */
    @Override
    protected void updateLanguageProgress(final ProfileDTO profile) {
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LanguagesActivity_.super.updateLanguageProgress(profile);
                }
            }
            , 0);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to: it returns null for an id missing
     * from the layout, and a view of the wrong class throws ClassCastException at that assignment
     * in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LanguagesActivity_.IntentBuilder_> {

        /**
         * At most one of these two fields is set, by the matching constructor; startForResult
         * checks them to decide who starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LanguagesActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context for building the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LanguagesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LanguagesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter stores one extra and returns the builder, so calls can be chained before a
         * start method.
         */
        public LanguagesActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public LanguagesActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public LanguagesActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public LanguagesActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public LanguagesActivity_.IntentBuilder_ fromSettings(boolean fromSettings) {
            return super.extra(FROM_SETTINGS_EXTRA, fromSettings);
        }

        /**
         * The starter is chosen in order: support fragment, platform fragment, then the context.
         * When the context is not an Activity it falls back to startActivity, which ignores
         * requestCode, so no result is delivered back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built from the context, whichever branch above started the
            // activity.
            return new PostActivityStarter(context);
        }

    }

}
