/*
 * Subclass of ErrorHandleActivity that supplies its collaborators, reads launch extras and saved
 * state into inherited fields, and moves many inherited methods onto the main thread or a
 * background executor. During onCreate it makes its own view-change notifier current while init_
 * runs, so this activity's listener registration lands there. Each setContentView overload then
 * fires that notifier, which calls setupBase. The nested IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads back, so the two must stay in step.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.application.xeropan.R;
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

public final class ErrorHandleActivity_ extends ErrorHandleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys. injectExtras_ and the IntentBuilder_ setters repeat these strings as literals
     * instead of using the constants, so renaming a key means changing it in all three places.
     */
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

    /**
     * Per-instance notifier. onCreate makes it current only while init_ runs, and the
     * setContentView overrides fire it directly through this field.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backing store for getBean and putBean, keyed by class. It holds one bean per class, and a
     * second put under the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Everything here runs before super.onCreate, so the base class can already use these fields.
     * The order is collaborators first, then extras, then saved state, and finally listener
     * registration.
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
        // The static registration attaches this activity to whichever notifier is current, and
        // onCreate has swapped in onViewChangedNotifier_ by this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries no extras, and then every field keeps its
        // value. Each key is checked with containsKey so that a missing key does not overwrite a
        // field with getInt's default of 0. For example, an intent holding only notchHeight=24
        // sets notchHeight to 24 and leaves the other three fields untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("notificationIdFromPush")) {
                notificationIdFromPush = extras_.getInt("notificationIdFromPush");
            }
            if (extras_.containsKey("notchHeight")) {
                notchHeight = extras_.getInt("notchHeight");
            }
            if (extras_.containsKey("notification_id_key")) {
                pushNotificationId = extras_.getInt("notification_id_key");
            }
            if (extras_.containsKey("chat_push_id_key")) {
                chatPushId = extras_.getInt("chat_push_id_key");
            }
        }
    }

    /**
     * Three entry points for a Context, a platform Fragment and an androidx Fragment. The one
     * chosen decides which launcher startForResult uses.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * savedInstanceState is null on a fresh start, and the two fields then keep their initial
     * values. The keys must match those written in onSaveInstanceState.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Runs the superclass version on the main thread with zero delay, so callers on any thread
        // can invoke it. The same wrapper is used by the loading, notification, splash and restart
        // methods below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.checkNotifications();
            }
        }, 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> getUserCallback) {
        // Runs the superclass call on a background executor. A Throwable is passed to the default
        // uncaught-exception handler, so it is not lost inside the executor's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ErrorHandleActivity_.super.endTutorial(getUserCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> ids) {
        // Same background pattern. The ids list is captured as a reference, not copied, so changes
        // a caller makes after this call are visible to the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ErrorHandleActivity_.super.fetchPushMessages(ids);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. It returns null for a class that no putBean call has stored, and a bean
        // stored under a mismatched class fails only where the caller uses the result.
        return (T) beans_.get(beanClass);
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean persist) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.hideFullScreenLoading(callback, persist);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean persist) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.hideXLoading(callback, persist);
            }
        }, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so views or components
        // created later do not register with this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChangedNotifier_, so setupBase
        // always runs after the base onCreate has finished.
        setContentView(R.layout.activity_error_handle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, then the two fields are written under the keys that
        // restoreSavedInstanceState_ reads.
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from every setContentView overload, so setupBase runs again each time the
        // content view is replaced.
        setupBase();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Stores the bean under its class, replacing any earlier bean for that class.
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String lang) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.restartApp(lang);
            }
        }, 0);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The notifier fires only after super has installed the layout, so setupBase can find the
        // new views. The other two overloads keep the same order.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent. Keys it lacks keep the values taken from the
        // earlier intent, because injectExtras_ skips absent keys.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setOption(final String option, final int value,
            final Callback<OptionsDTO> optionsUpdateCallback) {
        // Both setOption overloads, for int and for String values, run the superclass call on a
        // background executor and pass failures to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ErrorHandleActivity_.super.setOption(option, value, optionsUpdateCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String option, final String value,
            final Callback<OptionsDTO> optionsUpdateCallback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ErrorHandleActivity_.super.setOption(option, value, optionsUpdateCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int delay, final float targetAlpha) {
        // delay and targetAlpha are captured as finals and handed unchanged to the superclass on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.showFullScreenLoading(delay, targetAlpha);
            }
        }, 0);
    }

    @Override
    public void showNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.showNotification(notificationDTO);
            }
        }, 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.showPushes();
            }
        }, 0);
    }

    @Override
    public void startSplash() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorHandleActivity_.super.startSplash();
            }
        }, 0);
    }

    /**
     * Builds the Intent that opens ErrorHandleActivity_ and starts it from a Context, a platform
     * Fragment or an androidx Fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of these is set, depending on the constructor used. startForResult checks
         * them to decide who launches the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ErrorHandleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, and the fragment is kept
            // so the result goes back to it.
            super(fragment.getActivity(), ErrorHandleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ErrorHandleActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter writes one of the keys that injectExtras_ reads and returns the builder, so
         * calls can be chained.
         */
        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra("notification_id_key", pushNotificationId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: androidx fragment, platform fragment, an
            // Activity context, and last a plain startActivity. The androidx branch does not pass
            // lastOptions. In the last branch requestCode is dropped, so a builder made from an
            // application context launches the activity without any result coming back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context so callers can chain follow-up
            // steps after the launch.
            return new PostActivityStarter(context);
        }
    }

}
