/*
 * Extends SettingsActivity with AndroidAnnotations wiring. On creation it fills the superclass's
 * service fields from singleton factories and reads launch extras and restored state. After the
 * layout is set, it binds every view and fragment field and then calls setupBase and init. Most
 * overridden methods do no work of their own: they send the superclass implementation either to
 * the main thread through UiThreadExecutor or to a worker through BackgroundExecutor, so callers
 * on any thread reach the right one. Two fields survive recreation through instance state, and the
 * nested IntentBuilder_ builds the launching Intent with the same extra keys that injectExtras_
 * reads.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.SettingsLoginFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.GoogleApiManager_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.SettingLinkView;
import com.application.xeropan.views.SettingToggleView;
import com.application.xeropan.views.SettingsHeaderView;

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

public final class SettingsActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys. Each must equal the literal string that the matching builder method below
     * passes to extra(), because injectExtras_ copies a value only when its key is present.
     */
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Private notifier that collects this activity as a listener during init_. On each
     * setContentView it calls onViewChanged so the view fields are rebound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance registry behind getBean and putBean, keyed by class, so it holds at most one
     * bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Looks up fragments declared in the layout through the support FragmentManager and returns
     * null when no fragment has that id.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Runs before super.onCreate, so the superclass's onCreate already sees every service field
     * and extra filled in. registerOnViewChangedListener attaches to whichever notifier is
     * current, which onCreate has just swapped to onViewChangedNotifier_.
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
        googleApiManager = GoogleApiManager_.getInstance_(this);
        salesFlowManager = SalesFlowManager_.getInstance_(this);
        resourceManager = ResourceManager_.getInstance_(this);
        analyticsManager = AnalyticsManager_.getInstance_(this);
        // Extras and saved state fill separate fields, so the order of these two calls does not
        // change the result.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, every extra-backed field keeps its current value.
        if (extras_!= null) {
            // Each key is copied only when present, so a missing key leaves the field as it was
            // instead of resetting it to 0. For example, an intent built with notchHeight(24)
            // alone sets notchHeight to 24 and touches no other field.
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
     * Entry points for launching this activity: chain extra setters on the returned builder, then
     * start it.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    public static SettingsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingsActivity_.IntentBuilder_(supportFragment);
    }

    public static SettingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SettingsActivity_.IntentBuilder_(fragment);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start passes null, which leaves cameraLaunched and currentPhotoPath at their
        // field defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Keys must match those written in onSaveInstanceState. A missing key yields false and
        // null.
        cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * Hands the superclass version to UiThreadExecutor with no delay, so it runs on the main
     * thread even when a background task calls it. The caller does not wait for it to finish.
     */
    @Override
    void bindSettings() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.bindSettings();
            }
        }, 0);
    }

    /**
     * Same main-thread dispatch as bindSettings, so view work in the superclass is never run on a
     * worker.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.checkNotifications();
            }
        }, 0);
    }

    /**
     * Dispatched to the main thread like the other UI-facing overrides, so it may be called from a
     * background callback.
     */
    @Override
    protected void clearUserAndLogOut() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.clearUserAndLogOut();
            }
        }, 0);
    }

    /**
     * Runs the superclass version on a BackgroundExecutor worker and returns at once. Any
     * Throwable thrown there goes to the default uncaught exception handler rather than back to
     * the caller.
     */
    @Override
    protected void deleteProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.deleteProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The student argument is captured by the Runnable and handed unchanged to the superclass on
     * the main thread.
     */
    @Override
    void doOnSuccessFullJoin(Student student) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.doOnSuccessFullJoin(student);
            }
        }, 0);
    }

    /**
     * Worker-thread dispatch: the callback is passed through unchanged, and this method returns
     * before the superclass call starts.
     */
    @Override
    public void endTutorial(Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs on a worker with the same Throwable routing as deleteProfile. The list is passed by
     * reference, so changes the caller makes before the task runs are visible to it.
     */
    @Override
    public void fetchPushMessages(ArrayList<Integer> fallbackNotifications) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.fetchPushMessages(fallbackNotifications);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Worker-thread dispatch. Results must come back through one of the main-thread methods such
     * as bindSettings, since this call returns nothing.
     */
    @Override
    void fetchSettings() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.fetchSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Returns the bean stored under exactly this class, or null when none was put. The cast is
     * unchecked, so a mismatched type fails only where the result is used.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Both hideFullScreenLoading overloads and hideXLoading are sent to the main thread, so
     * loading views are only touched there.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    /**
     * The callback and delayed flag are captured and forwarded unchanged to the superclass on the
     * main thread.
     */
    @Override
    public void hideFullScreenLoading(PulseLoadingView.DoneCallback callback, boolean delayed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.hideFullScreenLoading(callback, delayed);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(PulseLoadingView.DoneCallback callback, boolean delayed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.hideXLoading(callback, delayed);
            }
        }, 0);
    }

    /**
     * Lets onViewChanged resolve views through the HasViews interface. Because the cast is
     * unchecked, a view of the wrong type throws ClassCastException at the assignment in
     * onViewChanged, and an id absent from the layout gives null.
     */
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Worker-thread dispatch with the same Throwable routing as the other background overrides.
     */
    @Override
    void invalidateFcmToken() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.invalidateFcmToken();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The three notify methods run on the main thread, so a background call may invoke them to
     * update the screen.
     */
    @Override
    public void notifyEmailChange(ProfileDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.notifyEmailChange(user);
            }
        }, 0);
    }

    @Override
    public void notifyOptionWasSet(String name, OptionsDTO options) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.notifyOptionWasSet(name, options);
            }
        }, 0);
    }

    @Override
    public void notifyRefreshUser(UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.notifyRefreshUser(user);
            }
        }, 0);
    }

    /**
     * Order matters. The notifier swap must come before init_ so this activity registers with
     * onViewChangedNotifier_. The previous notifier is restored after super.onCreate.
     * setContentView comes last, so the view fields are still null during super.onCreate and are
     * first bound when it fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_settings);
    }

    /**
     * Writes the two fields that restoreSavedInstanceState_ reads back, after the superclass has
     * saved its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Called after each setContentView. It rebinds every view field from the current content, then
     * the two layout fragments, and only then calls setupBase and init, which can therefore rely
     * on all of these fields. Ids missing from the current layout leave their fields null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        chooseLanguage = ((SettingLinkView) hasViews.internalFindViewById(R.id.chooseLanguage));
        lessonSounds = ((SettingToggleView) hasViews.internalFindViewById(R.id.lessonSounds));
        playAudioInSlowMode = ((SettingToggleView) hasViews.internalFindViewById(R.id.playAudioInSlowMode));
        motivationInTest = ((SettingToggleView) hasViews.internalFindViewById(R.id.motivationInTest));
        optionalAdaptiveTesting = ((SettingToggleView) hasViews.internalFindViewById(R.id.optionalAdaptiveTesting));
        dailyRoutine = ((SettingLinkView) hasViews.internalFindViewById(R.id.dailyRoutine));
        joinToClassroom = ((SettingLinkView) hasViews.internalFindViewById(R.id.joinToClassroom));
        promotionCode = ((SettingLinkView) hasViews.internalFindViewById(R.id.promotionCode));
        supportHeader = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.supportHeader));
        questionnaire = ((SettingLinkView) hasViews.internalFindViewById(R.id.questionnaire));
        surveySeparator = ((View) hasViews.internalFindViewById(R.id.surveySeparator));
        rateUs = ((SettingLinkView) hasViews.internalFindViewById(R.id.rateUs));
        rateUsSeparator = ((View) hasViews.internalFindViewById(R.id.rateUsSeparator));
        facebookShare = ((SettingLinkView) hasViews.internalFindViewById(R.id.facebookShare));
        facebookShareSeparator = ((View) hasViews.internalFindViewById(R.id.facebookShareSeparator));
        facebookLike = ((SettingLinkView) hasViews.internalFindViewById(R.id.facebookLike));
        facebookLikeSeparator = ((View) hasViews.internalFindViewById(R.id.facebookLikeSeparator));
        eMail = ((SettingLinkView) hasViews.internalFindViewById(R.id.eMail));
        memorySeparator = ((LinearLayout) hasViews.internalFindViewById(R.id.memorySeparator));
        knowledgeBase = ((SettingLinkView) hasViews.internalFindViewById(R.id.knowledgeBase));
        blog = ((SettingLinkView) hasViews.internalFindViewById(R.id.blog));
        privacyPolicy = ((SettingLinkView) hasViews.internalFindViewById(R.id.privacyPolicy));
        termsAndConditions = ((SettingLinkView) hasViews.internalFindViewById(R.id.termsAndConditions));
        versionHistory = ((SettingLinkView) hasViews.internalFindViewById(R.id.versionHistory));
        mainRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainRoot));
        deleteCache = ((SettingLinkView) hasViews.internalFindViewById(R.id.deleteCache));
        logout = ((SettingLinkView) hasViews.internalFindViewById(R.id.logout));
        deleteProfile = ((SettingLinkView) hasViews.internalFindViewById(R.id.deleteProfile));
        deleteProfileSeparator = ((View) hasViews.internalFindViewById(R.id.deleteProfileSeparator));
        emailSeparator = ((View) hasViews.internalFindViewById(R.id.emailSeparator));
        privacyPolicySeparator = ((View) hasViews.internalFindViewById(R.id.privacyPolicySeparator));
        termsAndConditionsSeparator = ((View) hasViews.internalFindViewById(R.id.termsAndConditionsSeparator));
        userIdLabel = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.userIdLabel));
        buildLabel = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.buildLabel));
        memoryLabel = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.memoryLabel));
        versionLabel = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.versionLabel));
        scrollableRoot = ((ScrollView) hasViews.internalFindViewById(R.id.scrollableRoot));
        loadingView = ((View) hasViews.internalFindViewById(R.id.loadingView));
        settingsFooter = ((TextView) hasViews.internalFindViewById(R.id.settingsFooter));
        emailAddress = ((SettingsHeaderView) hasViews.internalFindViewById(R.id.emailAddress));
        optionalAdaptiveTestingDivider = ((View) hasViews.internalFindViewById(R.id.optionalAdaptiveTestingDivider));
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        loginFragment = ((SettingsLoginFragment) findSupportFragmentById(R.id.loginFragment));
        setupBase();
        init();
    }

    /**
     * Replaces any bean already stored for the same class.
     */
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Worker-thread dispatch. It returns immediately, so any refreshed user must be delivered
     * through notifyRefreshUser or another main-thread method.
     */
    @Override
    public void refreshUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.refreshUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The language code is captured and forwarded to the superclass on the main thread.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.restartApp(languageCode);
            }
        }, 0);
    }

    /**
     * All three overloads notify only after the superclass has installed the content, so
     * onViewChanged always finds the new views. Calling any of them again rebinds the fields and
     * reruns setupBase and init.
     */
    @Override
    public void setContentView(int layoutResID) {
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
     * Re-reads extras from the new intent. Keys absent from it keep the values set by the earlier
     * intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each of the three setOption overloads runs its superclass version on a worker and passes
     * name, value and callback through unchanged.
     */
    @Override
    public void setOption(String optionName, int optionValue, Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.setOption(optionName, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(String optionName, String optionValue, Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.setOption(optionName, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(String optionName, boolean optionValue) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.setOption(optionName, optionValue);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The remaining show methods all run on the main thread, as they display views or popups.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(int resID, float v) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showFullScreenLoading(resID, v);
            }
        }, 0);
    }

    @Override
    public void showManualJoinToClassroomPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showManualJoinToClassroomPopup();
            }
        }, 0);
    }

    @Override
    public void showNotification(NotificationDTO pushNotifications) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showNotification(pushNotifications);
            }
        }, 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_.super.showPushes();
            }
        }, 0);
    }

    /**
     * Worker-thread dispatch with the same Throwable routing as the other background overrides.
     */
    @Override
    public void updateEmail(String email) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.SettingsActivity_.super.updateEmail(email);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds an explicit Intent for this activity. The fragment recorded by the constructor
     * decides, in startForResult, which object starts it, so that results return to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * Takes the context from the fragment's activity, so the fragment must be attached when
         * the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Key must stay equal to NOTCH_HEIGHT_EXTRA. If the two differ, the value is dropped
         * without error.
         */
        public SettingsActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public SettingsActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        /**
         * Stored under notification_id_key, the same key as PUSH_NOTIFICATION_ID_EXTRA, not under
         * the method's name.
         */
        public SettingsActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra("notification_id_key", pushNotificationId);
        }

        public SettingsActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

        /**
         * Picks the starter in a fixed order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. A non-Activity context, such as an Application,
         * can only call startActivity, so requestCode is ignored there and no result is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if ((context instanceof Activity)) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
