/*
 * Extends SplashActivity with dependency wiring, intent-extra and saved-state handling, view
 * binding and thread dispatch, all through the AndroidAnnotations runtime. onCreate runs init_ to
 * fill the service fields and read extras and saved state before the parent's onCreate.
 * setContentView then fires the view-changed notifier, so onViewChanged binds the views and calls
 * setupBase. Most overrides just hand the parent's version to another thread: network-style calls
 * go to BackgroundExecutor and screen changes go to the main thread through UiThreadExecutor.
 * IntentBuilder_ builds the launching intent and writes the same extra keys that injectExtras_
 * reads back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.DktRedirectError;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UpdateResponseDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.lkhgaakajshshjkkhgk;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

/**
 * Every override here reaches the parent's logic only through super, so a method body in
 * SplashActivity runs on whichever thread the matching override here chooses.
 */
public final class SplashActivity_ extends SplashActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The four extra keys are shared by the IntentBuilder_ setters, which write them, and
     * injectExtras_, which reads them. Renaming one side alone leaves the field at its previous
     * value.
     */
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";

    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";

    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

    /**
     * Per-activity notifier. onCreate makes it current while init_ registers this activity as its
     * listener, and each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds beans keyed by their class. It is filled only through putBean and read through
     * getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Must run before super.onCreate so the parent sees the injected services, extras and restored
     * fields already set. The listener registration goes to whichever notifier is current, which
     * onCreate has just swapped to onViewChangedNotifier_.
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
        lessonManager = LessonManager_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Each field is written only when its key is present, so a missing key keeps the field's
     * current value instead of resetting it. For example, an intent carrying only notchHeight=40
     * sets notchHeight to 40 and leaves the three push ids unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and then every field keeps its
        // value.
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
        }
    }

    /**
     * The three factories differ only in where the launch starts from, and that decides which
     * branch startForResult takes.
     */
    public static SplashActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SplashActivity_.IntentBuilder_(fragment);
    }

    public static SplashActivity_.IntentBuilder_ intent(Context context) {
        return new SplashActivity_.IntentBuilder_(context);
    }

    public static SplashActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SplashActivity_.IntentBuilder_(fragment);
    }

    /**
     * On a first launch the bundle is null and the fields keep their defaults.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState. A missing key yields
        // false for the boolean and null for the string.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * Runs the parent's update check on a background thread, so this call returns after submitting
     * the task and any result must come back through cb.
     */
    protected void checkForUpdates(final Callback<UpdateResponseDTO> cb) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SplashActivity_.super.checkForUpdates(cb);
                } catch (Throwable e) {
                    // A throwable from the parent goes to the default uncaught-exception handler
                    // of the worker thread. Every background wrapper in this class handles
                    // failures the same way.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same background pattern; nothing is returned, so the parent must report its outcome through
     * fields or later calls.
     */
    public void checkIsEuropeanCountry() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.checkIsEuropeanCountry();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs the parent's version on the main thread, so it can be invoked from the background
     * wrappers in this class. The call itself only queues the work with no delay.
     */
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Same background pattern as checkForUpdates. Because nothing is returned, anything the parent
     * produces has to reach the screen by another call, such as one of the main-thread wrappers
     * below.
     */
    public void downloadUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.downloadUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The profile result comes only through cb, since the parent's work runs on a worker thread.
     */
    public void endTutorial(final Callback<ProfileDTO> cb) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SplashActivity_.super.endTutorial(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The list is captured by reference, not copied, so changes the caller makes after this call
     * can be seen by the background task.
     */
    public void fetchPushMessages(final ArrayList<Integer> seenIds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SplashActivity_.super.fetchPushMessages(seenIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
    /**
     * Unchecked cast of whatever putBean stored under cls. It returns null for a class that was
     * never put.
     */
    public <T> T getBean(Class<T> cls) {
        return (T) beans_.get(cls);
    }

    /**
     * The language string is passed through unchanged to the parent's background run.
     */
    protected void getSampleLesson(final String language) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SplashActivity_.super.getSampleLesson(language);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The same profileDTO instance is handed to the worker thread, so the parent reads it from
     * there.
     */
    void getStudentById(ProfileDTO profileDTO) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.getStudentById(profileDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Error handling runs on the main thread, so it may be triggered from a background task.
     */
    protected void handleDktError(final DktRedirectError error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleDktError(error);
            }
        }, 0L);
    }


    /**
     * Both arguments are captured as they are at the time of the call, and the parent sees them
     * when the queued task runs.
     */
    protected void handleSampleLesson(final boolean isTeachbot, final String language) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleSampleLesson(isTeachbot, language);
            }
        }, 0L);
    }

    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    /**
     * The callback and the callbackOnEnd flag pass through unchanged. This overload is used when
     * the caller needs to know when hiding completes.
     */
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideXLoading();
            }
        }, 0L);
    }

    /**
     * Same as the callback overload of hideFullScreenLoading, but for the X loading view.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * HasViews hook that onViewChanged uses to look up views in the current layout. It returns
     * null when the id is not in that layout.
     */
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }


    /**
     * The order matters. The notifier swap makes the registration in init_ attach to this
     * activity's notifier. init_ fills the fields before the parent's onCreate. The previous
     * notifier is then restored. Only after that does setContentView inflate the layout and
     * trigger onViewChanged.
     */
    public void onCreate(Bundle bundle) {
        lkhgaakajshshjkkhgk.a(this);
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        // Puts back the notifier that was current before the swap, so later registrations
        // elsewhere do not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        // Goes through the override below, which fires notifyViewChanged and so binds the views
        // and runs setupBase.
        setContentView(R.layout.activity_splash);
    }

    /**
     * Stores the two fields under the keys that restoreSavedInstanceState reads on re-creation.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("cameraLaunched", this.cameraLaunched);
        bundle.putString("currentPhotoPath", this.currentPhotoPath);
    }

    /**
     * Runs after each setContentView. Each cast assumes the view type in the layout, and a missing
     * id leaves the field null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.loginFragment = (RelativeLayout) hasViews.internalFindViewById(R.id.loginFragment);
        this.root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        this.updateContainer = (LinearLayout) hasViews.internalFindViewById(R.id.updateContainer);
        this.loadingContainer = (LinearLayout) hasViews.internalFindViewById(R.id.loadingContainer);
        this.xeropanTitleImage = (ImageView) hasViews.internalFindViewById(R.id.xeropanTitleImage);
        this.splashContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.splashContainer);
        this.updateAvailableTitle = (TextView) hasViews.internalFindViewById(R.id.updateAvailableTitle);
        this.updateDetails = (TextView) hasViews.internalFindViewById(R.id.updateDetails);
        this.loadingText = (TextView) hasViews.internalFindViewById(R.id.loadingText);
        // The button is not kept in a field. The null check lets a layout without it skip the
        // listener.
        View updateButton = hasViews.internalFindViewById(R.id.updateButton);
        if (updateButton != null) {
            updateButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Forwards the click to the parent's handler on the main thread, where click
                    // events arrive.
                    SplashActivity_.this.updateButtonClicked();
                }
            });
        }
        // Called last so the parent's setup sees all view fields already bound.
        setupBase();
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    public <T> void putBean(Class<T> cls, T bean) {
        this.beans_.put(cls, bean);
    }

    /**
     * The restart runs on the main thread with the given language code.
     */
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.restartApp(languageCode);
            }
        }, 0L);
    }

    /**
     * All three setContentView overloads notify after the parent has set the layout. Any later
     * layout change therefore rebinds the fields and runs setupBase again.
     */
    public void setContentView(int i) {
        super.setContentView(i);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads extras from the new intent. Keys missing from it keep their earlier values; for
     * example, a new intent with only chatPushId leaves notchHeight as set by the first launch.
     */
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * The two setOption overloads differ only in the value type, and both run the parent on a
     * worker thread with the result delivered through callback.
     */
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SplashActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SplashActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The splash layout is set up on the main thread, driven by the update flag the caller passes
     * in.
     */
    void setupSplashscreen(final boolean updateAvailable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.setupSplashscreen(updateAvailable);
            }
        }, 0L);
    }

    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * Like the other show methods here, it only queues the parent's screen change on the main
     * thread.
     */
    public void showLanguageAndLevelChooser() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showLanguageAndLevelChooser();
            }
        }, 0L);
    }

    public void showLevelChooser() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showLevelChooser();
            }
        }, 0L);
    }

    public void showLogin() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showLogin();
            }
        }, 0L);
    }

    /**
     * The notification object is handed as-is to the parent's main-thread display.
     */
    public void showNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showNotification(notificationDTO);
            }
        }, 0L);
    }

    public void showProOffer() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showProOffer();
            }
        }, 0L);
    }

    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showPushes();
            }
        }, 0L);
    }

    public void showXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.showXLoading();
            }
        }, 0L);
    }

    /**
     * The existingUser flag is captured at call time and passed to the parent's main-thread start.
     */
    public void startGame(final boolean existingUser) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.startGame(existingUser);
            }
        }, 0L);
    }

    /**
     * Same background pattern with no arguments or result.
     */
    void trackAppOpen() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    SplashActivity_.super.trackAppOpen();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The notification id is sent to the parent's status update on a worker thread.
     */
    protected void updateNotificationStatus(final int notificationId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SplashActivity_.super.updateNotificationStatus(notificationId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds intents that target SplashActivity_. It remembers which fragment, if any, it was
     * created from, so startForResult can launch from that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        /**
         * Each setter writes one int extra under the key that injectExtras_ reads, and returns the
         * builder for chaining.
         */
        public SplashActivity_.IntentBuilder_ chatPushId(int i) {
            return super.extra(SplashActivity_.CHAT_PUSH_ID_EXTRA, i);
        }

        public SplashActivity_.IntentBuilder_ notchHeight(int i) {
            return super.extra(SplashActivity_.NOTCH_HEIGHT_EXTRA, i);
        }

        public SplashActivity_.IntentBuilder_ notificationIdFromPush(int i) {
            return super.extra(SplashActivity_.NOTIFICATION_ID_FROM_PUSH_EXTRA, i);
        }

        public SplashActivity_.IntentBuilder_ pushNotificationId(int i) {
            return super.extra(SplashActivity_.PUSH_NOTIFICATION_ID_EXTRA, i);
        }

        /**
         * Chooses the launcher in a fixed order: the support fragment first, then the platform
         * fragment, then an activity context, and finally a plain context.
         */
        @Override // org.androidannotations.api.builder.ActivityIntentBuilder
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragment = this.fragmentSupport_;
            if (fragment != null) {
                // The support-fragment launch passes only the intent and request code.
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment2 = this.fragment_;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so requestCode plays no
                        // part here. For example, a builder made from an application context
                        // starts the activity with the options only.
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            // Wraps the builder's context so the caller can chain post-start steps.
            return new PostActivityStarter(this.context);
        }
    }
}
