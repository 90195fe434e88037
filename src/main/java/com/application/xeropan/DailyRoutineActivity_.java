/*
 * Extends DailyRoutineActivity with the wiring it relies on. In onCreate it fills the helper and
 * service fields, reads int extras from the launch intent and restores two saved fields. Once the
 * layout is set, it looks up the views and the title bar fragment and calls setupBase and init.
 * Several overridden methods move the parent's work to another thread: network and settings calls
 * go through BackgroundExecutor, while loading, notification and navigation calls are handed to
 * UiThreadExecutor. IntentBuilder_ builds a launch intent using the same extra keys that
 * injectExtras_ reads back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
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

public final class DailyRoutineActivity_ extends DailyRoutineActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them.
     * Changing a value here changes both sides, but an intent built elsewhere with the old string
     * would no longer be read.
     */
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * binds the views after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry behind BeanHolder: putBean overwrites any entry for the same class, and
     * getBean returns null for a class that was never put.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * findFragmentById returns null when no fragment with that id is present, so titleBar is null
     * if the layout has no such fragment.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Runs before super.onCreate so that the parent's onCreate already sees the helper fields and
     * the intent extras. The registration attaches this activity to the notifier that onCreate has
     * just swapped in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Each field is set only when its key is present; otherwise getInt would return 0. A missing
     * key leaves the field at its current value, which matters in setIntent: a new intent without
     * a key keeps the old value rather than resetting it.
     */
    private void injectExtras_() {
        // getExtras returns null for an intent with no extras, hence the null check below.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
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
        }
    }

    /**
     * On first launch the bundle is null and both fields keep their defaults; after recreation
     * they come back from the keys that onSaveInstanceState wrote.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // These key strings must match onSaveInstanceState exactly; an absent key gives false and
        // null.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registerOnViewChangedListener call in init_ attach to this
        // instance's notifier. Putting the previous notifier back afterwards keeps later
        // registrations from other components off this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. Through the override below, this triggers
        // onViewChanged, which runs setupBase and init, so both run only after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_daily_routine);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle savedInstanceState) {
        // Super runs first so the framework state is saved; the two fields are then added under
        // the keys that restoreSavedInstanceState_ reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the super call, so the views exist when onViewChanged looks
        // them up. Every call to any overload binds the views again and reruns setupBase and init.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this activity; with the Fragment overloads, startForResult can
     * send the result back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras when a new intent replaces the old one; keys absent from the new intent
        // leave the earlier values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout has no view with that id. A view of a
        // different type under the same id fails the cast at this assignment.
        learningReminderView = hasViews.internalFindViewById(R.id.learningReminderView);
        studyGroupNotification = hasViews.internalFindViewById(R.id.studyGroupNotification);
        dailyRoutineReminder = hasViews.internalFindViewById(R.id.dailyRoutineReminder);
        otherReminders = hasViews.internalFindViewById(R.id.otherReminders);
        bellImage = hasViews.internalFindViewById(R.id.bellImage);
        getRemindersButton = hasViews.internalFindViewById(R.id.getRemindersButton);
        getUpdatesContainer = hasViews.internalFindViewById(R.id.getUpdatesContainer);
        studyGroupNotificationSeparator = hasViews.internalFindViewById(R.id.studyGroupNotificationSeparator);
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase and init run only after every view field and the title bar are bound, so both
        // can use those fields.
        setupBase();
        init();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; as long as beans enter only through putBean, the stored value matches
        // the type of its key class.
        return ((T) (beans_.get(beanClass)));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    /**
     * Runs the parent method on a BackgroundExecutor thread and returns at once, so the caller
     * gets no result. Any Throwable is passed to the default uncaught exception handler instead of
     * being swallowed or rethrown to the caller.
     */
    @Override
    void registerFCM(final com.application.xeropan.models.dto.LearningReminderSettings learningReminderSettings) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.registerFCM(learningReminderSettings);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Hands the parent method to UiThreadExecutor with zero delay so it runs on the main thread;
     * this call does not wait for it to finish.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Same background dispatch as registerFCM. The list is captured by reference, so changes the
     * caller makes after this returns may be seen by the task.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> outdatedNofications) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.fetchPushMessages(outdatedNofications);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Lets background code hide the loading indicator safely, since the parent method then runs on
     * the main thread.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean deactivate) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.hideFullScreenLoading(doneCallback, deactivate);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean immediate) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.hideXLoading(callback, immediate);
            }
        }, 0L);
    }

    /**
     * langCode is captured and passed unchanged when the posted task runs.
     */
    @Override
    protected void restartApp(final String langCode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.restartApp(langCode);
            }
        }, 0L);
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int timeToFadeIn, final float dim) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showFullScreenLoading(timeToFadeIn, dim);
            }
        }, 0L);
    }

    /**
     * The DTO reference is passed as is when the task runs, so changes made to it in the meantime
     * are visible to the parent method.
     */
    @Override
    public void showNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showNotification(notificationDTO);
            }
        }, 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showPushes();
            }
        }, 0L);
    }

    @Override
    public void showSettingsModifiedNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DailyRoutineActivity_.super.showSettingsModifiedNotification(notificationDTO);
            }
        }, 0L);
    }

    /**
     * Runs on a background thread like registerFCM; both tokens are captured as the caller gave
     * them.
     */
    @Override
    void updateDeviceToken(final com.application.xeropan.models.dto.LearningReminderSettings learningReminderSettings, final String oldToken, final String newToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.updateDeviceToken(learningReminderSettings, oldToken, newToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parent method runs on a background thread. The Retrofit callback is passed through
     * unchanged, so the thread it is invoked on is decided by the parent and Retrofit, not here.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.endTutorial(callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getLearningReminderSettings() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.getLearningReminderSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setLearningReminderSettings(final com.application.xeropan.models.dto.LearningReminderSettings learningReminderSettings) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.setLearningReminderSettings(learningReminderSettings);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setOption overload dispatches to the matching parent overload on a background thread.
     * The boolean overload takes no callback, so its caller gets no notice of completion.
     */
    @Override
    public void setOption(final String key, final int val, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.setOption(key, val, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String key, final boolean val) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.setOption(key, val);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String key, final String val, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DailyRoutineActivity_.super.setOption(key, val, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one of the two fragment fields, set by whichever constructor was used, and
     * both are null for the Context constructor; startForResult picks the launch target from them.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment;
        private Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DailyRoutineActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The builder's context is the fragment's host activity, taken at construction time.
            super(fragment.getActivity(), DailyRoutineActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DailyRoutineActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Target order is support fragment, then platform fragment, then an Activity context,
            // so the result goes back to whichever caller was given. A non-Activity context cannot
            // receive results, so it falls back to startActivity and requestCode is dropped.
            if (fragmentSupport!= null ) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context so the caller can chain further steps after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes under the same key constant that injectExtras_ reads, so the value
         * arrives in the matching field; an extra left unset leaves that field untouched.
         */
        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }
    }
}
