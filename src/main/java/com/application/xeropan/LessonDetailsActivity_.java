/*
 * Launches, sets up and restores the lesson details screen as a subclass of LessonDetailsActivity,
 * and runs selected superclass methods on the main thread or a background thread. In onCreate the
 * service singletons and intent extras are set before the superclass onCreate runs, saved state
 * then overwrites the extras, and the layout is set only afterwards. Setting the layout fires
 * onViewChanged, which looks up the views and the title bar fragment and then calls setupBase()
 * and init(). Callers launch the screen through intent(...) and the chainable setters of
 * IntentBuilder_, whose keys are the same strings injectExtras_ reads back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxMainButtonView;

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

/**
 * Final subclass that the screen is launched as, so that LessonDetailsActivity's fields are filled
 * and its threaded methods are routed before any superclass logic uses them.
 */
public final class LessonDetailsActivity_ extends LessonDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Intent extra keys; each value equals the literal that the matching builder setter writes and
     * that injectExtras_ reads, so changing a literal in only one of those places means the extra
     * is never read back.
     */
    public static final String ASSIGNMENT_ID_EXTRA = "assignmentId";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public static final String CLASS_ROOM_CODE_EXTRA = "classRoomCode";
    public static final String EXPRESSION_LEARNER_LESSON_ID_FOR_CHATBOT_EXTRA = "expressionLearnerLessonIdForChatbot";
    public static final String LESSON_COMPLETED_EXTRA = "lessonCompleted";
    public static final String LESSON_ID_EXTRA = "lessonId";
    public static final String LESSON_LOCKED_EXTRA = "lessonLocked";
    public static final String LESSON_NAME_EXTRA = "lessonName";
    public static final String LESSON_TYPE_EXTRA = "lessonType";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String PARENT_REQUEST_CODE_EXTRA = "parentRequestCode";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String SHOW_CLASS_MATES_RESULTS_EXTRA = "showClassMatesResults";
    public static final String SHOW_SOLVE_PREV_LESSONS_POPUP_EXTRA = "showSolvePrevLessonsPopup";
    public static final String THEMATIC_ID_EXTRA = "thematicId";
    /**
     * Collects the listeners registered during init_ and tells them about the views each time one
     * of the setContentView overrides runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store of helper instances keyed by their class, read and written only through
     * getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    /**
     * Chainable builder for the launch intent; it holds at most one fragment, chosen by the
     * constructor, and startForResult uses that fragment to start the screen.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        /**
         * Takes its context from fragment.getActivity(), so the fragment needs to be attached to
         * an activity when the builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LessonDetailsActivity_.class);
            this.fragment_ = fragment;
        }

        /**
         * Same as the platform fragment form, but a result is later delivered to this support
         * fragment's onActivityResult.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), LessonDetailsActivity_.class);
            this.fragmentSupport_ = fragmentSupport;
        }

        /**
         * Plain context form; no fragment is kept, so startForResult decides by whether the
         * context is an Activity.
         */
        public IntentBuilder_(Context context) {
            super(context, LessonDetailsActivity_.class);
        }

        /**
         * Each setter writes one extra and returns this builder, so calls chain; setting the same
         * key twice keeps the last value.
         */
        public IntentBuilder_ notificationIdFromPush(int value) {
            return (IntentBuilder_) super.extra("notificationIdFromPush", value);
        }

        public IntentBuilder_ notchHeight(int value) {
            return (IntentBuilder_) super.extra("notchHeight", value);
        }

        public IntentBuilder_ pushNotificationId(int value) {
            return (IntentBuilder_) super.extra("notification_id_key", value);
        }

        public IntentBuilder_ chatPushId(int value) {
            return (IntentBuilder_) super.extra("chat_push_id_key", value);
        }

        public IntentBuilder_ showSolvePrevLessonsPopup(boolean value) {
            return (IntentBuilder_) super.extra("showSolvePrevLessonsPopup", value);
        }

        public IntentBuilder_ assignmentId(String value) {
            return (IntentBuilder_) super.extra("assignmentId", value);
        }

        public IntentBuilder_ expressionLearnerLessonIdForChatbot(int value) {
            return (IntentBuilder_) super.extra("expressionLearnerLessonIdForChatbot", value);
        }

        public IntentBuilder_ lessonCompleted(boolean value) {
            return (IntentBuilder_) super.extra("lessonCompleted", value);
        }

        public IntentBuilder_ lessonLocked(boolean value) {
            return (IntentBuilder_) super.extra("lessonLocked", value);
        }

        public IntentBuilder_ lessonId(int value) {
            return (IntentBuilder_) super.extra("lessonId", value);
        }

        public IntentBuilder_ parentRequestCode(int value) {
            return (IntentBuilder_) super.extra("parentRequestCode", value);
        }

        public IntentBuilder_ lessonName(String value) {
            return (IntentBuilder_) super.extra("lessonName", value);
        }

        /**
         * The enum is stored as a Serializable, and injectExtras_ casts it back with
         * getSerializable.
         */
        public IntentBuilder_ lessonType(LessonType value) {
            return (IntentBuilder_) super.extra("lessonType", value);
        }

        public IntentBuilder_ showClassMatesResults(boolean value) {
            return (IntentBuilder_) super.extra("showClassMatesResults", value);
        }

        public IntentBuilder_ classRoomCode(String value) {
            return (IntentBuilder_) super.extra("classRoomCode", value);
        }

        public IntentBuilder_ thematicId(int value) {
            return (IntentBuilder_) super.extra("thematicId", value);
        }

        /**
         * Chooses the starter in a fixed order: support fragment, then platform fragment, then an
         * Activity context, and only then a bare context.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (this.fragmentSupport_ != null) {
                // Starting through the fragment sends the result to that fragment rather than to
                // its host activity.
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                // ActivityCompat forwards lastOptions, such as transition options, where the
                // platform supports them.
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                // A context that is not an Activity cannot receive results, so the intent is
                // started without the request code and no result comes back.
                this.context.startActivity(this.intent, this.lastOptions);
            }
            // Returned so the caller can chain follow-up steps on the same context, such as a
            // transition animation.
            return new PostActivityStarter(this.context);
        }
    }

    /**
     * Fills the superclass fields before super.onCreate, so the superclass onCreate already sees
     * services, extras and restored state.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier that is current at this moment, which onCreate
        // has just set to onViewChangedNotifier_; called from anywhere else, the listener would go
        // to another notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(this);
        this.userActionManager = UserActionManager_.getInstance_(this);
        this.audioManager = XAudioManager_.getInstance_(this);
        this.webServerService = WebServerService_.getInstance_(this);
        this.classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        this.classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        this.errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        this.sessionManager = SessionManager_.getInstance_(this);
        this.tooltipManager = TooltipManager_.getInstance_(this);
        this.lessonManager = LessonManager_.getInstance_(this);
        // Extras are applied first and saved state second, so after recreation the saved value
        // wins; for example, lessonCompleted false in the intent but true in the bundle ends up
        // true.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies only the extras that are present; a missing key leaves the field unchanged, so it
     * keeps its default or an earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its current value.
        if (extras_ != null) {
            if (extras_.containsKey("notificationIdFromPush")) {
                this.notificationIdFromPush = extras_.getInt("notificationIdFromPush");
            }
            if (extras_.containsKey("notchHeight")) {
                this.notchHeight = extras_.getInt("notchHeight");
            }
            if (extras_.containsKey("notification_id_key")) {
                this.pushNotificationId = extras_.getInt("notification_id_key");
            }
            if (extras_.containsKey("chat_push_id_key")) {
                this.chatPushId = extras_.getInt("chat_push_id_key");
            }
            if (extras_.containsKey("showSolvePrevLessonsPopup")) {
                this.showSolvePrevLessonsPopup = extras_.getBoolean("showSolvePrevLessonsPopup");
            }
            if (extras_.containsKey("assignmentId")) {
                this.assignmentId = extras_.getString("assignmentId");
            }
            if (extras_.containsKey("expressionLearnerLessonIdForChatbot")) {
                this.expressionLearnerLessonIdForChatbot = extras_.getInt("expressionLearnerLessonIdForChatbot");
            }
            if (extras_.containsKey("lessonCompleted")) {
                this.lessonCompleted = extras_.getBoolean("lessonCompleted");
            }
            if (extras_.containsKey("lessonLocked")) {
                this.lessonLocked = extras_.getBoolean("lessonLocked");
            }
            if (extras_.containsKey("lessonId")) {
                this.lessonId = extras_.getInt("lessonId");
            }
            if (extras_.containsKey("parentRequestCode")) {
                this.parentRequestCode = extras_.getInt("parentRequestCode");
            }
            if (extras_.containsKey("lessonName")) {
                this.lessonName = extras_.getString("lessonName");
            }
            if (extras_.containsKey("lessonType")) {
                // The cast assumes the extra was written as a LessonType, as the lessonType
                // builder setter does; anything else under this key fails here.
                this.lessonType = (LessonType) extras_.getSerializable("lessonType");
            }
            if (extras_.containsKey("showClassMatesResults")) {
                this.showClassMatesResults = extras_.getBoolean("showClassMatesResults");
            }
            if (extras_.containsKey("classRoomCode")) {
                this.classRoomCode = extras_.getString("classRoomCode");
            }
            if (extras_.containsKey("thematicId")) {
                this.thematicId = extras_.getInt("thematicId");
            }
        }
    }

    /**
     * Entry points for building the launch intent; pick the fragment overloads when the result
     * should return to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * The order matters: the notifier swap must wrap init_ so registration reaches
     * onViewChangedNotifier_, and the previous notifier is put back so later registrations
     * elsewhere are not captured.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only after super.onCreate returns, so view fields are still null while
        // the superclass onCreate runs.
        setContentView((int) R.layout.activity_lesson_details);
    }

    /**
     * Every setContentView override notifies the listener, so each layout change runs
     * onViewChanged again, including setupBase() and init().
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent updates only the keys it carries; for example, an intent with only lessonId 7
     * changes lessonId and leaves lessonName from the earlier intent.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Looks up the title bar fragment through the support fragment manager by its layout id; it
     * returns null if no fragment has that id.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Saves the lesson fields plus cameraLaunched, currentPhotoPath and lessonInfo, which no extra
     * supplies; notificationIdFromPush, notchHeight, pushNotificationId and chatPushId are not
     * saved, so after recreation they come only from the intent extras.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", this.cameraLaunched);
        outState.putString("currentPhotoPath", this.currentPhotoPath);
        outState.putBoolean("showSolvePrevLessonsPopup", this.showSolvePrevLessonsPopup);
        outState.putString("assignmentId", this.assignmentId);
        outState.putInt("expressionLearnerLessonIdForChatbot", this.expressionLearnerLessonIdForChatbot);
        outState.putBoolean("lessonCompleted", this.lessonCompleted);
        outState.putBoolean("lessonLocked", this.lessonLocked);
        outState.putInt("lessonId", this.lessonId);
        outState.putInt("parentRequestCode", this.parentRequestCode);
        outState.putString("lessonName", this.lessonName);
        outState.putSerializable("lessonType", this.lessonType);
        outState.putSerializable("lessonInfo", this.lessonInfo);
        outState.putBoolean("showClassMatesResults", this.showClassMatesResults);
        outState.putString("classRoomCode", this.classRoomCode);
        outState.putInt("thematicId", this.thematicId);
    }

    /**
     * Reads every key without checking it, so a key absent from the bundle yields 0, false or null
     * and overwrites the value injectExtras_ just set.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
            this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            this.showSolvePrevLessonsPopup = savedInstanceState.getBoolean("showSolvePrevLessonsPopup");
            this.assignmentId = savedInstanceState.getString("assignmentId");
            this.expressionLearnerLessonIdForChatbot = savedInstanceState.getInt("expressionLearnerLessonIdForChatbot");
            this.lessonCompleted = savedInstanceState.getBoolean("lessonCompleted");
            this.lessonLocked = savedInstanceState.getBoolean("lessonLocked");
            this.lessonId = savedInstanceState.getInt("lessonId");
            this.parentRequestCode = savedInstanceState.getInt("parentRequestCode");
            this.lessonName = savedInstanceState.getString("lessonName");
            this.lessonType = (LessonType) savedInstanceState.getSerializable("lessonType");
            // lessonInfo has to be Serializable for the save above to work; the cast assumes the
            // stored object is a LessonInfoDTO.
            this.lessonInfo = (LessonInfoDTO) savedInstanceState.getSerializable("lessonInfo");
            this.showClassMatesResults = savedInstanceState.getBoolean("showClassMatesResults");
            this.classRoomCode = savedInstanceState.getString("classRoomCode");
            this.thematicId = savedInstanceState.getInt("thematicId");
        }
    }

    /**
     * Called after each content change; each lookup returns null when the current layout lacks
     * that id, so these fields match whatever layout was set last.
     */
    public void onViewChanged(HasViews hasViews) {
        this.titleBarContainer = (FrameLayout) hasViews.internalFindViewById(R.id.titleBarContainer);
        this.shopContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.shopContainer);
        this.scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        this.root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        this.startLessonButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.startLessonButton);
        this.resultContainer = (LinearLayout) hasViews.internalFindViewById(R.id.resultContainer);
        this.ratingContainer = (FrameLayout) hasViews.internalFindViewById(R.id.ratingContainer);
        this.skillsContainer = (FrameLayout) hasViews.internalFindViewById(R.id.skillsContainer);
        this.expressionsContainer = (FrameLayout) hasViews.internalFindViewById(R.id.expressionsContainer);
        this.studentGroupContainer = (FrameLayout) hasViews.internalFindViewById(R.id.studentGroupContainer);
        this.classMatesGroupContainer = (FrameLayout) hasViews.internalFindViewById(R.id.classMatesGroupContainer);
        this.bottomGap = hasViews.internalFindViewById(R.id.bottomGap);
        // The title bar is a fragment declared in the layout, so it is found through the fragment
        // manager rather than as a view.
        this.titleBar = (TitleBar) findSupportFragmentById(R.id.titleBar);
        // setupBase() and init() run only once the views above are assigned, so they can use them.
        setupBase();
        init();
    }

    /**
     * Posts the superclass bind to the main thread, so it can be called from the background
     * fetches; the call returns before binding happens.
     */
    protected void bind(final LessonInfoDTO lessonInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.bind(lessonInfo);
            }
        }, 0);
    }

    /**
     * Runs the superclass work on the background executor; the caller returns at once and any
     * result has to come back through the main-thread wrappers.
     */
    public void fetchPushMessages(final ArrayList<Integer> notificationIdList) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.fetchPushMessages(notificationIdList);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    /**
     * Runs the superclass call on the background executor; the callback runs after the caller has
     * returned.
     */
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.endTutorial(callback);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    /**
     * Runs the superclass fetch off the main thread; the screen is updated later through bind or
     * the loading wrappers.
     */
    void fetchLesson(final int lessonId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.fetchLesson(lessonId);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    /**
     * Background fetch of the lesson info; rebind is passed through unchanged to the superclass
     * call.
     */
    void fetchLessonInfo(final int lessonId, final boolean rebind) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.fetchLessonInfo(lessonId, rebind);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    /**
     * Posts to the main thread, so the loading view is hidden later, not during the call.
     */
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    /**
     * Both arguments are captured and passed as-is when the posted task runs on the main thread.
     */
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    /**
     * Same posting to the main thread as the full-screen variant, for the XLoading indicator.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    /**
     * The int and String overloads both run on the background executor; the callback is passed
     * through unchanged.
     */
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.setOption(key, value, callback);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonDetailsActivity_.super.setOption(key, value, callback);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread thread = Thread.currentThread();
                    Throwable th2 = th;
                    handler.uncaughtException(thread, th2);
                }
            }
        });
    }

    /**
     * UI change posted to the main thread, so it is safe to call from background tasks.
     */
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    /**
     * Both showFullScreenLoading overloads post to the main thread; fadeInDuration and alpha are
     * passed through unchanged.
     */
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    /**
     * The notification is captured and shown on the main thread after this call returns.
     */
    public void showNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.showNotification(notificationDTO);
            }
        }, 0);
    }

    /**
     * Posted to the main thread, so it can follow fetchPushMessages running in the background.
     */
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.showPushes();
            }
        }, 0);
    }

    /**
     * Runs on the main thread after the current task ends rather than inside the calling code.
     */
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.checkNotifications();
            }
        }, 0);
    }

    /**
     * Queued on the main thread; work the caller does after this call still runs before the
     * restart starts.
     */
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LessonDetailsActivity_.super.restartApp(languageCode);
            }
        }, 0);
    }

    /**
     * Unchecked cast of whatever was stored under tClass; returns null if nothing was put under
     * that class.
     */
    public <T> T getBean(Class<T> tClass) {
        return (T) this.beans_.get(tClass);
    }

    /**
     * Replaces any earlier instance stored under the same class.
     */
    public <T> void putBean(Class<T> tClass, T t) {
        this.beans_.put(tClass, t);
    }

    /**
     * Used by onViewChanged; the result is cast to the caller's type, so a wrong id or type fails
     * when the value is used.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
