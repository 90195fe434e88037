/*
 * Subclass of the settings activity that injects services and intent extras, binds the view fields
 * and moves the parent's annotated methods onto the main or a background thread. In onCreate it
 * makes its own notifier current, registers itself, fills services, extras and saved state, runs
 * the base onCreate, and then sets the layout. Setting the layout fires the notifier, which looks
 * up the views and only then calls setupBase and init. Thread-switching overrides wrap the parent
 * method in an executor task that calls super. IntentBuilder_ writes extras under the same keys
 * that injectExtras_ reads, and starts the screen from a context or a fragment.
 */
package com.application.xeropan.classroom.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.StudentSettings;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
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

public final class ClassRoomSettingsActivity_ extends ClassRoomSettingsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Each key is written by an IntentBuilder_ method and read back by injectExtras_. Renaming
     * only one side would silently drop that extra.
     */
    public static final String OPENED_FROM_ISLAND_EXTRA = "openedFromIsland";
    public static final String CLASS_ROOM_NAME_EXTRA = "classRoomName";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String CLASS_ID_EXTRA = "classId";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    /**
     * Made current during onCreate so this activity registers on it. setContentView later fires
     * it, which runs onViewChanged after the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one object per class key; a second put for the same
     * class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ attach to it. The
        // previous notifier is restored afterwards, so whatever was current before keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so services, extras and restored state are already set when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, then onViewChanged, then init. init
        // therefore never runs before the view fields are bound.
        setContentView(R.layout.activity_classroom_settings);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every inherited service reference is assigned here, including classRoomWebServerService,
        // which the settings fetch and update depend on.
        this.app = com.application.xeropan.android.XeropanApplication_.getInstance();
        this.notificationHelper = com.application.xeropan.utils.NotificationHelper_.getInstance_(this);
        this.userActionManager = com.application.xeropan.utils.UserActionManager_.getInstance_(this);
        this.audioManager = com.application.xeropan.core.XAudioManager_.getInstance_(this);
        this.webServerService = com.application.xeropan.net.WebServerService_.getInstance_(this);
        this.classRoomWebServerService = com.application.xeropan.classroom.net.ClassRoomWebServerService_.getInstance_(this);
        this.classRoomChatService = com.application.xeropan.classroom.net.ClassRoomChatWebServerService_.getInstance_(this);
        this.errorDialogHelper = com.application.xeropan.utils.ErrorDialogHelper_.getInstance_(this, null);
        this.sessionManager = com.application.xeropan.dkt.SessionManager_.getInstance_(this);
        // Extras and saved state write different fields, so the order of these two calls does not
        // change the result.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras at all, every field keeps its default; classId and classRoomName stay
        // null and openedFromIsland stays false.
        if (extras_!= null) {
            // A field is overwritten only when its key is present. A missing key leaves the
            // previous value, which matters when setIntent injects again over existing values.
            if (extras_.containsKey(NOTIFICATION_ID_FROM_PUSH_EXTRA)) {
                this.notificationIdFromPush = extras_.getInt(NOTIFICATION_ID_FROM_PUSH_EXTRA);
            }
            if (extras_.containsKey(NOTCH_HEIGHT_EXTRA)) {
                this.notchHeight = extras_.getInt(NOTCH_HEIGHT_EXTRA);
            }
            if (extras_.containsKey(PUSH_NOTIFICATION_ID_EXTRA)) {
                this.pushNotificationId = extras_.getInt(PUSH_NOTIFICATION_ID_EXTRA);
            }
            if (extras_.containsKey(CHAT_PUSH_ID_EXTRA)) {
                this.chatPushId = extras_.getInt(CHAT_PUSH_ID_EXTRA);
            }
            if (extras_.containsKey(CLASS_ID_EXTRA)) {
                this.classId = extras_.getString(CLASS_ID_EXTRA);
            }
            if (extras_.containsKey(CLASS_ROOM_NAME_EXTRA)) {
                this.classRoomName = extras_.getString(CLASS_ROOM_NAME_EXTRA);
            }
            if (extras_.containsKey(OPENED_FROM_ISLAND_EXTRA)) {
                this.openedFromIsland = extras_.getBoolean(OPENED_FROM_ISLAND_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first so injectExtras_ reads its extras. They are then applied
        // over the current fields under the same present-key rule.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two inherited fields are saved. The notification flags are not kept, because
        // recreation runs init again and fetches them anew.
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start passes null, which leaves both fields at their defaults.
        if (savedInstanceState == null) {
            return;
        }
        this.cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view fields are bound before setupBase and init run, because init's notch setup and
        // the later initSettings use them.
        newAssignmentsReminder = hasViews.internalFindViewById(R.id.newAssignmentsReminder);
        divider = hasViews.internalFindViewById(R.id.divider);
        settingsContentContainer = hasViews.internalFindViewById(R.id.settingsContentContainer);
        deadlineReminder = hasViews.internalFindViewById(R.id.deadlineReminder);
        notchContainer = hasViews.internalFindViewById(R.id.notchContainer);
        setupBase();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call binds the view fields again
        // and runs init again, which starts a new settings fetch.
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

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast, so the caller's class must match what was stored; returns null when
        // nothing was put for that class.
        return  (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Starts building an intent from any context. The two fragment overloads below let a result go
     * back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    void getStudentSettings() {
        // The parent's fetch runs as a task on the background executor rather than on the caller's
        // thread. Any Throwable is handed to the default uncaught-exception handler instead of
        // being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.getStudentSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void restartApp(final String languageCode) {
        // Posted to the main thread with no delay, and the parent's restart runs there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.restartApp(languageCode);
        }

        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> errorCallback) {
        // Same background hand-off as the fetch; the callback is captured as a final field of the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.endTutorial(errorCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String name, final int value, final Callback<OptionsDTO> errorCallback) {
        // Background hand-off for the integer option; name, value and callback are captured as
        // they were at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.setOption(name, value, errorCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String name, final String value, final Callback<OptionsDTO> errorCallback) {
        // Same as the integer overload, but for a string value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.setOption(name, value, errorCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showDktRedirectScreen() {
        // The parent's redirect screen is shown from a main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showDktRedirectScreen();
        }

        }, 0);
    }

    @Override
    void updateStudentSettings() {
        // Each toggle change queues its own task. The flags are read only when the task runs, so a
        // task can send a pair that already includes later changes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.updateStudentSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        // The list is captured by reference, so any change made to it before the task runs is
        // visible to the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClassRoomSettingsActivity_.super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkNotifications() {
        // Runs the parent's notification check as a main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.checkNotifications();
        }

        }, 0);
    }

    @Override
    public void showNotification(final NotificationDTO notificationDTO) {
        // The notification object is captured and shown from a main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showNotification(notificationDTO);
        }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean isLoadingNow) {
        // The loading view's done callback and flag are captured and passed to the parent on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.hideXLoading(callback, isLoadingNow);
        }

        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float endValue) {
        // Duration and end value are captured for the main-thread call to the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showFullScreenLoading(duration, endValue);
        }

        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        // The parameterless variant is posted to the main thread in the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showFullScreenLoading();
        }

        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean isLoading) {
        // Hiding with a callback also runs on the main thread, with both arguments captured.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.hideFullScreenLoading(callback, isLoading);
        }

        }, 0);
    }

    @Override
    public void hideFullScreenLoading() {
        // The parameterless hide is posted the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.hideFullScreenLoading();
        }

        }, 0);
    }

    @Override
    public void showPushes() {
        // Shows pending pushes from a main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showPushes();
        }

        }, 0);
    }

    @Override
    void initSettings(final StudentSettings studentSettings) {
        // The fetch's success result arrives here. The settings object is captured and binding
        // runs on the main thread, so views are only touched there whatever thread the caller is
        // on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.initSettings(studentSettings);
        }

        }, 0);
    }

    @Override
    void showStudentNotFoundPopup() {
        // EventBus subscribers run on the posting thread by default, so the popup is shown only
        // after posting to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            ClassRoomSettingsActivity_.super.showStudentNotFoundPopup();
        }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor is used. If both are null,
         * the context path is used when starting.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.application.xeropan.classroom.activity.ClassRoomSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment needs to be
            // attached when the builder is created.
            super(fragment.getActivity(), com.application.xeropan.classroom.activity.ClassRoomSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), com.application.xeropan.classroom.activity.ClassRoomSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries an AndroidX fragment first, then a platform fragment, then an Activity
            // context. A plain context cannot receive results, so it only starts the activity and
            // requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key constant that injectExtras_ reads back, and
         * returns the builder for chaining.
         */
        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        /**
         * classId is passed with every settings fetch and update the screen makes.
         */
        public IntentBuilder_ classId(String classId) {
            return super.extra(CLASS_ID_EXTRA, classId);
        }

        public IntentBuilder_ classRoomName(String classRoomName) {
            return super.extra(CLASS_ROOM_NAME_EXTRA, classRoomName);
        }

        /**
         * When this is not called, the field stays at its default of false.
         */
        public IntentBuilder_ openedFromIsland(boolean openedFromIsland) {
            return super.extra(OPENED_FROM_ISLAND_EXTRA, openedFromIsland);
        }

    }
}
