/*
 * Extends ChatBotActivity with the wiring it relies on: it fills dependency fields from their
 * getInstance_ factories, copies launch extras and saved state into fields, looks up the chat
 * screen's views and attaches click handlers, and moves many inherited methods onto either the
 * main thread or a background executor. During onCreate, dependencies and extras are set before
 * the parent's onCreate runs. Views are bound only when setContentView fires the view-changed
 * notifier, which then calls setupBase and init. Each rerouted method calls the parent's
 * implementation inside a task, so its caller returns at once and the work runs later on the
 * chosen thread. IntentBuilder_ builds the launch intent under the same extra keys that
 * injectExtras_ reads back.
 */
package com.application.xeropan.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.chat.model.ChatBotManager_;
import com.application.xeropan.chat.model.ChatMessageDTO;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.net.CereTTSWebServerService_;
import com.application.xeropan.chat.net.ChatWebServerService_;
import com.application.xeropan.chat.view.ChatHelpItemView;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.tests.TestVolumeHelper_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.SpecialCharactersView;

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
 * Parent code that calls one of the rerouted methods on itself is dispatched to these overrides.
 * Because of that, sendMessage or evaluateLesson always runs off the main thread, and hideKeyboard
 * or addMessageToThread always runs on it, no matter which thread made the call.
 */
public final class ChatBotActivity_
    extends ChatBotActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys are read by injectExtras_ and written by IntentBuilder_. Both sides use these
     * constants, so the writer and the reader stay in step as long as the constants are used
     * instead of literal strings.
     */
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String SAMPLE_LESSON_LANGUAGE_CODE_EXTRA = "sampleLessonLanguageCode";
    public final static String SAMPLE_LESSON_ID_EXTRA = "sampleLessonId";
    public final static String CHAT_THREAD_EXTRA = "chatThread";
    public final static String LESSON_EXTRA = "lesson";
    public final static String ASSIGNMENT_ID_EXTRA = "assignmentId";
    public final static String CLASS_CODE_EXTRA = "classCode";
    public final static String SHOW_CLASS_MATES_RESULTS_EXTRA = "showClassMatesResults";
    public final static String THEMATIC_ID_EXTRA = "thematicId";
    /**
     * This notifier belongs to the activity. Every setContentView overload fires it, so
     * onViewChanged runs after each new layout is installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. It is keyed by class, so it holds at most one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * This runs before the parent's onCreate, so every service field and launch extra is already
     * set when the parent's creation logic reads them.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current. onCreate has just made
        // onViewChangedNotifier_ current, so that notifier is the one that later calls
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each dependency comes from its own factory with this activity as context. Whether an
        // instance is shared with other screens depends on those factories, not on this class.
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
        chatWebServerService = ChatWebServerService_.getInstance_(this);
        chatBotManager = ChatBotManager_.getInstance_(this);
        ttsWebServerService = CereTTSWebServerService_.getInstance_(this);
        tooltipManager = TooltipManager_.getInstance_(this);
        lessonManager = LessonManager_.getInstance_(this);
        // Extras are read first and saved state second. After a re-creation, the saved lesson,
        // assignmentId, classCode and showClassMatesResults therefore overwrite whatever the
        // launch intent carried, while the other extras still come from the intent.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies each extra that is present into its field. A missing key leaves the field as it was:
     * on first creation that is its default, and when setIntent calls this again it is the
     * previous value. An intent with no extras bundle at all changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Numeric extras are read with getInt, so the sender must put an int. A value of
            // another type under the same key yields the Bundle default of 0 instead of an error.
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
            // Object extras come back through getSerializable and are cast. A value of another
            // class under this key throws ClassCastException during creation.
            if (extras_.containsKey(CHAT_THREAD_EXTRA)) {
                chatThread = ((ChatThreadDTO) extras_.getSerializable(CHAT_THREAD_EXTRA));
            }
            if (extras_.containsKey(LESSON_EXTRA)) {
                lesson = ((LessonDTO) extras_.getSerializable(LESSON_EXTRA));
            }
            if (extras_.containsKey(ASSIGNMENT_ID_EXTRA)) {
                // String extras may legitimately be null when the sender put a null value under
                // the key.
                assignmentId = extras_.getString(ASSIGNMENT_ID_EXTRA);
            }
            if (extras_.containsKey(CLASS_CODE_EXTRA)) {
                classCode = extras_.getString(CLASS_CODE_EXTRA);
            }
            if (extras_.containsKey(SHOW_CLASS_MATES_RESULTS_EXTRA)) {
                showClassMatesResults = extras_.getBoolean(SHOW_CLASS_MATES_RESULTS_EXTRA);
            }
            if (extras_.containsKey(THEMATIC_ID_EXTRA)) {
                thematicId = extras_.getInt(THEMATIC_ID_EXTRA);
            }
        }
    }

    /**
     * Entry point for launching this screen from a Context. Chain the extra setters, then call
     * start or startForResult. A Context that is not an Activity cannot receive a result.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Variant for a framework fragment. startForResult then starts through that fragment, so the
     * result arrives in the fragment's onActivityResult.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Variant for an androidx fragment. startForResult gives this fragment first priority when
     * delivering the result.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A null bundle means a fresh start, so the fields keep the values injectExtras_ just set.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Absent keys overwrite fields with false or null instead of being skipped. For example, a
        // non-null bundle without lesson sets lesson to null even if the intent carried one. The
        // keys must match those written in onSaveInstanceState.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        lesson = ((LessonDTO) savedInstanceState.getSerializable("lesson"));
        assignmentId = savedInstanceState.getString("assignmentId");
        classCode = savedInstanceState.getString("classCode");
        showClassMatesResults = savedInstanceState.getBoolean("showClassMatesResults");
    }

    /**
     * Returns the bean stored under exactly this class, or null if there is none. The cast is
     * unchecked, so an object of the wrong type fails only where the caller uses it.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * A second put for the same class replaces the first bean.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * Queues the parent's addMessageToThread on the main thread with no delay. The call returns
     * before the message is added, so code right after it cannot rely on the thread list already
     * holding the message.
     */
    @Override
    public void addMessageToThread(final ChatMessageDTO chatMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.addMessageToThread(chatMessage);
            }
        }, 0 );
    }

    /**
     * Network-state UI binding is forced onto the main thread, because connectivity changes can be
     * reported from any thread.
     */
    @Override
    protected void bindAccordingToNetworkState(final boolean isConnectedToInternet) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.bindAccordingToNetworkState(isConnectedToInternet);
            }
        }, 0 );
    }

    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.checkNotifications();
            }
        }, 0 );
    }

    @Override
    void clearLastMessage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.clearLastMessage();
            }
        }, 0 );
    }

    @Override
    void currentGoalContainerClicked() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.currentGoalContainerClicked();
            }
        }, 0 );
    }

    /**
     * Runs the parent's endTutorial on a background executor thread and returns immediately. The
     * callback is passed through unchanged.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Background tasks run off the main thread. Any view change the parent makes from here
        // should go through one of the main-thread overrides in this class.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    // Throwables are caught and passed to the process-wide default handler on this
                    // worker thread. A failure in background work is then reported like an
                    // uncaught crash instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Lesson evaluation runs off the main thread. Its result reaches the screen only through
     * main-thread methods such as showResult.
     */
    @Override
    void evaluateLesson() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.evaluateLesson();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The list is captured by reference. Changes the caller makes to it after this call can be
     * seen by the task when it runs later.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Loading the expression lesson happens in the background, so the method returns before that
     * lesson is available.
     */
    @Override
    public void getExpressionLesson(final int expressionId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.getExpressionLesson(expressionId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Reading the language profile is queued on the main thread. Updating it, in
     * updateLanguageProfile, runs in the background instead.
     */
    @Override
    protected void getLanguageProfile(final BaseContentActivity.BaseContentLanguageProfileManager languageProfileCallback, final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.getLanguageProfile(languageProfileCallback, languageCode);
            }
        }, 0 );
    }

    /**
     * Fetching open assignments after a lesson result runs in the background. Showing that result,
     * in showResult, runs on the main thread.
     */
    @Override
    protected void getOpenAssignments(final LessonResultResponse lessonResponse) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.getOpenAssignments(lessonResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both hideFullScreenLoading overloads, like the showFullScreenLoading pair, are queued on the
     * main thread. A show followed by a hide from the same thread therefore runs in that order.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.hideFullScreenLoading();
            }
        }, 0 );
    }

    /**
     * The done callback and its flag are handed to the parent unchanged once the queued task runs.
     */
    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0 );
    }

    /**
     * Keyboard and input-view changes must happen on the main thread, so calls from background
     * work are queued here.
     */
    @Override
    void hideKeyboard() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.hideKeyboard();
            }
        }, 0 );
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0 );
    }

    /**
     * The second intro phase is started from the main thread, whatever thread requested it.
     */
    @Override
    void initializeIntroPhaseTwo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.initializeIntroPhaseTwo();
            }
        }, 0 );
    }

    /**
     * Used by onViewChanged for every lookup. It returns null when the current layout has no view
     * with the given id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The click handler bound in onViewChanged and this queued variant are separate methods of the
     * parent. Only this one is rerouted to the main thread.
     */
    @Override
    void modelAnswerClicked() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.modelAnswerClicked();
            }
        }, 0 );
    }

    /**
     * Order matters here. The notifier is swapped in, dependencies and extras are set, the parent
     * is created, the notifier is swapped back, and finally the layout is inflated, which binds
     * the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener. The previous
        // notifier is restored afterwards, so later registrations do not land on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // View fields are still unbound at this point unless the parent sets a content view
        // itself. Parent creation code should therefore not depend on them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating the chat layout triggers notifyViewChanged. That binds every view and then
        // calls setupBase and init, so those two run as the last step of onCreate.
        setContentView(R.layout.fragment_chat_xeropan);
    }

    /**
     * Saves six fields under their field names. restoreSavedInstanceState_ reads exactly these
     * keys, so adding a saved field means editing both methods.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
        outState.putSerializable("lesson", lesson);
        outState.putString("assignmentId", assignmentId);
        outState.putString("classCode", classCode);
        outState.putBoolean("showClassMatesResults", showClassMatesResults);
    }

    /**
     * Each lookup is cast to the type its field declares. A layout that puts a different view
     * class under one of these ids throws ClassCastException here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        shopContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.shopContainer));
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        messageInput = ((EditText) hasViews.internalFindViewById(R.id.messageInput));
        messageInputForSpeak = ((EditText) hasViews.internalFindViewById(R.id.messageInputForSpeak));
        micBackgroundActive = ((ImageView) hasViews.internalFindViewById(R.id.micBackgroundActive));
        micBackgroundInactive = ((ImageView) hasViews.internalFindViewById(R.id.micBackgroundInactive));
        micBackgroundRecording = ((ImageView) hasViews.internalFindViewById(R.id.micBackgroundRecording));
        micBackgroundRecordingBg = ((ImageView) hasViews.internalFindViewById(R.id.micBackgroundRecordingBg));
        sendButtonActive = ((ImageView) hasViews.internalFindViewById(R.id.sendButtonActive));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        helpOptionsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.helpOptionsRecyclerView));
        sendButton = ((ConstraintLayout) hasViews.internalFindViewById(R.id.sendButton));
        chatWriteContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.chatWriteContainer));
        micButton = ((ConstraintLayout) hasViews.internalFindViewById(R.id.micButton));
        progressBar = ((LinearLayout) hasViews.internalFindViewById(R.id.progressBar));
        seperatorLine3 = ((LinearLayout) hasViews.internalFindViewById(R.id.seperatorLine3));
        recyclerViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.recyclerViewContainer));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        currentGoalContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.currentGoalContainer));
        modelAnswerContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.modelAnswerContainer));
        currentGoalText1 = ((TextView) hasViews.internalFindViewById(R.id.currentGoalText1));
        currentGoalText2 = ((TextView) hasViews.internalFindViewById(R.id.currentGoalText2));
        currentGoalText3 = ((TextView) hasViews.internalFindViewById(R.id.currentGoalText3));
        currentGoalCheck1 = ((ImageView) hasViews.internalFindViewById(R.id.currentGoalCheck1));
        currentGoalCheck2 = ((ImageView) hasViews.internalFindViewById(R.id.currentGoalCheck2));
        currentGoalCheck3 = ((ImageView) hasViews.internalFindViewById(R.id.currentGoalCheck3));
        openIcon = ((ImageView) hasViews.internalFindViewById(R.id.openIcon));
        openIconBg = ((ImageView) hasViews.internalFindViewById(R.id.openIconBg));
        modelAnswerText = ((TextView) hasViews.internalFindViewById(R.id.modelAnswerText));
        currentGoalSummary = ((TextView) hasViews.internalFindViewById(R.id.currentGoalSummary));
        modelAnswerSlider = ((RelativeLayout) hasViews.internalFindViewById(R.id.modelAnswerSlider));
        modelAnswerHelpContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.modelAnswerHelpContainer));
        chatResultRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.chatResultRoot));
        chatRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.chatRoot));
        more = ((LinearLayout) hasViews.internalFindViewById(R.id.more));
        // onBoardingCta is a custom view class, so the layout must declare that exact class under
        // this id.
        onBoardingCta = ((ChatHelpItemView) hasViews.internalFindViewById(R.id.onBoardingCta));
        audioToggle = ((ImageView) hasViews.internalFindViewById(R.id.audioToggle));
        currentGoalCoordinator = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.currentGoalCoordinator));
        titleBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleBar));
        micLoading = ((ConstraintLayout) hasViews.internalFindViewById(R.id.micLoading));
        inputClickTrap = ((FrameLayout) hasViews.internalFindViewById(R.id.inputClickTrap));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        introContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.introContainer));
        rightIconLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rightIconLayout));
        chatBotCurrentGoals = ((TextView) hasViews.internalFindViewById(R.id.chatBotCurrentGoals));
        remainingTimeUntilBlockInTest = ((TextView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlockInTest));
        currentGoalDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.currentGoalDetails));
        currentGoalRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.currentGoalRoot));
        specialCharactersView = ((SpecialCharactersView) hasViews.internalFindViewById(R.id.specialCharactersView));
        // These three views are needed only for their click listeners, so they are kept as locals
        // and never stored.
        View view_infoIconContainer = hasViews.internalFindViewById(R.id.infoIconContainer);
        View view_closeIcon = hasViews.internalFindViewById(R.id.closeIcon);
        View view_backButton = hasViews.internalFindViewById(R.id.backButton);
        // Each listener is attached only when its view exists. A layout without one of these ids
        // skips that handler instead of throwing, and the matching field stays null.
        if (audioToggle!= null) {
            audioToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.audioToggleClick();
                }
            });
        }
        if (view_infoIconContainer!= null) {
            view_infoIconContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.onTestClick();
                }
            });
        }
        if (modelAnswerText!= null) {
            modelAnswerText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.showModelAnswers();
                }
            });
        }
        if (modelAnswerSlider!= null) {
            modelAnswerSlider.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.modelAnswerClickHandler();
                }
            });
        }
        if (currentGoalContainer!= null) {
            currentGoalContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.currentGoalContainerClickHandler();
                }
            });
        }
        // A click on the root layout goes to clickTrap. Children that handle their own clicks do
        // not pass the click on to the root.
        if (root!= null) {
            root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.clickTrap();
                }
            });
        }
        // The input click trap gets its own handler, separate from the root, so taps on the input
        // area can be treated differently from taps elsewhere.
        if (inputClickTrap!= null) {
            inputClickTrap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.onInputClickTrapClick();
                }
            });
        }
        // Tapping send calls sendClicked on the main thread. The queued sendMessage override moves
        // the actual send into the background.
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.sendClicked();
                }
            });
        }
        if (view_closeIcon!= null) {
            view_closeIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.closeHelpTexts();
                }
            });
        }
        if (view_backButton!= null) {
            view_backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.backPressed();
                }
            });
        }
        if (more!= null) {
            more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.moreClicked();
                }
            });
        }
        if (remainingTimeUntilBlockInTest!= null) {
            remainingTimeUntilBlockInTest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatBotActivity_.this.onRemainingTimeClick();
                }
            });
        }
        // Both calls run after every lookup and listener above, so they can use the bound fields.
        // A field may still be null if its id is absent from the layout.
        setupBase();
        init();
    }

    /**
     * Restarting for another language is queued on the main thread, because it drives
     * activity-level UI.
     */
    @Override
    protected void restartApp(final String languageCodeToSwitchTo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.restartApp(languageCodeToSwitchTo);
            }
        }, 0 );
    }

    /**
     * Sending runs on a background executor. The three arguments are captured as they are and
     * passed to the parent unchanged, including a null thread or null special message.
     */
    @Override
    void sendMessage(final ChatThreadDTO threadToCreateIfNeccessary, final ChatMessageDTO chatMessage, final SpecialChatMessage specialChatMessage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.sendMessage(threadToCreateIfNeccessary, chatMessage, specialChatMessage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The UI side of a send is queued on the main thread, so it can be called from the background
     * send path.
     */
    @Override
    void sendMessageNotifyUi(final ChatMessageDTO model, final SpecialChatMessage specialChatMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.sendMessageNotifyUi(model, specialChatMessage);
            }
        }, 0 );
    }

    /**
     * Each setContentView overload notifies after the layout is set. Replacing the content view
     * later re-runs onViewChanged, which rebinds all fields, adds fresh listeners and calls
     * setupBase and init again.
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

    @Override
    public void setInputClickTrapVisibility(final boolean isVisible) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.setInputClickTrapVisibility(isVisible);
            }
        }, 0 );
    }

    /**
     * A new intent replaces the current one, and its extras are injected again. Keys present in it
     * overwrite fields, while fields whose keys are absent keep their current values. Saved state
     * is not re-applied here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Both setOption overloads, int and String, store an option in the background and report
     * through the Retrofit callback. Neither blocks the caller.
     */
    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The audio toggle icon is updated on the main thread, so a background path can call it
     * directly.
     */
    @Override
    void setupAudioToggle(final boolean lessonSoundsEnabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.setupAudioToggle(lessonSoundsEnabled);
            }
        }, 0 );
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showDktRedirectScreen();
            }
        }, 0 );
    }

    /**
     * The evaluation loading view is shown from the main thread. startEvaluation and
     * evaluateLesson, in contrast, run in the background.
     */
    @Override
    void showEvaluationLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showEvaluationLoading();
            }
        }, 0 );
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showFullScreenLoading();
            }
        }, 0 );
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0 );
    }

    /**
     * Notifications and pushes are displayed on the main thread. fetchPushMessages loads the push
     * data in the background.
     */
    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showNotification(notification);
            }
        }, 0 );
    }

    @Override
    void showOnBoardingCta(final int ctaText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showOnBoardingCta(ctaText);
            }
        }, 0 );
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showPushes();
            }
        }, 0 );
    }

    @Override
    protected void showResult(final LessonResultResponse lessonResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.showResult(lessonResponse);
            }
        }, 0 );
    }

    /**
     * Starting an evaluation runs off the main thread and returns at once. Callers see progress
     * only through the queued UI methods.
     */
    @Override
    void startEvaluation() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.startEvaluation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * All four recognition methods, start and stop for both the engine and the UI, are queued on
     * the main thread. A start followed by a stop from one thread keeps that order.
     */
    @Override
    void startRecognition() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.startRecognition();
            }
        }, 0 );
    }

    @Override
    void startRecognitionUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.startRecognitionUi();
            }
        }, 0 );
    }

    @Override
    void stopRecognition() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.stopRecognition();
            }
        }, 0 );
    }

    @Override
    void stopRecognitionUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.stopRecognitionUi();
            }
        }, 0 );
    }

    /**
     * The profile update runs in the background, and the given callback is passed through
     * unchanged.
     */
    @Override
    protected void updateLanguageProfile(final BaseContentActivity.BaseContentLanguageProfileManager languageProfileCallback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {


            @Override
            public void execute() {
                try {
                    ChatBotActivity_.super.updateLanguageProfile(languageProfileCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Like addMessageToThread, this returns before the message is updated on screen.
     */
    @Override
    public void updateMessageOnThread(final ChatMessageDTO chatMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotActivity_.super.updateMessageOnThread(chatMessage);
            }
        }, 0 );
    }

    /**
     * A fluent builder. Each setter stores one extra under the constant that injectExtras_ reads
     * and returns this builder for chaining. For example, intent(ctx).lesson(l).classCode("c")
     * puts two extras, and on creation only lesson and classCode are set from the intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor.
         * startForResult checks them to decide who starts the activity and receives the result.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChatBotActivity_.class);
        }

        /**
         * The context is the fragment's host activity at construction time. A fragment that is not
         * yet attached would give a null context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatBotActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChatBotActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The int setters must stay paired with getInt on the reading side. Passing a value
         * through another type would make injectExtras_ fall back to 0.
         */
        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public IntentBuilder_ sampleLessonLanguageCode(String sampleLessonLanguageCode) {
            return super.extra(SAMPLE_LESSON_LANGUAGE_CODE_EXTRA, sampleLessonLanguageCode);
        }

        public IntentBuilder_ sampleLessonId(int sampleLessonId) {
            return super.extra(SAMPLE_LESSON_ID_EXTRA, sampleLessonId);
        }

        /**
         * chatThread and lesson travel as Serializable. injectExtras_ casts them back to
         * ChatThreadDTO and LessonDTO.
         */
        public IntentBuilder_ chatThread(ChatThreadDTO chatThread) {
            return super.extra(CHAT_THREAD_EXTRA, chatThread);
        }

        public IntentBuilder_ lesson(LessonDTO lesson) {
            return super.extra(LESSON_EXTRA, lesson);
        }

        public IntentBuilder_ assignmentId(String assignmentId) {
            return super.extra(ASSIGNMENT_ID_EXTRA, assignmentId);
        }

        public IntentBuilder_ classCode(String classCode) {
            return super.extra(CLASS_CODE_EXTRA, classCode);
        }

        public IntentBuilder_ showClassMatesResults(boolean showClassMatesResults) {
            return super.extra(SHOW_CLASS_MATES_RESULTS_EXTRA, showClassMatesResults);
        }

        public IntentBuilder_ thematicId(int thematicId) {
            return super.extra(THEMATIC_ID_EXTRA, thematicId);
        }

        /**
         * Chooses the starter in priority order: the androidx fragment, then the framework
         * fragment, then an Activity context, and last a plain context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // The framework fragment path passes the stored launch options along with the
                // request code.
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context gets the result in its own onActivityResult with this
                    // requestCode.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode goes
                        // unused and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context, so the caller can follow up
            // with withAnimation.
            return new PostActivityStarter(context);
        }

    }

}
