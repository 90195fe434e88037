/*
 * Subclass of ShowScreenShotActivity that fills the parent's fields before the parent's onCreate
 * runs and moves selected parent methods onto the right thread. onCreate installs its own
 * view-change notifier, injects singleton helpers, intent extras and saved state, and then calls
 * the parent. When setContentView later sets the layout, the notifier calls back onViewChanged,
 * which runs setupBase and init once the views are attached. UI methods called from any thread are
 * posted to the main thread, while the tutorial, push-fetch and option calls run on
 * BackgroundExecutor. IntentBuilder_ writes extras under the same keys that injectExtras_ reads
 * back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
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

public final class ShowScreenShotActivity_ extends ShowScreenShotActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while this instance's notifier is installed. Calling
     * notifyViewChanged on it drives onViewChanged after every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class. A second putBean with the same class replaces the earlier
     * object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The writer (IntentBuilder_) and the reader (injectExtras_) must use identical keys. A key
     * mismatch leaves the target field at its default value.
     */
    public final static String SCREENSHOT_EXTRA = "screenshot";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of init_ and super.onCreate, so
        // registrations land here. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so helpers, extras and restored state are already set when the parent
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. The overridden setContentView
        // still fires onViewChangedNotifier_, which leads to onViewChanged.
        setContentView(R.layout.activity_show_screenshot);
    }

    /**
     * Order matters here: singleton helpers first, then extras, then saved state, and finally
     * listener registration into the notifier installed by onCreate.
     */
    private void init_(Bundle savedInstanceState) {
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
        // Registers with whichever notifier is currently installed. During onCreate that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, none of the five fields is assigned, so each keeps its prior
        // value.
        if (extras_!= null) {
            // Each containsKey guard leaves its field untouched when the key is absent. A later
            // setIntent therefore does not reset a value that came from an earlier intent.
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
            if (extras_.containsKey(SCREENSHOT_EXTRA)) {
                this.screenshot = extras_.getByteArray(SCREENSHOT_EXTRA);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only cameraLaunched and currentPhotoPath are saved. The extras are read from the intent
        // again on recreation instead.
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies. So onViewChanged (setupBase, then init) runs
        // again each time the content view is replaced.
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
    public void setIntent(Intent newIntent) {
        // Re-reads extras so values in the new intent overwrite the fields. Keys missing from the
        // new intent keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast that returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    /**
     * Each static entry point returns a builder bound to its caller. This binding decides which
     * launch path startForResult takes.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupBase runs before init, and both run only after a content view has been set.
        setupBase();
        init();
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The saved-state bundle is null on a first launch, so both fields keep the values they
        // already hold.
        if (savedInstanceState == null) {
            return;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Posts the parent call to the UI thread with zero delay. Callers on background threads,
        // such as the tasks below, can therefore invoke it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the parent call on a BackgroundExecutor worker. Any Throwable is handed to the
        // default uncaught-exception handler, the same as if it had been thrown on a plain thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShowScreenShotActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> newPushes) {
        // The list is captured by reference. Changes made to it before the task runs are seen by
        // the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShowScreenShotActivity_.super.fetchPushMessages(newPushes);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean forceHide) {
        // The arguments are final so the Runnable can capture them. The parent receives them when
        // the posted task runs, not when it is posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.hideFullScreenLoading(callback, forceHide);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean forceHide) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.hideXLoading(callback, forceHide);
            }
        }, 0L);
    }

    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.restartApp(languageCode);
            }
        }, 0L);
    }

    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        // Integer-valued option update, run off the UI thread. The result is reported through the
        // supplied callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShowScreenShotActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        // String-valued overload that otherwise behaves exactly like the int variant above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShowScreenShotActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void shareScreenshotOnFacebook() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.shareScreenshotOnFacebook();
            }
        }, 0L);
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int delay, final float alpha) {
        // delay and alpha pass straight to the parent overload; only the thread changes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.showFullScreenLoading(delay, alpha);
            }
        }, 0L);
    }

    @Override
    public void showNotification(final NotificationDTO data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.showNotification(data);
            }
        }, 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShowScreenShotActivity_.super.showPushes();
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a wrong T fails with ClassCastException at the call site.
        return (T) findViewById(id);
    }

    /**
     * Collects extras into an intent targeting ShowScreenShotActivity_. Which constructor was used
     * decides how startForResult launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ShowScreenShotActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShowScreenShotActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ShowScreenShotActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        /**
         * The whole byte array is carried inside the intent's extras.
         */
        public IntentBuilder_ screenshot(byte[] screenshot) {
            return super.extra(SCREENSHOT_EXTRA, screenshot);
        }

        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then an Activity
            // context. The result is delivered to whichever one built the intent.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // Forwards lastOptions along with the request code.
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no way to receive results, so requestCode is
                        // not used and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }
    }

}
