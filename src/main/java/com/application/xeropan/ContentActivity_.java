/*
 * Subclass of ContentActivity that fills in its collaborators, launch extras, saved state and
 * views, and moves many superclass methods onto the main thread or a background thread. In
 * onCreate it installs its own view-change notifier, fetches the helper singletons, copies the
 * intent extras into superclass fields and restores the camera state, and only then calls
 * super.onCreate. Setting the content layout afterwards fires onViewChanged, which binds the view
 * fields and then calls setupBase and initMain. From getLanguageProfile onward, each override
 * wraps the superclass call: UI work is posted through UiThreadExecutor, and data or network work
 * goes through BackgroundExecutor. The nested IntentBuilder_ writes extras under the same keys
 * that injectExtras_ reads back, and it starts the activity from a context or a fragment.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.tests.TestMotivationController_;
import com.application.xeropan.tests.TestViewPager;
import com.application.xeropan.tests.TestVolumeHelper_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.ToastHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.LoadingIconView;
import com.application.xeropan.views.ProgressBar.ContentProgressBarView;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import retrofit.RetrofitError;

public final class ContentActivity_ extends ContentActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier (this activity, in init_).
     * Every setContentView overload fires it, so onViewChanged rebinds the view fields each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for putBean and getBean, keyed by the bean's class; a second put for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Intent extra keys. Each key is written by the matching IntentBuilder_ method and read by
     * injectExtras_, so the key and the value type must agree on both sides; for example, ID_EXTRA
     * is put as an int and read back with getInt.
     */
    public final static String ASSIGNMENT_ID_EXTRA = "assignmentId";

    /**
     * The key string differs from the constant's name, so anyone building an Intent by hand must
     * use the constant rather than derive the key from the name.
     */
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

    public final static String CLASS_CODE_EXTRA = "classCode";

    public final static String EXPRESSION_CATEGORY_EXTRA = "expressionCategory";

    public final static String ID_EXTRA = "id";

    public final static String ISLAND_ID_EXTRA = "islandId";

    public final static String LESSON_EXTRA = "lesson";

    public final static String LESSON_TYPE_EXTRA = "lessonType";

    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";

    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";

    public final static String PLACEMENT_TEST_EXTRA = "placementTest";

    /**
     * Like CHAT_PUSH_ID_EXTRA, its string does not follow from the constant's name; it is read
     * with getInt, so it must be put as an int.
     */
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

    public final static String SAMPLE_LESSON_ID_EXTRA = "sampleLessonId";

    public final static String SAMPLE_LESSON_LANGUAGE_CODE_EXTRA = "sampleLessonLanguageCode";

    public final static String SHOW_CLASS_MATES_RESULTS_EXTRA = "showClassMatesResults";

    public final static String START_FROM_CONTENT_START_EXTRA = "startFromContentStart";

    public final static String THEMATIC_ID_EXTRA = "thematicId";

    public final static String TITLE_EXTRA = "title";

    public final static String UNKNOWN_EXPRESSION_EXERCISE_EXTRA = "unknownExpressionExercise";

    /**
     * Looks the fragment up in the support FragmentManager, so it can only find it once the layout
     * holding that id is in place; when nothing is attached there it returns null, and the
     * caller's cast stores null.
     */
    private Fragment findSupportFragmentById(int id) {
        return ((getSupportFragmentManager().findFragmentById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the listener registered inside init_ lands in
        // onViewChangedNotifier_ and not in whatever notifier was current; the previous one is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the helpers, extras and restored state are already in the
        // fields when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate goes through the overridden setContentView,
        // which triggers onViewChanged to bind the views and call setupBase and initMain.
        setContentView(R.layout.content_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the superclass's collaborator fields from their getInstance_ factories, passing
        // this activity as the context.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        testVolumeHelper = TestVolumeHelper_.getInstance_(this);
        resourceManager = ResourceManager_.getInstance_(this);
        lessonManager = LessonManager_.getInstance_(this);
        analyticsManager = AnalyticsManager_.getInstance_(this);
        tooltipManager = TooltipManager_.getInstance_(this);
        testMotivationController = TestMotivationController_.getInstance_(this, null);
        toastHelper = ToastHelper_.getInstance_(this);
        // Extras are read before saved state; the two steps write different fields, so neither
        // overwrites the other.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        // getExtras returns null when the intent has no extras; every field then keeps its
        // existing value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is assigned only when its key is present. An absent key leaves the
            // superclass default in place, or, after setIntent, the value from the previous
            // intent, instead of resetting it.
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
            if (extras_.containsKey(SAMPLE_LESSON_LANGUAGE_CODE_EXTRA)) {
                sampleLessonLanguageCode = extras_.getString(SAMPLE_LESSON_LANGUAGE_CODE_EXTRA);
            }
            if (extras_.containsKey(SAMPLE_LESSON_ID_EXTRA)) {
                sampleLessonId = extras_.getInt(SAMPLE_LESSON_ID_EXTRA);
            }
            if (extras_.containsKey(LESSON_EXTRA)) {
                // Object-typed extras are read with getSerializable and a cast, so a value of
                // another type under this key fails with ClassCastException here, during onCreate.
                lesson = ((LessonDTO) extras_.getSerializable(LESSON_EXTRA));
            }
            if (extras_.containsKey(LESSON_TYPE_EXTRA)) {
                lessonType = ((LessonType) extras_.getSerializable(LESSON_TYPE_EXTRA));
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getInt(ID_EXTRA);
            }
            if (extras_.containsKey(ISLAND_ID_EXTRA)) {
                // Read as a boxed Integer through getSerializable, unlike the int extras, so a
                // null islandId put by the builder arrives as null rather than 0.
                islandId = ((Integer) extras_.getSerializable(ISLAND_ID_EXTRA));
            }
            if (extras_.containsKey(START_FROM_CONTENT_START_EXTRA)) {
                startFromContentStart = extras_.getBoolean(START_FROM_CONTENT_START_EXTRA);
            }
            if (extras_.containsKey(PLACEMENT_TEST_EXTRA)) {
                placementTest = extras_.getBoolean(PLACEMENT_TEST_EXTRA);
            }
            if (extras_.containsKey(ASSIGNMENT_ID_EXTRA)) {
                assignmentId = extras_.getString(ASSIGNMENT_ID_EXTRA);
            }
            if (extras_.containsKey(SHOW_CLASS_MATES_RESULTS_EXTRA)) {
                showClassMatesResults = extras_.getBoolean(SHOW_CLASS_MATES_RESULTS_EXTRA);
            }
            if (extras_.containsKey(CLASS_CODE_EXTRA)) {
                classCode = extras_.getString(CLASS_CODE_EXTRA);
            }
            if (extras_.containsKey(UNKNOWN_EXPRESSION_EXERCISE_EXTRA)) {
                unknownExpressionExercise = extras_.getBoolean(UNKNOWN_EXPRESSION_EXERCISE_EXTRA);
            }
            if (extras_.containsKey(EXPRESSION_CATEGORY_EXTRA)) {
                expressionCategory = ((ExpressionCategoryDTO) extras_.getSerializable(EXPRESSION_CATEGORY_EXTRA));
            }
            if (extras_.containsKey(THEMATIC_ID_EXTRA)) {
                thematicId = extras_.getInt(THEMATIC_ID_EXTRA);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // savedInstanceState is null on a fresh launch; only a recreated activity restores these
        // two fields.
        if (savedInstanceState == null) {
            return ;
        }
        // The keys match those written in onSaveInstanceState; a missing key yields false for the
        // flag and null for the path.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the view is set. Replacing the content view therefore
        // re-runs onViewChanged, which rebinds every view field and calls setupBase and initMain
        // again.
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
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent; only the keys present in it overwrite fields,
        // and onViewChanged is not run again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the current layout lacks an id, so a layout missing one
        // of these views leaves that field null.
        shopContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.shopContainer));
        main = ((RelativeLayout) hasViews.internalFindViewById(R.id.main));
        contentProgressBar = ((ContentProgressBarView) hasViews.internalFindViewById(R.id.contentProgressBar));
        pager = ((TestViewPager) hasViews.internalFindViewById(R.id.pager));
        loadingIcon = ((LoadingIconView) hasViews.internalFindViewById(R.id.loadingIcon));
        titleBarContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.titleBarContainer));
        // The title bar is a fragment, not a view, so it comes from the support FragmentManager
        // instead of internalFindViewById.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase and initMain run only after all the fields above are assigned, so they can
        // read them.
        setupBase();
        initMain();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the two fields that restoreSavedInstanceState_ reads back, under the same keys,
        // when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: the map is typed only by its key, so it returns null when no bean of
        // that class was put, and a mismatched bean fails where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type surfaces as ClassCastException at the
        // caller's assignment, as with the casts in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Entry points for launching this activity; IntentBuilder_ decides in startForResult whether
     * the context or a fragment starts it.
     */
    static public IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    static public IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    static public IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    protected void getLanguageProfile(final BaseContentActivity.BaseContentLanguageProfileManager callback, final String lessonContentLanguageId) {
        // Posted to the main thread through UiThreadExecutor with no delay. The call returns
        // without waiting, so the caller cannot rely on the superclass work having run yet. Every
        // UI-facing override below follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.getLanguageProfile(callback, lessonContentLanguageId);
            }

        }
        , 0);
    }

    @Override
    protected void showShopScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showShopScreen();
            }

        }
        , 0);
    }

    @Override
    protected void retryTest() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.retryTest();
            }

        }
        , 0);
    }

    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.restartApp(languageCode);
            }

        }
        , 0);
    }

    /**
     * Because it is posted to the main looper, background tasks such as fetchData can call it.
     */
    @Override
    void showContent() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showContent();
            }

        }
        , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showPushes();
            }

        }
        , 0);
    }

    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.checkNotifications();
            }

        }
        , 0);
    }

    @Override
    void showEvaluateFragment(final LessonResult lessonResult, final LessonResultResponse lessonResultResponse, final List<FriendDTO> friendDTOs) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showEvaluateFragment(lessonResult, lessonResultResponse, friendDTOs);
            }

        }
        , 0);
    }

    @Override
    void fetchData() {
        // Runs the superclass fetchData on BackgroundExecutor's worker thread rather than the
        // caller's thread. That work must not touch views directly; UI results go through the
        // main-thread wrappers in this class, such as showContent or handleError.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                // Any Throwable is handed to the default uncaught-exception handler, so a failure
                // in the background task reaches the process-wide handler instead of being dropped
                // by the executor.
                try {
                    ContentActivity_.super.fetchData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    void setupAudioToggle(final boolean lessonSoundsEnabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.setupAudioToggle(lessonSoundsEnabled);
            }

        }
        , 0);
    }

    @Override
    void handleError(final RetrofitError error) {
        // The Retrofit error is passed on unchanged; posting it keeps the superclass handler on
        // the main thread, whichever thread reported the error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.handleError(error);
            }

        }
        , 0);
    }

    @Override
    void handleEvaluateError(final RetrofitError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.handleEvaluateError(error);
            }

        }
        , 0);
    }

    @Override
    protected void getOpenAssignments(final LessonResultResponse lessonResultResponse) {
        // Background wrapper like fetchData; the task captures the response, and the superclass
        // runs later on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.getOpenAssignments(lessonResultResponse);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void next() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.next();
            }

        }
        , 0);
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showDktRedirectScreen();
            }

        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.hideFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        // Both hide overloads are posted like the show overloads, and tasks posted with zero delay
        // keep their posting order on the main looper, so a show posted before a hide from the
        // same thread runs first.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.hideFullScreenLoading(callback, callbackOnEnd);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.hideXLoading(callback, callbackOnEnd);
            }

        }
        , 0);
    }

    @Override
    protected void showResult(final LessonResultResponse lessonResultResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showResult(lessonResultResponse);
            }

        }
        , 0);
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        // The list reference is captured without a copy and read later on the worker thread, so
        // changes the caller makes after this call may be seen by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.fetchPushMessages(pushIds);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void setOption(final String optionName, final int value, final Callback<OptionsDTO> callback) {
        // Both setOption overloads run the superclass on a worker thread and forward the Retrofit
        // callback; its result arrives however the superclass delivers it, not through this
        // wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.setOption(optionName, value, callback);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void setOption(final String optionName, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.setOption(optionName, value, callback);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void updateLanguageProfile(final BaseContentActivity.BaseContentLanguageProfileManager manager) {
        // Background counterpart of getLanguageProfile, which is posted to the main thread
        // instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.updateLanguageProfile(manager);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showNotification(notification);
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showFullScreenLoading(duration, alpha);
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.showFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void setAdapter(final LessonDTO lesson) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.setAdapter(lesson);
            }

        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // The profile callback is forwarded to the superclass, which runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ContentActivity_.super.endTutorial(callback);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void finishOnUI(final ContentController.FinishType finishType, final LessonDTO lesson) {
        // Posted to the main thread, so the background tasks above can call finishOnUI.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContentActivity_.super.finishOnUI(finishType, lesson);
            }

        }
        , 0);
    }

    /**
     * Builds the launch Intent for this activity. Each setter stores one extra under the key that
     * injectExtras_ reads and returns the builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContentActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the fragment constructors, and startForResult
         * uses it to decide which component receives the result.
         */
        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ContentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity, taken at construction, as the builder's context.
            super(fragment.getActivity(), ContentActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ContentActivity_.class);
            fragment_ = fragment;
        }

        public ContentActivity_.IntentBuilder_ sampleLessonLanguageCode(String sampleLessonLanguageCode) {
            return super.extra(SAMPLE_LESSON_LANGUAGE_CODE_EXTRA, sampleLessonLanguageCode);
        }

        public ContentActivity_.IntentBuilder_ id(int id) {
            return super.extra(ID_EXTRA, id);
        }

        public ContentActivity_.IntentBuilder_ sampleLessonId(int sampleLessonId) {
            return super.extra(SAMPLE_LESSON_ID_EXTRA, sampleLessonId);
        }

        public ContentActivity_.IntentBuilder_ expressionCategory(ExpressionCategoryDTO expressionCategory) {
            return super.extra(EXPRESSION_CATEGORY_EXTRA, expressionCategory);
        }

        public ContentActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public ContentActivity_.IntentBuilder_ assignmentId(String assignmentId) {
            return super.extra(ASSIGNMENT_ID_EXTRA, assignmentId);
        }

        public ContentActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public ContentActivity_.IntentBuilder_ unknownExpressionExercise(boolean unknownExpressionExercise) {
            return super.extra(UNKNOWN_EXPRESSION_EXERCISE_EXTRA, unknownExpressionExercise);
        }

        public ContentActivity_.IntentBuilder_ placementTest(boolean placementTest) {
            return super.extra(PLACEMENT_TEST_EXTRA, placementTest);
        }

        public ContentActivity_.IntentBuilder_ classCode(String classCode) {
            return super.extra(CLASS_CODE_EXTRA, classCode);
        }

        public ContentActivity_.IntentBuilder_ startFromContentStart(boolean startFromContentStart) {
            return super.extra(START_FROM_CONTENT_START_EXTRA, startFromContentStart);
        }

        /**
         * Takes a boxed Integer, so the Serializable overload of extra is chosen, which matches
         * the getSerializable read in injectExtras_.
         */
        public ContentActivity_.IntentBuilder_ islandId(Integer islandId) {
            return super.extra(ISLAND_ID_EXTRA, islandId);
        }

        public ContentActivity_.IntentBuilder_ lessonType(LessonType lessonType) {
            return super.extra(LESSON_TYPE_EXTRA, lessonType);
        }

        public ContentActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public ContentActivity_.IntentBuilder_ showClassMatesResults(boolean showClassMatesResults) {
            return super.extra(SHOW_CLASS_MATES_RESULTS_EXTRA, showClassMatesResults);
        }

        public ContentActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public ContentActivity_.IntentBuilder_ thematicId(int thematicId) {
            return super.extra(THEMATIC_ID_EXTRA, thematicId);
        }

        public ContentActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        /**
         * Stored as a Serializable extra, which the cast in injectExtras_ turns back into a
         * LessonDTO.
         */
        public ContentActivity_.IntentBuilder_ lesson(LessonDTO lesson) {
            return super.extra(LESSON_EXTRA, lesson);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context.
            // The result goes back to whichever one started the activity; for example, a builder
            // made from a support fragment delivers onActivityResult to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so this branch
                        // starts the activity without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain post-start calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
