/*
 * Runs a lesson in which the learner chats with a server-side bot. It loads the lesson, may show
 * an intro fragment and a scripted onboarding, then exchanges messages with the bot endpoint and
 * ends on an evaluation screen. Control runs init, then getFullLesson or getSampleLesson, then
 * prepareLesson and prepareBind, then bind. bind builds the chat thread, adapter, speech output,
 * speech recognition and connectivity watcher, and starts either the intro flow or the chat. Each
 * user message goes out through sendMessage on a background thread, and each reply returns through
 * sendMessageNotifyUi, which splits it into typed-out parts, speaks it, advances progress and may
 * offer help texts. Goal and progress callbacks disable input and add a close message; the
 * close-message CTAs reset the chat, resume it or start evaluateLesson, while a free-user lesson
 * timer, the shop and tooltips share flags such as evaluationStarted, isEnabled and
 * userInteractionEnabled.
 */
package com.application.xeropan.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.ContentActivity_;
import com.application.xeropan.R;
import com.application.xeropan.adapters.RecognitionListenerAdapter;
import com.application.xeropan.chat.adapter.ChatHelpTextAdapter;
import com.application.xeropan.chat.adapter.NewChatMessageAdapter;
import com.application.xeropan.chat.model.ChatBotManager;
import com.application.xeropan.chat.model.ChatBotSpeed;
import com.application.xeropan.chat.model.ChatHelpTextModel;
import com.application.xeropan.chat.model.ChatMessage;
import com.application.xeropan.chat.model.ChatMessageDTO;
import com.application.xeropan.chat.model.ChatMessageForm;
import com.application.xeropan.chat.model.ChatMessageStatus;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.model.CloseMessage;
import com.application.xeropan.chat.model.PendingMessage;
import com.application.xeropan.chat.net.CereTTSWebServerService;
import com.application.xeropan.chat.net.ChatWebServerService;
import com.application.xeropan.chat.presenter.ChatPresenter;
import com.application.xeropan.chat.presenter.SoftKeyboardStateWatcher;
import com.application.xeropan.chat.view.ChatHelpItemView;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.core.event.ChatBotCTAEvent;
import com.application.xeropan.core.event.NewChatBotMessageEvent;
import com.application.xeropan.core.event.OpenImageInChatEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.SelectModelAnswerEvent;
import com.application.xeropan.core.event.SpeakEvent;
import com.application.xeropan.core.event.TerminateSelectionEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.core.event.TranslationEvent;
import com.application.xeropan.fragments.ChatImagePreviewFragment;
import com.application.xeropan.fragments.ChatImagePreviewFragment_;
import com.application.xeropan.fragments.LessonIntroFragment;
import com.application.xeropan.fragments.LessonIntroFragment_;
import com.application.xeropan.fragments.evaluation.BaseEvaluationFragment;
import com.application.xeropan.fragments.evaluation.ChatBotEvaluationFragment;
import com.application.xeropan.fragments.evaluation.ChatBotEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment_;
import com.application.xeropan.interfaces.CharacterClickCallback;
import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.SkillRateVM;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.dto.ChatBotDTO;
import com.application.xeropan.models.dto.ChatBotGoalDTO;
import com.application.xeropan.models.dto.ChatBotVoice;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonFriendsDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.SkillPointDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.AssetType;
import com.application.xeropan.models.enums.LessonIntroType;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.tts.TextToSpeechManger;
import com.application.xeropan.tts.android.AndroidTTS;
import com.application.xeropan.tts.android.AndroidTTSAdapter;
import com.application.xeropan.tts.android.AndroidVoice;
import com.application.xeropan.tts.gcp.AudioConfig;
import com.application.xeropan.tts.gcp.EAudioEncoding;
import com.application.xeropan.tts.gcp.GCPTTS;
import com.application.xeropan.tts.gcp.GCPTTSAdapter;
import com.application.xeropan.tts.gcp.GCPVoice;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.utils.volume.AudioVolumeObserver;
import com.application.xeropan.utils.volume.OnAudioVolumeChangedListener;
import com.application.xeropan.ux.dropdown.DropDownHelper_;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.SpecialCharactersView;
import com.badoo.mobile.util.WeakHandler;
import com.facebook.FacebookSdk;
import com.kochava.base.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.fragment_chat_xeropan)
public class ChatBotActivity extends BaseContentActivity implements ChatPresenter, ChatBotManager.ChatbotController
        , ContentController, OnAudioVolumeChangedListener {

    /**
     * Decides how sendClicked reads the input. FREE_TEXT and HELP_TEXT both need non-blank typed
     * text, and SPEECH accepts any non-empty recognized text. hideHelpTextsAndSetup puts the mode
     * back to FREE_TEXT after every send.
     */
    public enum InputMode {
        FREE_TEXT,
        HELP_TEXT,
        SPEECH,
        HELP_OBLIGATORY
    }

    /**
     * Control strings that go to the bot as ordinary message text. The key is the message body,
     * and the enum value travels alongside through sendMessage so sendMessageNotifyUi can tell a
     * reset or help reply from a normal one.
     */
    public enum SpecialChatMessage {
        SYSTEM_RESET("system reset"),
        HELP("helpuiinput");

        protected String key;

        SpecialChatMessage(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private static final String TAG = "TTS_";
    /**
     * Request code that onRequestPermissionsResult matches for the bug-report storage permission.
     */
    private static final int PERMISSION_REQUEST_READ_STORAGE = 2001;
    /**
     * Milliseconds of typing delay per character of bot text. A reply part of 25 visible
     * characters types for 25 × 40 = 1000 ms.
     */
    private static final int BOT_CHARACTER_WRITE_SPEED = 40;
    /**
     * Per-character delay for scripted onboarding and local messages. A 50-character onboarding
     * line waits 50 × 30 = 1500 ms.
     */
    private static final int ONBOARDING_CHARACTER_WRITE_SPEED = 30;
    /**
     * Threshold compared with UiUtils.getHeight in hideKeyboardIfSmallScreen. Screens at or below
     * it get the delayed callback after each send.
     */
    private static final int MIN_SCREEN_HIGHT_FOR_KEYBOARD = 1280;
    private static final int IMAGE_LOADED_DELAY = 0;
    private static final int REQUEST_MICROPHONE = 101;
    /**
     * Wait before ChatBotStepTimerCallback runs in onGoalsRevealDelayed.
     */
    private static final int ONBOARDING_SHOW_GOALS = 1800;
    /**
     * Wait before ModelAnswerTimerCallback runs during onboarding phase two.
     */
    private static final int ONBOARDING_SHOW_HELPS = 3000;
    /**
     * How long the goal panel stays open in the reveal sequence. It is also the base of
     * getCompletionDelay.
     */
    private static final int GOAL_VISIBLE_TIME = 2000;
    private static final int ANIM_TIME = 300;
    private static final int SLOW_ANIM_TIME = 800;
    private static final int QUICK_ANIM_TIME = 200;
    /**
     * Alpha for the text of a reached goal, set in setupGoalIcon together with strike-through.
     */
    private static final float ACHIVED_GOAL_ALPHA = 0.40f;
    /**
     * Fraction of the screen width by which the model-answer slider is pushed left when closed. On
     * a 1080 px wide screen the slider sits at -842.4 px.
     */
    private static final float MODEL_ANSWER_X_OFFSET_PERCENT = 0.78f;
    private static final String DEFAULT_TTS_LANG = "en-US";
    /**
     * Icon name handed to the notification infobar when notifications are disabled on the device.
     */
    private static final String NOTIFICATIONS_DISABLED_ICON = "notifications_disabled_icon";

    private static final boolean DEBUG_BUILD = false;

    /**
     * Holds the conversation with the newest item at index 0. The reversed layout manager set in
     * bind draws index 0 at the bottom, so inserts, refreshes and removals all target position 0.
     */
    protected NewChatMessageAdapter adapter;
    protected ChatHelpTextAdapter chatHelpAdapter;
    protected List<PendingMessage> pendingMessages = new ArrayList<>();
    protected LinearLayoutManager layoutManager;

    @Extra
    @InstanceState
    LessonDTO lesson;
    @Bean
    LessonManager lessonManager;
    @Extra
    @InstanceState
    boolean showClassMatesResults;
    @ViewById
    RelativeLayout chatRoot;
    @ViewById
    RelativeLayout chatResultRoot;
    @ViewById
    TextView title;
    @ViewById
    ConstraintLayout chatWriteContainer;
    @ViewById
    RelativeLayout titleBar;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    FrameLayout recyclerViewContainer;
    @ViewById
    ImageView openIcon;
    @ViewById
    ImageView openIconBg;
    @ViewById
    ConstraintLayout currentGoalRoot;
    @ViewById
    CoordinatorLayout currentGoalCoordinator;
    @ViewById
    LinearLayout currentGoalDetails;
    @ViewById
    ImageView currentGoalCheck1;
    @ViewById
    ImageView currentGoalCheck2;
    @ViewById
    ImageView currentGoalCheck3;
    @ViewById
    TextView currentGoalText1;
    @ViewById
    TextView currentGoalText2;
    @ViewById
    TextView currentGoalText3;
    @ViewById
    TextView currentGoalSummary;
    @ViewById
    TextView chatBotCurrentGoals;
    @ViewById
    RelativeLayout currentGoalContainer;
    @ViewById
    RelativeLayout modelAnswerContainer;
    @ViewById
    RelativeLayout modelAnswerSlider;
    @ViewById
    FrameLayout inputClickTrap;
    @ViewById
    RecyclerView helpOptionsRecyclerView;
    @ViewById
    EditText messageInput;
    @ViewById
    SpecialCharactersView specialCharactersView;
    @ViewById
    ConstraintLayout sendButton;
    @ViewById
    ImageView sendButtonActive;
    @ViewById
    ConstraintLayout micButton;
    @ViewById
    ImageView micBackgroundActive;
    @ViewById
    ImageView micBackgroundInactive;
    @ViewById
    ImageView micBackgroundRecordingBg;
    @ViewById
    ImageView micBackgroundRecording;
    @ViewById
    ConstraintLayout micLoading;
    @Bean
    ChatWebServerService chatWebServerService;
    /**
     * Tracks level, progress, goals, learned expressions and TTS character counts for the session.
     * bind initializes it and resetChat resets it.
     */
    @Bean
    ChatBotManager chatBotManager;
    /**
     * Rebuilt in bind from the user and the chatbot's partner name. Its me and partner ids set the
     * sender and receiver of every message built here.
     */
    @Extra
    ChatThreadDTO chatThread;
    @ViewById
    ImageView audioToggle;
    @ViewById
    TextView remainingTimeUntilBlockInTest;
    @Bean
    TooltipManager tooltipManager;
    @ViewById
    FrameLayout tooltipContainer;
    @ViewById
    LinearLayout rightIconLayout;
    @ViewById
    RelativeLayout modelAnswerHelpContainer;
    @ViewById
    ChatHelpItemView onBoardingCta;
    @Extra
    @InstanceState
    String assignmentId;
    @ViewById
    LinearLayout seperatorLine3;
    @ViewById
    RelativeLayout introContainer;
    @ViewById
    ConstraintLayout root;
    @ViewById
    RelativeLayout shopContainer;
    @ViewById
    TextView modelAnswerText;
    @ViewById
    LinearLayout more;
    @ViewById
    LinearLayout progressBar;
    @ViewById
    EditText messageInputForSpeak;
    @Extra
    @InstanceState
    String classCode;
    /**
     * Created once in showEvaluationLoading, as the sample or the regular type, and bound in
     * showResult.
     */
    BaseEvaluationFragment evaluationFragment;
    /**
     * Non-null only while the intro screen is shown. The intro next and continue clicks and
     * removeIntroScreen test it to choose their branch.
     */
    LessonIntroFragment introFragment;
    @Bean
    CereTTSWebServerService ttsWebServerService;
    /**
     * Last state reported by the connectivity watcher, written in bindAccordingToNetworkState.
     */
    public boolean isConnectedToInternet;
    protected InputMode inputMode = InputMode.FREE_TEXT;
    /**
     * Non-null while an image preview is on screen. onBackPressed removes it before any other back
     * action.
     */
    protected ChatImagePreviewFragment imagePreviewFragment;
    protected boolean isHelpClicked = false;
    /**
     * While true, the next bot reply is neither shown nor spoken, and the flag is cleared.
     */
    protected boolean firstMessage = false;
    /**
     * Group of parts built from the latest bot reply. getCompletionDelay sums their typing delays.
     */
    protected ChatMessageDTO currentChatMessage;
    /**
     * Last reply that carried help texts. getHelpTexts replays it instead of asking the bot again,
     * and any reply without help texts clears it.
     */
    protected ChatMessageDTO lastHelpMessage;
    SimplePopupHelper simplePopupHelper;
    SpeechRecognizer speechRecognizer;
    /**
     * Tracks whether the goal panel is expanded. currentGoalContainerClicked toggles it after
     * choosing its animation.
     */
    boolean isCurrentGoalOpened = false;
    /**
     * Starts true. bind sets it to false on a first visit, because the slider starts pushed off
     * screen there.
     */
    boolean isModelAnswerOpened = true;
    /**
     * Full measured height of the goal panel, captured once by bind's layout listener. The open
     * animation grows the panel to this value.
     */
    private int currentGoalContainerHeight = 0;
    /**
     * An emotion image is prepended to a reply only when the reply's emotion differs from this
     * value.
     */
    protected String lastEmotion = null;
    /**
     * Whether typing and the mic are allowed. Every change is followed by bindButtons so the
     * widgets match.
     */
    private boolean isEnabled = true;
    /**
     * False until the first connectivity result arrives; onNetworkStateChanged uses it to skip
     * that first result.
     */
    private boolean isNetworkingReady = false;
    /**
     * False during the onboarding intro. The goal, model-answer, menu and test click handlers
     * ignore taps while it is false.
     */
    private boolean userInteractionEnabled = true;
    /**
     * Blocks a second dropdown while one is open. onMenuDismissed clears it.
     */
    private boolean isMenuOpened = false;
    /**
     * Sequence source for now(). Message timestamps are therefore 1, 2, 3 and so on, not clock
     * time.
     */
    private int timeCounter = 1;
    private boolean isSRRecording = false;
    /**
     * Set when ChatBotManager reports that a reply completes the lesson together with all
     * earnings. It selects the close message and makes the goal and progress callbacks disable
     * input.
     */
    private boolean isCompletionAndAllEarningsWillHappen = false;
    /**
     * Read by the cloud speech integration, so no cloud audio plays while the activity is paused.
     */
    private boolean isPaused = false;
    /**
     * Guards startRecognitionUi so the mic pulse starts once per recognition. stopRecognitionUi
     * clears it.
     */
    private boolean isSRPulsing = false;
    /**
     * Makes evaluateLesson run once. An evaluation failure resets it so a retry can run. It also
     * stops the goal runnables and counts in lessonTimerAvailable.
     */
    private boolean evaluationStarted = false;
    /**
     * Set in showResult. onResume then refreshes the classmates list in the evaluation fragment.
     */
    private boolean studentGroupFragmentIsBound = false;
    /**
     * A value of -1 means no thematic id; startEvaluation only sends it otherwise.
     */
    @Extra
    int thematicId = -1;
    /**
     * Counts failed evaluation calls. Once it reaches 2, the next startEvaluation finishes the
     * activity instead of posting again.
     */
    private int retryCounter = 0;
    /**
     * Keeps the thread to at most one close message. startChat, resetChat and clearLastMessage
     * clear it.
     */
    private boolean closeMessageAdded = false;
    /**
     * One-shot gate for forwarding shopClosed to the evaluation fragment. allowShopClose sets it
     * again.
     */
    private boolean shopCanBeClosed = true;
    /**
     * Random for each activity instance, so each new screen starts a new bot conversation.
     * sendMessage shows how it is combined with the access token.
     */
    private String conversationId = UUID.randomUUID().toString();
    private List<Character> characters = new ArrayList<Character>();
    private CharacterClickCallback characterClickCallback;
    private long lessonStartTime = 0;
    /**
     * First step after startChatAndRevealGoals: schedules hideGoalRunnable GOAL_VISIBLE_TIME
     * later.
     */
    private Runnable revealGoalRunnable = new Runnable() {
        @Override
        public void run() {
            // Each goal runnable does nothing while finishing, after onDestroy has nulled
            // weakHandler, or once evaluation has started.
            if (!isFinishing() && weakHandler != null && !evaluationStarted) {
                weakHandler.removeCallbacks(this);
                weakHandler.postDelayed(hideGoalRunnable, GOAL_VISIBLE_TIME);
            }
        }
    };

    /**
     * Second step: if the goal panel is still open, starts the pulse animation on the open icon,
     * then starts the chat. The panel itself is left as it is.
     */
    private Runnable hideGoalRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && weakHandler != null && !evaluationStarted) {
                weakHandler.removeCallbacks(this);
                if (isCurrentGoalOpened) {
                    openIconBg.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(ChatBotActivity.this, R.anim.chatbot_goal_pulse);
                    openIconBg.startAnimation(animation);
                    goalIconPulseInProgress = true;
                }
                startChat();
            }
        }
    };
    /**
     * Platform engine created in bind and set to English in onTtsInit. Replies are spoken through
     * mTextToSpeechManger; this engine is stopped and shut down in clearAudioQueue and
     * changeTTSSpeed.
     */
    protected TextToSpeech textToSpeech;
    private GCPTTS mGCPTTS;
    private AndroidTTS mAndroidTTS;
    /**
     * The active speech pipeline, backed by either the platform engine or the cloud engine. It is
     * null before initTTS and after releaseTTS.
     */
    private TextToSpeechManger mTextToSpeechManger;
    private AudioVolumeObserver mAudioVolumeObserver;
    /**
     * Non-null once showResult has run. It switches onBackPressed to its post-result branch and
     * stops speak from talking.
     */
    private LessonResultResponse evaluatedLessonResult;
    /**
     * Skill points saved before evaluation. showResult pairs them with the increases to build the
     * skill rows.
     */
    private SkillPointDTO userSkillsBeforeEvaluation;
    private WeakHandler weakHandler;
    private io.reactivex.disposables.Disposable networkConnectivityDisposable;
    /**
     * Keeps at most one tooltip on screen; every should…TooltipShow check reads it.
     */
    private boolean tooltipOnScreen;
    protected boolean softKeyboardOpened;
    /**
     * Sends of any kind, counted in sendClicked. Counts of at least 1 and at least 4 gate the
     * German keyboard and voice speed tooltips.
     */
    private int inputCounter;
    /**
     * Typed sends since the last spoken one. At 2 or more, the voice recorder tooltip can appear.
     */
    private int manualInputCounter;
    /**
     * Set by startLessonTimer. The timer popup and timer-resume checks in onResume require it.
     */
    private boolean lessonTimerInitialized;
    private boolean goalIconPulseInProgress;
    /**
     * Set when the practice lesson is launched. onResume reads it once and then clears it.
     */
    private boolean expressionLearnerLaunched;
    /**
     * Set by onRequestPermissionsResult. onResume then restarts the timer instead of showing the
     * leave popup, and clears the flag.
     */
    private boolean permissionRequestInProgress;
    /**
     * Fetched by getExpressionLesson. Its subscription state decides whether the practice menu
     * item opens it or shows the pro popup.
     */
    private LessonDTO expressionLearnerLesson;
    /**
     * Created in bind. bindSendButton attaches it to the mic views only while messaging is enabled
     * and no text is typed.
     */
    View.OnClickListener micClickListener;

    /**
     * Static wrapper so callers that hold only the activity can insert a special character at the
     * cursor.
     */
    public static void appendCharacter(ChatBotActivity chatBotActivity, String character) {
        chatBotActivity.appendCharacterToText(character);
    }

    /**
     * Closes the helper's dialogs; the view argument is not read.
     */
    static void closeHelperDialogs(SimplePopupHelper helper, View view) {
        helper.closeDialogs();
    }

    /**
     * Animates an int from start to end over 200 ms, each frame applied through
     * RecyclerMarginAnimationListener, then calls the callback, if any, when the animation ends.
     */
    private void animateMarginChange(int startMargin, int endMargin, final SimpleSuccessCallback callback) {
        ValueAnimator animator = ValueAnimator.ofInt(startMargin, endMargin);
        animator.addUpdateListener(new RecyclerMarginAnimationListener(this));
        animator.setDuration(QUICK_ANIM_TIME);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.success();
                }
            }
        });
        animator.start();
    }

    /**
     * Splits the text at the selection start and rebuilds it with the character in between. With
     * "Hal" and the cursor at 2, inserting "ü" gives "Haül" and the cursor moves to 3. setText
     * resets the cursor, so setSelection puts it one position past the old spot.
     */
    private void appendCharacterToText(String character) {
        if (messageInput != null && messageInput.getText() != null) {
            int cursorPosition = messageInput.getSelectionStart();
            String firstPart = messageInput.getText().toString().substring(0, cursorPosition);
            String secondPart = messageInput.getText().toString().substring(cursorPosition, messageInput.getText().length());
            String newText = firstPart + character + secondPart;
            messageInput.setText(newText);
            messageInput.setSelection(cursorPosition + 1);
        }
    }

    /**
     * Persists the speed as an override so bind applies it again next time, and passes it to
     * ChatBotManager, where loadGCPTTS reads it for the speaking rate. Speech is then torn down
     * and rebuilt, so the manager must have the new speed before initTTS runs.
     */
    private void changeTTSSpeed(ChatBotSpeed chatBotSpeed) {
        lessonSettingsManager.setChatbotSpeedOverride(chatBotSpeed);
        chatBotManager.setChatBotSpeakSpeed(chatBotSpeed);
        stopTTS();
        textToSpeech.shutdown();
        initTTS();
    }

    /**
     * Removes only the literal "< a>". For example, "see< a>here" becomes "seehere".
     */
    private String clearFromBrokenHtmlTags(String text) {
        return text.replaceAll("< a>", "");
    }

    /**
     * Used when every help option is sendable. Typing is switched off and the read-only speak
     * field replaces the input, showing the SendableTexts prompt with emoji parsed.
     */
    private void disableMessagingForHelpText() {
        isEnabled = false;
        bindButtons();
        messageInput.setVisibility(View.INVISIBLE);
        messageInputForSpeak.setVisibility(View.VISIBLE);
        messageInputForSpeak.setBackground(getResources().getDrawable(R.drawable.chat_bot_input_bg));
        messageInputForSpeak.setText(StringUtils.parseEmoji(getResources().getString(R.string.ChatBotActivity_SendableTexts)));
    }

    /**
     * Ends the typing animation of the newest item. Each grouped part is marked as no longer
     * pending and finished, then the item itself; position 0 is redrawn and FinishPendingMessages
     * is posted on the bus. It is called before a send and before recognition starts, so a
     * half-typed reply completes first. It returns early when the list is empty or the newest item
     * is already finished.
     */
    private void finishPendingMessages() {
        if (adapter.size() == 0) {
            return;
        }

        if (adapter.getItem(0).isPendingFinished()) {
            return;
        }

        for (ChatMessage item : adapter.getItem(0).getGroupedMessages()) {
            item.setPendingMessage(false);
            item.setPendingFinished(true);
        }

        adapter.getItem(0).setPendingFinished(true);
        adapter.notifyItemChanged(0);
        ServiceBus.triggerEvent(new FinishPendingMessages());

    }

    /**
     * Typing time of one reply part, at 40 ms per visible character after HTML and emoji are
     * stripped. "Hi <b>Ann</b>!" has 7 visible characters, so 280 ms. Image parts, marked by
     * "<url>", count as 0.
     */
    private int getPartLength(String part) {
        if (part.contains("<url>")) {
            return 0;
        }
        return (clearText(part).length() * 40);
    }

    /**
     * Delay before speaking a reply: the typing time of the last part that is not an image, found
     * by scanning from the end. For "Hello" followed by an image part, the image gives 0, so
     * "Hello" sets 200 ms. Earlier parts do not add to the result.
     */
    private int getSpeakDelay(String[] texts) {
        int delay = 0;
        if (texts.length > 1) {
            for (int i = texts.length; i > 0; i--) {
                delay = getPartLength(texts[i - 1]);
                if (delay != 0) {
                    break;
                }
            }
        } else {
            delay = getPartLength(texts[0]);
        }

        return delay;
    }

    /**
     * On screens whose UiUtils height is 1280 or less, ChatBotEndTimerCallback runs 300 ms after
     * each send. Taller screens skip it.
     */
    private void hideKeyboardIfSmallScreen() {
        boolean hideKeyboard = UiUtils.getHeight(this) <= MIN_SCREEN_HIGHT_FOR_KEYBOARD;

        if (hideKeyboard) {
            RunTask.statTask(ANIM_TIME, new ChatBotEndTimerCallback(this));
        }
    }

    /**
     * Creates the recognizer bound to one named recognition service component and wires its
     * callbacks. Results fill messageInput and switch to SPEECH mode; level changes start the
     * pulse UI; errors reset the UI, or rebuild the recognizer and retry when the service is busy.
     */
    private void initSR() {
        // Init Speech Recognition
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        // Each call attaches a fresh listener, because the busy-error path calls initSR again on a
        // new recognizer.
        speechRecognizer.setRecognitionListener(new RecognitionListenerAdapter() {

            @Override
            public void onBeginningOfSpeech() {
                Log.d(TAG, "Speech begins");
                app.remoteLog("SR", "Speech begins");
                messageInputForSpeak.setText(getResources().getString(R.string.ChatBotActivity_ListeningNow));
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(TAG, "End of speech");
                app.remoteLog("SR", "End of speech");
                super.onEndOfSpeech();
            }

            @Override
            public void onError(int error) {
                Log.d(TAG, "Speech error " + error);
                // Audio and missing-permission errors also open the settings popup; other errors
                // only reset the UI.
                if (error == SpeechRecognizer.ERROR_AUDIO || error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                    showAudioErrorPopup();
                }
                // A busy service is recovered by cancelling, destroying, recreating and
                // restarting, so the old recognizer is fully replaced before startRecognition runs
                // again.
                if (error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                    app.remoteLog("SR", "Speech error " + error);
                    stopRecognitionUi();
                } else {
                    app.remoteLog("SR", "Speech error " + error + " (busy)");
                    speechRecognizer.cancel();
                    speechRecognizer.destroy();
                    initSR();
                    startRecognition();
                }
                super.onError(error);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                Log.d(TAG, partialResults.toString());
                app.remoteLog("SR", "partial results " + partialResults.toString());
                super.onPartialResults(partialResults);
            }

            @Override
            public void onResults(Bundle results) {
                List<String> matches =
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the top match is used. With no matches the input keeps its text, but the
                // mode still becomes SPEECH.
                if (matches != null && matches.size() > 0) {
                    messageInput.setText(matches.get(0));
                }
                inputMode = InputMode.SPEECH;
                messageInput.setSelection(messageInput.getText().length());
                // ChatBotInnerRunnable runs 300 ms later. stopRecognition is called right after
                // posting it, so the runnable finds the mic UI already reset.
                messageInput.postDelayed(new ChatBotInnerRunnable(ChatBotActivity.this), 300);
                stopRecognition();
                app.remoteLog("SR", "OK " + results.toString());
            }

            @Override
            public void onRmsChanged(float rmsdB) {

                app.remoteLog("SR", rmsdB + "dB");
                // Above API 28 the pulse starts only while the speak field is showing, so a level
                // report that arrives after stopRecognitionUi cannot start it. On older versions
                // any positive level starts it once.
                if (Build.VERSION.SDK_INT > 28) {
                    if (rmsdB > 0f && !isSRPulsing && messageInputForSpeak.getVisibility() != View.INVISIBLE) {
                        startRecognitionUi();
                    }
                } else {
                    if (rmsdB > 0f && !isSRPulsing) {
                        startRecognitionUi();
                    }
                }
                super.onRmsChanged(rmsdB);
            }
        });
    }

    /**
     * True until onboarding completes, which is recorded when the second onboarding CTA is tapped.
     */
    private boolean isFirstVisit() {
        return !lessonSettingsManager.isChatBotOnboardingDone();
    }

    private boolean isVoiceEnabled() {
        return lessonSettingsManager.isLessonSoundsEnabled();
    }

    /**
     * The free-user timer applies only to non-pro users with a time limit, and never once
     * evaluation has begun.
     */
    private boolean lessonTimerAvailable() {
        return !lessonSettingsManager.isProUser() && lessonSettingsManager.hasTimeInLessonsLimit() && !evaluationStarted;
    }

    /**
     * Sets the platform engine to the lesson's content language, or to English when the lesson or
     * its language id is missing, at neutral pitch and rate, and wraps it in a manager. It returns
     * null when no AndroidTTS exists, and callers check for that.
     */
    private TextToSpeechManger loadAndroidTTS() {
        if (mAndroidTTS == null) {
            return null;
        }
        AndroidVoice androidVoice = new AndroidVoice.Builder()
                .addLanguage(lesson != null && lesson.getLessonContentLanguageId() != null ? LanguageChooserUtils.getLocaleForAndroidTTS(lesson.getLessonContentLanguageId()) : Locale.ENGLISH)
                .addPitch(1.0f)
                .addSpeakingRate(1.0f)
                .build();
        mAndroidTTS.setAndroidVoice(androidVoice);
        TextToSpeechManger speechManger = new TextToSpeechManger(new AndroidTTSAdapter(mAndroidTTS));
        return speechManger;
    }

    /**
     * Builds the cloud voice from the chatbot's language code (en-US when absent), voice, pitch
     * and the manager's speed, and requests MP3 audio. It returns null if there is no GCPTTS or no
     * chatbot.
     */
    private TextToSpeechManger loadGCPTTS() {
        if (mGCPTTS == null || lesson.getChatbot() == null) {
            return null;
        }
        String langCode = lesson.getChatbot().getLangCode();
        if (langCode == null) {
            langCode = "en-US";
        }
        ChatBotVoice voice = lesson.getChatbot().getVoice();
        // en-US with FEMALE_1 is mapped to FEMALE_EN_US_1. The voice name then joins the code and
        // the voice as langCode-voice.
        if (langCode.equals("en-US") && lesson.getChatbot().getVoice() == ChatBotVoice.FEMALE_1) {
            voice = ChatBotVoice.FEMALE_EN_US_1;
        }
        String fullVoiceName = langCode + "-" + voice.getVoice();
        int speakRate = chatBotManager.getChatBotSpeakSpeed().getSpeakRate();

        Log.d("SPEAKBOT", chatBotManager.getChatBotSpeakSpeed().name());

        float pitch = lesson.getChatbot().getPitch();
        GCPVoice gcpVoice = new GCPVoice(langCode, fullVoiceName);
        // Speaking rate is (speakRate + 25) / 100, so a speak rate of 75 gives 1.0 and one of 50
        // gives 0.75.
        AudioConfig audioConfig = new AudioConfig.Builder()
                .addAudioEncoding(EAudioEncoding.MP3)
                .addSpeakingRate((speakRate + 25) / 100f)
                .addPitch(pitch)
                .build();

        mGCPTTS.setGCPVoice(gcpVoice);
        mGCPTTS.setAudioConfig(audioConfig);

        TextToSpeechManger speechManger = new TextToSpeechManger(new GCPTTSAdapter(mGCPTTS));

        return speechManger;
    }

    /**
     * Returns the counter, then increments it: the first call gives 1, the next 2.
     */
    private long now() {
        return timeCounter++;
    }

    /**
     * Makes sure user is set before bind runs. With no user and a language collision, the goal
     * root is hidden and the profile for the lesson's content language is fetched first; a failure
     * shows a retry dialog that calls prepareBind again. Without a collision, the app's current
     * user is used.
     */
    private void prepareBind() {
        if (user == null) {
            if (hasLanguageCollision(lesson)) {
                currentGoalRoot.setVisibility(View.INVISIBLE);
                getLanguageProfile(new BaseContentActivity.BaseContentLanguageProfileManager() {
                    @Override
                    public void onError(RetrofitError error) {
                        String message = "";
                        if (error != null && error.getCause() != null) {
                            message = error.getCause().toString();
                        }
                        handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                if (!isFinishing()) {
                                    prepareBind();
                                }
                            }
                        }));
                    }

                    @Override
                    public void onSuccess(UserDTO returned) {
                        user = returned;
                        bind();
                    }
                }, lesson.getLessonContentLanguageId());
            } else {
                user = app.getCurrentUser();
                bind();
            }
        } else {
            bind();
        }
    }

    /**
     * Drops the intro fragment and continues the normal start through prepareBind. It does nothing
     * once finishing or when no intro is shown, so a second call cannot bind twice.
     */
    private void removeIntroScreen() {
        if (!isFinishing() && introFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(introFragment);
            fragmentTransaction.commit();
            introFragment = null;
            introContainer.setVisibility(View.GONE);
            prepareBind();
        }
    }

    /**
     * Skipped for sample lessons. The category carries PRO or NORMAL, the action the lesson id,
     * the label the mute state, and the value the TTS character count collected in speak. Any
     * exception, such as a user without state, is swallowed so showResult continues.
     */
    private void sendAnalytics() {
        if (!isSampleLesson()) {
            try {
                String category = "SPEAKBOT_USAGE " + (user.getState().getPayment().isProStatus() ? "PRO" : "NORMAL");
                AnalyticsManager_.getInstance_(this)
                        .trackEvent(AnalyticsManager.CTAEvent.SPEAK_BOT_USAGE.setCategory(category).setAction(String.valueOf(chatBotManager.getLesson().getId())).setLabel(app.getSettings().getLessonSoundsEnabled() ? "UNMUTED" : "MUTED"), chatBotManager.getTTSCharacterCount());
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Polls the chatbot endpoint host with a socket check on an io thread and delivers each result
     * on the main thread. onDestroy disposes of the subscription.
     */
    private void setUpNetworkConnectivityChecker(ChatBotDTO chatBotDTO) {
        com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings.Builder builder = com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings.builder();
        // An initial interval of 0 makes the first check run at once; onNetworkStateChanged
        // ignores that first result.
        builder.initialInterval(0);
        // The connectivity check uses a 7000 ms value and the chatbot endpoint. Its results arrive
        // in onNetworkStateChanged through ChatBotBooleanConsumer.
        builder.interval(7000);
        builder.host(chatBotDTO.getEndpoint());
        builder.strategy(new com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy());
        networkConnectivityDisposable = com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeInternetConnectivity(builder.build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ChatBotBooleanConsumer(this));
    }

    /**
     * Starts a 300 ms animator from the bar's current layout weight to the message's progress. The
     * manager keeps the new value only when it is positive and higher than the stored one. With 40
     * stored, a message at 60 animates 40 to 60, stores 60 and returns true; a message at 30
     * animates toward 30, leaves 40 stored and returns false.
     */
    private boolean setupProgression(ChatMessageDTO chatMessageDTO) {

        float oldWeight = ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).weight;

        ValueAnimator animator = ValueAnimator.ofInt((int)oldWeight, chatMessageDTO.getProgress());
        animator.addUpdateListener(new ChatBotAnimationUpdateListener(this));
        animator.setDuration(ANIM_TIME);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        boolean progressionIncreased = false;

        if (chatMessageDTO.getProgress() > 0 && chatMessageDTO.getProgress() > chatBotManager.getProgress()) {
            if (progressBar != null) {
                chatBotManager.setProgression(chatMessageDTO.getProgress());
                progressionIncreased = true;
            }
        }

        return progressionIncreased;
    }

    /**
     * Each tooltip check pairs TooltipManager's shouldShow with the rule that no other tooltip is
     * on screen.
     */
    private boolean shouldChatBotVoiceRecorderTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.CHAT_BOT_VOICE_RECORDER) && !tooltipOnScreen;
    }

    private boolean shouldChatBotVoiceSpeedTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.CHAT_BOT_VOICE_SPEED) && !tooltipOnScreen;
    }

    /**
     * The clickable-text tooltip also waits until the chatbot evaluation has been opened once.
     */
    private boolean shouldClickableTextTooltipShow() {
        return app.getSettings().isChatBotEvaluationOpened() && tooltipManager.shouldShow(TooltipType.CHAT_BOT_CLICKABLE_TEXT)
                && !tooltipOnScreen;
    }

    /**
     * True when the started free-user timer should keep running, with no shop on screen. onResume
     * uses it when the timer-stopped popup does not apply.
     */
    private boolean shouldContinueTimerAfterRunOutOfTime() {
        return lesson != null && lessonTimer != null && lessonTimerInitialized && lessonTimerAvailable() && !shopIsOnScreen();
    }

    /**
     * Shown only for lessons whose content language is German.
     */
    private boolean shouldGermanKeyboardTooltipShow() {
        if (tooltipManager.shouldShow(TooltipType.CHAT_BOT_GERMAN_KEYBOARD) && !tooltipOnScreen && lesson != null &&
                SelectableLanguageRes.findByIdentifier(lesson.getLessonContentLanguageId()).equals(SelectableLanguageRes.GERMAN)) {
            return true;
        }
        return false;
    }

    /**
     * Adds hasTimeToSolveLessons to the checks, so it holds only while time remains. It decides
     * between the timer popup and the plain exit popup.
     */
    private boolean shouldShowTimerStoppedPopup() {
        return lessonTimer != null && lessonTimerInitialized && lessonTimerAvailable() && lessonTimer.hasTimeToSolveLessons() && !shopIsOnScreen();
    }

    /**
     * With lesson time left, the timer is stopped and the timer popup offers to continue;
     * otherwise the plain exit confirmation appears. Nothing happens before init has created
     * simplePopupHelper.
     */
    private void showAreYouSureLeavePopup() {
        if (simplePopupHelper != null) {
            if (shouldShowTimerStoppedPopup()) {
                lessonTimer.stopTimeInLessons();
                simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.ContentActivity_TimerPopup_Title), getResources().getString(R.string.ContentActivity_TimerPopup_Description),
                        getResources().getString(R.string.ContentActivity_TimerPopup_Cta_Ok), getResources().getString(R.string.ContentActivity_TimerPopup_Cta_Cancel), 0,
                        new LessonTimerClickListener(this),
                        new IntroNextClickListener(this),
                        true, false, false);
            } else {
                simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.ChatBotActivity_ExitPopup_Title), getResources().getString(R.string.ChatBotActivity_ExitPopup_Description),
                        getResources().getString(R.string.ChatBotActivity_ExitPopup_Cta_Ok), getResources().getString(R.string.ChatBotActivity_ExitPopup_Cta_Cancel), 0,
                        new ChatBotItemClickListener(this),
                        new ChatBotViewClickListener(this),
                        false);
            }
        }
    }

    /**
     * Explains that the recognizer needs access. Its button goes to GoogleSearchNextCallback.
     * Skipped while finishing.
     */
    private void showAudioErrorPopup() {
        if (!isFinishing()) {
            UXDialogManager manager = new UXDialogManager.Builder()
                    .setTitle(getResources().getString(R.string.sr_google_permission_title))
                    .setMessage(resourceManager.getSrGooglePermissionMessage(this))
                    .setNextButtonText(getResources().getString(R.string.sr_google_permission_button_text))
                    .setNextButtonListener(new GoogleSearchNextCallback(this)).build();

            simplePopupHelper.showUXDialog(this, manager, true);
        }
    }

    /**
     * Shows the bot's suggested answers as a horizontal list in place of the model-answer button.
     * When every option is sendable, typing is blocked so the user must pick one; otherwise free
     * typing stays on. An empty list re-enables typing and shows a toast. The input and
     * specialChatMessage arguments are not read here.
     */
    private void showHelpTexts(List<ChatHelpTextModel> helpTextModels, String input, SpecialChatMessage specialChatMessage) {
        // hide keyboard to see help texts
        hideKeyboard();

        boolean sendable = true;
        isEnabled = true;
        if (helpTextModels != null && helpTextModels.size() > 0) {
            inputMode = InputMode.HELP_TEXT;
            // show answers and switch off answer button
            AnimationHelper.alphaFadeInAnimation(helpOptionsRecyclerView, ANIM_TIME);
            AnimationHelper.alphaFadeOutAnimation(modelAnswerHelpContainer, ANIM_TIME);

            // sendable stays true only if every option is sendable, so one option that is not
            // sendable keeps the text input.
            for (ChatHelpTextModel model : helpTextModels) {
                sendable &= model.isSendable();
            }

            if (sendable) {
                disableMessagingForHelpText();
            } else {
                enableMessaging();
            }

            chatHelpAdapter = new ChatHelpTextAdapter();

            LinearLayoutManager helpLayoutManager = new LinearLayoutManager(this);
            helpLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            helpOptionsRecyclerView.setLayoutManager(helpLayoutManager);
            helpOptionsRecyclerView.setAdapter(chatHelpAdapter);

            // Every touch on the options rebinds the input buttons.
            helpOptionsRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    bindButtons();
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {

                }
            });

            chatHelpAdapter.addAll(helpTextModels);
            chatHelpAdapter.notifyDataSetChanged();
        } else {
            enableMessaging();
            Toast.makeText(this, getResources().getString(R.string.ChatFragment_modelAnswerTextEmpty), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Covers the chat with the intro fragment and hides the goal bar and right icons until
     * removeIntroScreen runs prepareBind.
     */
    private void showIntroScreen() {
        if (!isFinishing()) {
            currentGoalContainer.setVisibility(View.GONE);
            rightIconLayout.setVisibility(View.INVISIBLE);
            introFragment = LessonIntroFragment_.builder().lessonIntroType(LessonIntroType.TEACHBOT_INTRO).build();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.introContainer, introFragment);
            fragmentTransaction.commit();
            introContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when no recognition service is available or when starting recognition throws.
     */
    private void showSRErrorPopup() {
        UXDialogManager manager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.sr_error_popup_title))
                .setMessage(getResources().getString(R.string.sr_error_popup_message))
                .setNextButtonText(getResources().getString(R.string.sr_error_popup_ok))
                .setNextButtonListener(new ChatBotListNextCallback(this))
                .setCancelButtonText(getResources().getString(R.string.sr_error_popup_cancel))
                .showCloseButton().build();

        simplePopupHelper.showUXDialog(this, manager, false);
    }

    /**
     * Marks a tooltip as showing, builds it full-width in the container and fades it in over 800
     * ms; AnimationEndListener runs when the fade ends. The flag blocks other tooltips until
     * onTooltipDismissed.
     */
    private void showTooltip(TooltipType tooltipType) {
        if (tooltipType != null && tooltipContainer != null) {
            tooltipOnScreen = true;
            tooltipContainer.removeAllViews();
            RelativeLayout.LayoutParams tooltipLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tooltipContainer.setLayoutParams(tooltipLayoutParams);
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, tooltipType, tooltipContainer, new TooltipOkListener(this, tooltipType), null);
            AnimationHelper.alphaFadeInAnimation(tooltipContainer, SLOW_ANIM_TIME, new AnimationEndListener(this));
        }
    }

    /**
     * Opens the goal panel, then starts revealGoalRunnable 300 ms later. That runnable hands over
     * to hideGoalRunnable after GOAL_VISIBLE_TIME, so the chat starts about 2.3 s after this call.
     */
    private void startChatAndRevealGoals() {
        currentGoalContainerClicked();
        weakHandler.postDelayed(revealGoalRunnable, 300);
    }

    /**
     * Opens the system app-details screen of the recognizer's app, but only when some activity can
     * handle the intent. Failures are printed and ignored.
     */
    private void startGoogleIntent() {
        if (!isFinishing()) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.google.android.googlequicksearchbox"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the timer lazily, shows the remaining-time label and ticks it down. Only the
     * available-time tick updates the UI; the other callbacks are empty. lessonTimerInitialized
     * gates later resume logic.
     */
    private void startLessonTimer() {
        if (lessonTimer == null) {
            lessonTimer = LessonTimer_.getInstance_(this);
        }

        lessonTimerInitialized = true;
        remainingTimeUntilBlockInTest.setVisibility(View.VISIBLE);

        LessonTimer.LessonTimerCallback lessonTimerCallback = new LessonTimer.LessonTimerCallback() {
            @Override
            public void onAvailableTimeTick(String formattedTime) {
                if (remainingTimeUntilBlockInTest != null) {
                    remainingTimeUntilBlockInTest.setText(formattedTime);
                }
            }

            @Override
            public void provideInitialAvailableTime(String formattedTime) {

            }

            @Override
            public void onRemainingTimeUntilSessionRestartTick(String formattedTime) {

            }

            @Override
            public void onSessionRestarted() {

            }
        };
        lessonTimer.startTimeInLessons(lessonTimerCallback, "chat_bot");
    }

    /**
     * Sets English on the platform engine unless initialization reported an error.
     */
    public void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(Locale.ENGLISH);
        }
    }

    /**
     * The first CTA starts onboarding phase two. The second starts the chat, records onboarding as
     * done and toggles the model-answer slider.
     */
    public void onOnboardingCtaClicked(int stringId, View v) {

        if (stringId == R.string.ChatMessage_Onboarding_cta1) {
            initializeIntroPhaseTwo();
        } else if (stringId == R.string.ChatMessage_Onboarding_cta2) {
            startChat();
            lessonSettingsManager.setChatBotOnboardingDone();
            modelAnswerClicked();
        }

        // The CTA text is echoed as a user message, me to partner, and only added locally; unlike
        // addNewMessage, it is not sent to the bot.
        ChatMessageDTO chatMessage = new ChatMessageDTO(
                clearText(getResources().getString(stringId)),
                ChatMessageStatus.UNSENT,
                chatThread.getMe().getId(),
                chatThread.getPartner().getId(),
                now(),
                0, false);
        chatMessage.setPendingMessage(false);
        addMessageToThread(chatMessage);
        AnimationHelper.alphaFadeOutAnimation(onBoardingCta, ANIM_TIME);
    }

    /**
     * Applies the animated value as a margin of the recycler container through UiUtils.setMargin.
     * The views can be gone when the animator ticks, hence the null check.
     */
    public void updateRecyclerMargin(ValueAnimator animation) {
        if (recyclerViewContainer != null) {
            int recyclerMargin = (int) animation.getAnimatedValue();
            UiUtils.setMargin(recyclerViewContainer, null, recyclerMargin, null, null);
        }
    }

    /**
     * Scrolls to the newest message whenever the list's bottom edge moves up, for example when
     * something shortens it from below.
     */
    public void onRecyclerLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            scrollToDown();
        }
    }

    public void showHelpTextsFor(ChatMessageDTO chatMessageDTO, String input, SpecialChatMessage specialChatMessage) {
        showHelpTexts(chatMessageDTO.getHelpTexts(), input, specialChatMessage);
    }

    /**
     * Clears the saved on-screen flag for the recorder, German keyboard and speed tooltips.
     * CHAT_BOT_CLICKABLE_TEXT has no such flag and is left alone.
     */
    public void clearTooltipOnScreenFlag(TooltipType tooltipType) {
        switch (tooltipType) {
            case CHAT_BOT_VOICE_RECORDER:
                app.getSettings().setChatBotVoiceRecognitionTooltipOnScreen(false);
                break;
            case CHAT_BOT_GERMAN_KEYBOARD:
                app.getSettings().setChatBotGermanKeyboardTooltipOnScreen(false);
                break;
            case CHAT_BOT_VOICE_SPEED:
                app.getSettings().setChatBotVoiceSpeedTooltipOnScreen(false);
                break;
        }
    }

    /**
     * Acts on the string resource id of the picked menu row, the same ids moreClicked used to
     * build the menu.
     */
    public void onDropDownItemSelected(DropDownModel item) {
        switch (item.getStringResId()) {
            case R.string.ChatBotActivity_DropDown_speed:
                SimplePopupHelper simplePopupHelper = new SimplePopupHelper();
                simplePopupHelper.showChatBotSpeedPopup(this, new ChatBotSpeedChangeCallback(this), new ChatBotSpeedSelectCallback(this), chatBotManager.getChatBotSpeakSpeed().ordinal());
                break;
            case R.string.teachbot_restart_menu_item:
                SimplePopupHelper popupHelper = new SimplePopupHelper();
                popupHelper.showWordInfoDialog(this, getResources().getString(R.string.teachbot_restart_title), getResources().getString(R.string.teachbot_restart_message),
                        getResources().getString(R.string.teachbot_restart_ok), getResources().getString(R.string.teachbot_restart_cancel), 0,
                        new SkipIntroClickListener(this),
                        new PopupHelperClickListener(popupHelper),
                        false);
                break;
            case R.string.ChatBotActivity_DropDown_silent:
                audioToggleClick();
                break;
            case R.string.ChatBotActivity_DropDown_restart:
                resetChat();
                break;
            case R.string.ChatBotActivity_DropDown_bugreport:
                requestFileWritePermission();
                break;
            case R.string.ChatBotActivity_DropDown_practice:
                // Practice opens only for an available expression lesson, and for free users only
                // while time remains. Out of time, it restarts BLOCK-mode end-date tracking if the
                // timer is idle and then shows the pro popup; an unavailable lesson shows the pro
                // popup directly.
                if (expressionLearnerLesson != null && expressionLearnerLesson.getSubscriptionState() != null && expressionLearnerLesson.getSubscriptionState().equals(SubscriptionState.AVAILABLE)) {
                    if (lessonTimerAvailable() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()) {
                        if (!lessonTimer.timerIsTicking() && lessonTimer.getMode() != null) {
                            if (lessonTimer.getMode() == LessonTimer.Mode.BLOCK) {
                                lessonTimer.startLookingForEndDateInLesson();
                            }
                        }
                        initAndShowProPopup(ProPopUpFactory.Type.SPEAK_BOT_EXP_LEARNER_PRO, shopContainer);
                    } else {
                        ContentActivity_.intent(this).lessonType(LessonType.EXPRESSION_LEARNER).id(lesson.getExpressionLessonId()).startFromContentStart(true).title(lesson.getName()).sampleLessonId(isSampleLesson() ? lesson.getExpressionLessonId() : -1).sampleLessonLanguageCode(sampleLessonLanguageCode).start();
                        // Lets onResume treat the next resume as a return from the practice
                        // lesson.
                        expressionLearnerLaunched = true;
                    }
                } else {
                    initAndShowProPopup(ProPopUpFactory.Type.SPEAK_BOT_EXP_LEARNER_PRO, shopContainer);
                }
                break;
        }
    }

    /**
     * The first result only arms the flag, so no snackbar appears for the starting state; later
     * results update the UI.
     */
    public void onNetworkStateChanged(Boolean connectedToInternet) throws Exception {
        if (isNetworkingReady) {
            bindAccordingToNetworkState(connectedToInternet);
        }

        isNetworkingReady = true;

    }

    /**
     * Wraps the URL as an audio asset with id 1 and hands it to the app audio manager.
     */
    public void playAudioAsset(String url) {
        AssetDTO asset = new AssetDTO(url, AssetType.AUDIO);
        asset.setId(1);
        audioManager.loadAudio(asset);
    }

    /**
     * Enter on key-down sends the message and consumes the event; other keys pass through.
     */
    public boolean onSendKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER) {
            sendClicked();
            return true;
        }
        return false;
    }

    /**
     * Builds a scripted message with the partner id first and the user's id second, the reverse
     * order of user messages. Its typing delay is 30 ms per character, and it starts pending.
     * Callers add it to a group; it is not sent to the bot.
     */
    protected ChatMessage addLocalMessage(String message) {
        ChatMessageDTO chatMessage = new ChatMessageDTO(
                message,
                ChatMessageStatus.UNSENT,
                chatThread.getPartner().getId(),
                chatThread.getMe().getId(),
                now(),
                message.length() * ONBOARDING_CHARACTER_WRITE_SPEED,
                false);

        chatMessage.setPendingMessage(true);

        return chatMessage;
    }

    @UiThread
    public void addMessageToThread(ChatMessageDTO newMessage) {
        // Inserting at 0 puts the message at the bottom of the reversed list, and scrollToDown
        // keeps it in view.
        adapter.add(0, newMessage);
        adapter.notifyItemInserted(0);
        scrollToDown();
    }

    /**
     * Shows the user's message, then sends it to the bot as a normal message with no special type.
     */
    @Override
    public void addNewMessage(ChatMessageDTO newMessage) {
        addMessageToThread(newMessage);
        sendMessage(chatThread, newMessage, null);
    }

    /**
     * Flips the saved sound setting and refreshes the icon. Turning sound off also shows a
     * silent-mode toast.
     */
    @Click(R.id.audioToggle)
    void audioToggleClick() {
        lessonSettingsManager.setLessonSoundsEnabled(!lessonSettingsManager.isLessonSoundsEnabled());
        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
        if (!isVoiceEnabled()) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.ChatBotActivity_SilentMode), Toast.LENGTH_SHORT).show();
        }
    }

    public void applyStatusBarColor(int colorId) {
        setStatusBarColor(colorId);
    }

    /**
     * Sets the goal container's height to the animator's current value.
     */
    public void updateCurrentGoalHeight(ValueAnimator animator) {
        int animatedValue = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = currentGoalContainer.getLayoutParams();
        layoutParams.height = animatedValue;
        currentGoalContainer.setLayoutParams(layoutParams);
    }

    /**
     * Animates the list margin from the tooltip's height back to 0, and TooltipSuccessCallback
     * runs at the end.
     */
    public void onTooltipDismissed(TooltipType tooltipType) {
        tooltipOnScreen = false;
        animateMarginChange(tooltipContainer.getHeight(), 0, new TooltipSuccessCallback(this, tooltipType));
    }

    /**
     * Closes the open dialogs and opens the recognizer's app settings.
     */
    public void onGoogleSearchRequested(List items) {
        if (!isFinishing()) {
            simplePopupHelper.closeDialogs();
            startGoogleIntent();
        }
    }

    /**
     * Routes this view's tap to onBackPressed, so it follows the same shop, preview and exit-popup
     * chain.
     */
    @Click(2131427552)
    void backPressed() {
        onBackPressed();
    }

    /**
     * Builds the session once the lesson and user are known. Without a lesson or chatbot, it shows
     * an error dialog that retries through prepareBind. Otherwise it sets up the manager, speech
     * output, an empty thread and adapter, input listeners, the keyboard watcher, connectivity
     * polling, recognition and goals. It then starts the onboarding or the chat and records the
     * start time used for the solution time.
     */
    protected void bind() {
        if (lesson == null || lesson.getChatbot() == null) {
            handleError(new DialogMessage(getResources().getString(R.string.chat_bot_empty_error), DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing()) {
                        prepareBind();
                    }
                }
            }));
            return;
        }
        currentGoalContainer.setVisibility(View.VISIBLE);
        rightIconLayout.setVisibility(View.VISIBLE);
        // ChatManager
        chatBotManager.init(lesson.getLevel(), lesson, this);

        // A stored speed override replaces the speed the manager chose and has to be set before
        // initTTS reads it.
        if (lessonSettingsManager.getChatbotSpeedOverride() != null) {
            chatBotManager.setChatBotSpeakSpeed(lessonSettingsManager.getChatbotSpeedOverride());
        }

        // Init Text To Speech
        initTTS();

        //model answer slider
        if (isFirstVisit()) {
            // On a first visit the model-answer slider starts pushed off to the left, and the flag
            // matches that.
            isModelAnswerOpened = false;
            modelAnswerSlider.setTranslationX(-(UiUtils.getWidth(this) * MODEL_ANSWER_X_OFFSET_PERCENT));
        }

        List<ChatMessage> existingMessages = new ArrayList<>();
        // Without a user, a UserDTO with id 1 and an empty name is used as the sender.
        UserDTO baseUser = user == null ? new UserDTO(1, "", null) : user;

        // The partner also gets id 1 and the chatbot's partner name. existingMessages is empty, so
        // each bind starts a fresh conversation.
        chatThread = new ChatThreadDTO(
                baseUser,
                new UserDTO(
                        1,
                        lesson.getChatbot().getPartner(),
                        null),
                lesson.getChatbot(),
                existingMessages
        );

        // start empty conversation
        adapter = new NewChatMessageAdapter(chatThread);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts adapter position 0 at the bottom, which matches adapter.add(0, …)
        // for each new message.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // No recycled views are kept for view type 1, so such items always get fresh views.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.addOnLayoutChangeListener(new ChatBotLayoutChangeListener(this));

        // The Enter key routes to onSendKey through ChatBotKeyListener.
        messageInput.setOnKeyListener(new ChatBotKeyListener(this));

        // Any edit swaps the mic and send buttons and hides the help options.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bindButtons();
                hideHelpTexts();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial button state from the empty input. micClickListener is created further
        // down, so the mic gets its listener on the next bindButtons call, for example from
        // startChat's enableMessaging.
        bindButtons();


        // Text To Speech init
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeechInitListener(this));

        // notify when keyboard hides
        new SoftKeyboardStateWatcher(chatRoot).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                softKeyboardOpened = true;
                scrollToDown();
                if (isCurrentGoalOpened) {
                    currentGoalContainerClicked();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                softKeyboardOpened = false;
                if (messageInput != null) {
                    messageInput.clearFocus();
                    scrollToDown();
                }
            }
        });

        setUpNetworkConnectivityChecker(lesson.getChatbot());

        // A first visit runs the scripted onboarding; later visits open the goals and start the
        // chat.
        if (isFirstVisit()) {
            startIntroFlow();
        } else {
            startChatAndRevealGoals();
        }

        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
        micClickListener = new MicClickListener(this);

        initSR();

        // current goals
        setupCurrentGoal(lesson.getChatbot().getGoals());

        // Measures the panel at its natural size once, stores that as the open height, then
        // collapses it to 32sdp. The listener removes itself first so the collapse is not measured
        // again.
        currentGoalContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(currentGoalContainer, this);
                currentGoalContainerHeight = currentGoalContainer.getMeasuredHeight();
                currentGoalContainer.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._32sdp));
                currentGoalContainer.requestLayout();
            }
        });

        if (!isFirstVisit()) {
            AnimationHelper.alphaFadeInAnimation(modelAnswerText, QUICK_ANIM_TIME);
        }

        modelAnswerText.setText(Html.fromHtml(getResources().getString(R.string.ChatFragment_modelAnswerText)));
        statusBarColorCallback = new StatusBarColorChangeCallback(this);

        // NextTooltipRunnable runs 800 ms after binding, on its own handler.
        new WeakHandler().postDelayed(new NextTooltipRunnable(this), 800);


        // getLessonSolutionTime measures from this moment.
        lessonStartTime = System.currentTimeMillis();

        // Free users see the remaining-time label filled from the timer before it starts ticking.
        if (lessonTimerAvailable()) {

            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }

            remainingTimeUntilBlockInTest.setVisibility(View.VISIBLE);
            remainingTimeUntilBlockInTest.setText(lessonTimer.getFormattedAvailableTime());
        }
    }

    /**
     * Shows a snackbar on the goal coordinator in the connection-success or connection-error
     * colour. Going offline also hides the keyboard and the help options. The offline bar is given
     * a different duration value from the online one.
     */
    @UiThread
    protected void bindAccordingToNetworkState(boolean isConnected) {
        isConnectedToInternet = isConnected;

        TSnackbar snackbar;
        View snackView;

        if (isConnected) {
            snackbar = TSnackbar.make(findViewById(R.id.currentGoalCoordinator), getResources().getString(R.string.ChatFragment_internet_resume), -1);
            snackView = snackbar.getView();
            snackView.setBackgroundColor(getResources().getColor(R.color.ChatBot_Connection_Success));
        } else {
            snackbar = TSnackbar.make(findViewById(R.id.currentGoalCoordinator), getResources().getString(R.string.ChatFragment_no_internet), -2);
            snackView = snackbar.getView();
            snackView.setBackgroundColor(getResources().getColor(R.color.ChatBot_Connection_Error));
            hideKeyboard();
            hideHelpTextsAndSetup();
        }

        TextView textView = snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        snackbar.show();

    }

    void bindButtons() {
        // Text counts as present only when it is non-blank after trimming, so spaces alone keep
        // the mic showing.
        boolean hasInputText = !messageInput.getText().toString().isEmpty() && !messageInput.getText().toString().trim().isEmpty();
        bindSendButton(hasInputText, isEnabled);
    }

    /**
     * With text, the send button replaces the mic and the mic views lose their click listener.
     * Without text, the mic shows in its active or inactive form according to isMessagingEnabled,
     * and only the active form gets micClickListener. In every case the input and the send button
     * follow isMessagingEnabled.
     */
    void bindSendButton(boolean hasInputText, boolean isMessagingEnabled) {
        messageInput.setEnabled(isMessagingEnabled);
        if (hasInputText) {
            micButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            micBackgroundRecording.setOnClickListener(null);
            micBackgroundActive.setOnClickListener(null);
        } else {
            micButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            if (isMessagingEnabled) {
                micBackgroundInactive.setVisibility(View.GONE);
                micBackgroundActive.setVisibility(View.VISIBLE);
                micBackgroundRecording.setOnClickListener(micClickListener);
                micBackgroundActive.setOnClickListener(micClickListener);
            }
            else {
                // Disabling input during a recording also stops the recognizer.
                if (isSRRecording) {
                    stopRecognition();
                }
                micBackgroundInactive.setVisibility(View.VISIBLE);
                micBackgroundActive.setVisibility(View.GONE);
                micBackgroundRecording.setOnClickListener(null);
                micBackgroundActive.setOnClickListener(null);
            }
            micButton.setEnabled(isMessagingEnabled);
        }
        sendButton.setEnabled(isMessagingEnabled);
    }

    /**
     * Rebuilds the speech pipeline after a configuration change, stopping current speech first.
     */
    public void onTtsConfigChanged(int config) {
        stopTTS();
        initTTS();
    }

    /**
     * Same as updateCurrentGoalHeight, but first shows the goal root again, which prepareBind
     * hides during a profile fetch.
     */
    public void updateGoalAnimation(ValueAnimator animator) {
        if (currentGoalRoot != null && currentGoalRoot.getVisibility() != View.VISIBLE) {
            currentGoalRoot.setVisibility(View.VISIBLE);
        }
        int animatedValue = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = currentGoalContainer.getLayoutParams();
        layoutParams.height = animatedValue;
        currentGoalContainer.setLayoutParams(layoutParams);
    }

    /**
     * Opens the store page of the recognizer's app and falls back to the web store page when no
     * app handles the market scheme.
     */
    public void openGoogleAppStore(List items) {
        if (simplePopupHelper != null) {
            simplePopupHelper.closeDialogs();
        }

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
        }
    }

    /**
     * && binds tighter than ||: pro users can always continue, while others need a time limit and
     * an existing timer. The result becomes a flag on the close message.
     */
    protected boolean canContinue() {
        return lessonSettingsManager.isProUser() || lessonSettingsManager.hasTimeInLessonsLimit() && lessonTimer != null;
    }

    /**
     * Asks for the microphone permission when it is missing and returns false;
     * onRequestPermissionsResult picks up the answer.
     */
    protected boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            app.remoteLog("SR", "Request permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_MICROPHONE);
            return false;
        }
        return true;
    }

    /**
     * Stops and shuts down the platform engine, drops input focus, then empties every queue of the
     * app audio manager. Used by resetChat before the thread is cleared.
     */
    public void clearAudioQueue() {

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        if (messageInput != null) {
            messageInput.clearFocus();
        }
        audioManager.stopCurrent();
        audioManager.clearPlayerList();
        audioManager.clearCache();
        audioManager.stopAll();
        audioManager.stopBackground();
    }

    /**
     * Removes the newest item, which is the close message when reached through CTA ordinal 1, and
     * allows a new close message.
     */
    @UiThread
    void clearLastMessage() {
        closeMessageAdded = false;
        adapter.removeItem(0);
    }

    /**
     * Turns HTML into plain text, drops "< a>" leftovers, then removes emoji. It feeds typing-time
     * and speech lengths. For example, "<b>Hi</b> 😀" becomes "Hi ".
     */
    protected String clearText(String text) {
        return com.vdurmont.emoji.EmojiParser.removeAllEmojis(clearFromBrokenHtmlTags(Html.fromHtml(text).toString()));
    }

    /**
     * An empty handler makes the view with this id take taps without doing anything.
     */
    @Click(2131429073)
    void clickTrap() {
    }

    @Click(R.id.closeHelpTexts)
    void closeHelpTexts() {
        hideHelpTextsAndSetup();
    }

    public void closeIntroFragment() {
        removeIntroScreen();
    }

    /**
     * Dispatches on the ordinal of the event's CTA: 0 resets the chat, 1 reopens input and removes
     * the close message, 2 evaluates and releases speech. Reordering that enum changes which
     * action runs.
     */
    @Subscribe
    public void ctaClicked(ChatBotCTAEvent event) {
        switch (event.getCta().ordinal()) {
            case 0:
                resetChat();
                break;
            case 1:
                enableMessaging();
                clearLastMessage();
                break;
            case 2:
                evaluateLesson();
                releaseTTS();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the keyboard first when it is open, since the keyboard watcher would otherwise
     * collapse the panel again.
     */
    @Click(R.id.currentGoalContainer)
    void currentGoalContainerClickHandler() {
        if (userInteractionEnabled) {
            if (softKeyboardOpened) {
                hideKeyboard();
            }
            currentGoalContainerClicked();
        }
    }

    /**
     * Stops any icon pulse, then animates the panel height over 300 ms: closed to the full
     * measured height with the icon turned 180°, or open back to 32sdp. The flag flips at once,
     * before the animation ends.
     */
    @UiThread
    void currentGoalContainerClicked() {
        if (goalIconPulseInProgress) {
            openIconBg.setVisibility(View.GONE);
            openIconBg.clearAnimation();
            goalIconPulseInProgress = false;
        }

        if (isCurrentGoalOpened) {
            openIcon.animate().rotation(0).start();
            ValueAnimator animator = ValueAnimator.ofInt(currentGoalContainer.getLayoutParams().height, Math.round(getResources().getDimension(R.dimen._32sdp)));
            animator.addUpdateListener(new GoalHeightAnimationListener(this));
            animator.setDuration(ANIM_TIME);
            animator.start();
        } else {
            openIcon.animate().rotation(180).start();
            ValueAnimator animator = ValueAnimator.ofInt(currentGoalContainer.getLayoutParams().height, currentGoalContainerHeight);
            animator.addUpdateListener(new ChatBotFadeAnimationListener(this));
            animator.setDuration(ANIM_TIME);
            animator.start();
        }

        isCurrentGoalOpened = !isCurrentGoalOpened;
    }

    /**
     * Shows at most one tooltip, in this priority: German keyboard, clickable text, voice
     * recorder, voice speed. All but clickable text also need their saved on-screen flag, which
     * onNewChatBotMessageEvent sets when the tooltip is first triggered.
     */
    public void showNextTooltip() {
        if (shouldGermanKeyboardTooltipShow() && app.getSettings().isChatBotGermanKeyboardTooltipOnScreen()) {
            showTooltip(TooltipType.CHAT_BOT_GERMAN_KEYBOARD);
        } else if (shouldClickableTextTooltipShow()) {
            showTooltip(TooltipType.CHAT_BOT_CLICKABLE_TEXT);
        } else if (shouldChatBotVoiceRecorderTooltipShow() && app.getSettings().isChatBotVoiceRecognitionTooltipOnScreen()) {
            showTooltip(TooltipType.CHAT_BOT_VOICE_RECORDER);
        } else if (shouldChatBotVoiceSpeedTooltipShow() && app.getSettings().isChatBotVoiceSpeedTooltipOnScreen()) {
            showTooltip(TooltipType.CHAT_BOT_VOICE_SPEED);
        }
    }

    /**
     * index is a ChatBotSpeed ordinal, the same scheme onDropDownItemSelected uses when it opens
     * the speed popup.
     */
    public void onSpeedSelected(int index) {
        changeTTSSpeed(ChatBotSpeed.values()[index]);
    }

    /**
     * Uses the animated value as the bar's layout weight and asks for a new layout.
     */
    public void updateProgressBar(ValueAnimator animator) {
        ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).weight = (Integer) animator.getAnimatedValue();
        progressBar.requestLayout();
    }

    /**
     * Without the mic permission it requests it and returns, and recognition starts from
     * onRequestPermissionsResult once granted. Otherwise it toggles recording.
     */
    public void onMicClick(View v) {
        if (!checkPermission()) {
            return;
        }
        if (isSRRecording) {
            stopRecognition();
        } else {
            startRecognition();
        }
    }

    protected void disableMessaging() {
        isEnabled = false;
        bindButtons();
    }

    public void onHideKeyboard() {
        hideKeyboard();
    }

    public void focusMessageInput() {
        messageInput.requestFocus();
    }

    /**
     * Replays onboarding from scratch: hides help, pushes the model-answer slider off screen,
     * reruns startIntroFlow and stops the lesson timer.
     */
    public void onSkipIntroClicked(View view) {
        hideHelpTexts();
        isModelAnswerOpened = false;
        modelAnswerText.setVisibility(View.GONE);
        modelAnswerSlider.setTranslationX(-(UiUtils.getWidth(this) * MODEL_ANSWER_X_OFFSET_PERCENT));
        startIntroFlow();

        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopTimeInLessons();
        }
    }

    /**
     * Restores the editable input in place of the speak field and puts back its own background,
     * then rebinds the buttons.
     */
    protected void enableMessaging() {
        isEnabled = true;
        messageInput.setVisibility(View.VISIBLE);
        messageInputForSpeak.setVisibility(View.INVISIBLE);
        messageInputForSpeak.setBackground(getResources().getDrawable(R.drawable.chat_bot_speak_input_bg));
        bindButtons();
    }

    /**
     * Runs on a background thread and only once per attempt. It stops the timer, sends a
     * completion event to the tracker, saves the pre-evaluation skills of a regular lesson's user
     * (finishing when there is none), stops platform speech and opens the evaluation screen.
     */
    @Background
    void evaluateLesson() {

        if (evaluationStarted) {
            return;
        }

        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopTimeInLessons();
        }

        evaluationStarted = true;
        Tracker.sendEvent(new Tracker.Event(AnalyticsManager.CTAEvent.LESSON_COMPLETED.name()));

        if (!isSampleLesson()) {
            if (user != null) {
                userSkillsBeforeEvaluation = user.getSkillPoint();
            } else {
                finish();
            }
        }

        if (textToSpeech != null) {
            textToSpeech.stop();
        }

        // showEvaluationLoading runs on the UI thread and calls startEvaluation.
        showEvaluationLoading();
    }

    public void showSecondOnboardingCta() {
        showOnBoardingCta(R.string.ChatMessage_Onboarding_cta2);
    }

    public void onClickTrapDismissed(View view) {
        if (!isFinishing()) {
            setInputClickTrapVisibility(false);
        }
    }

    /**
     * With a language collision, the profile is updated first and ChatBotFinishContentCallback
     * continues; otherwise the activity just finishes.
     */
    @Override
    public void finishContent(FinishType finishType, LessonDTO lessonDTO) {
        if (hasLanguageCollision(lesson)) {
            updateLanguageProfile(new ChatBotFinishContentCallback(this, finishType, lessonDTO));
        } else {
            finish();
        }
    }

    /**
     * ChatBotHideTimerCallback runs 300 ms later.
     */
    public void onDelayedStartRequested() {
        RunTask.statTask(ANIM_TIME, new ChatBotHideTimerCallback(this));
    }

    /**
     * While the intro is up, this closes the keyboard and finishes the activity after 300 ms
     * through FinishActivityRunnable; otherwise it starts evaluation. onIntroContinueClicked
     * behaves the same.
     */
    public void onIntroNextClicked(View view) {
        if (introFragment != null) {
            if (softKeyboardOpened) {
                messageInput.requestFocus();
                hideKeyboard();
            }
            Handler handler = new Handler();
            handler.postDelayed(new FinishActivityRunnable(this), ANIM_TIME);
        } else {
            evaluateLesson();
        }
    }

    /**
     * GOAL_VISIBLE_TIME plus the typing delays of the latest reply's parts. Parts of 1200 ms and
     * 800 ms give 2000 + 2000 = 4000 ms. It expects currentChatMessage to exist, so at least one
     * reply must have been processed.
     */
    protected long getCompletionDelay() {
        int delay = GOAL_VISIBLE_TIME;

        for (ChatMessage messageDTO : currentChatMessage.getGroupedMessages()) {
            delay += messageDTO.getBotWritingSpeed();
        }
        return delay;
    }

    @Override
    public LessonResultResponse getEvaluatedLessonResult() {
        return evaluatedLessonResult;
    }

    /**
     * Fetches the practice lesson and keeps it only when it is valid; failures are ignored. The
     * sample branch reads the id from lesson instead of the argument, and only the regular branch
     * rechecks the font scale.
     */
    @Background
    public void getExpressionLesson(int expressionLessonId) {
        if (isSampleLesson()) {
            lessonManager.getSampleLesson(lesson.getExpressionLessonId(), new Callback<LessonDTO>() {
                @Override
                public void success(LessonDTO returned, Response response) {
                    if (returned != null && returned.isValid()) {
                        expressionLearnerLesson = returned;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else {
            lessonManager.getLesson(expressionLessonId, new Callback<LessonDTO>() {
                @Override
                public void success(LessonDTO returned, Response response) {
                    if (returned != null && returned.isValid()) {
                        expressionLearnerLesson = returned;
                        checkFontScale();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

    }

    /**
     * Replaces the extra with the server copy, then continues through prepareLesson, fetches the
     * practice lesson and checks the font scale. A failure shows a retry dialog that calls this
     * method again; a null body leaves the screen waiting.
     */
    protected void getFullLesson() {
        if (lesson != null) {
            lessonManager.getLesson(lesson.getId(), new Callback<LessonDTO>() {
                @Override
                public void success(LessonDTO returned, Response response) {
                    if (returned != null) {
                        lesson = returned;
                        prepareLesson();
                        getExpressionLesson(lesson.getExpressionLessonId());
                        checkFontScale();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    String message = "";
                    if (error != null && error.getCause() != null) {
                        message = error.getCause().toString();
                    }
                    handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (!isFinishing()) {
                                getFullLesson();
                            }
                        }
                    }));
                }
            });
        }
    }

    /**
     * Asks the bot for help with the HELP key, or replays the cached help reply without a network
     * call.
     */
    void getHelpTexts() {
        if (lastHelpMessage == null) {
            sendMessage(chatThread, new ChatMessageDTO(
                            SpecialChatMessage.HELP.getKey(),
                            ChatMessageStatus.UNSENT,
                            chatThread.getMe().getId(),
                            chatThread.getPartner().getId(),
                            now()),
                    SpecialChatMessage.HELP);
        } else {
            sendMessageNotifyUi(lastHelpMessage, SpecialChatMessage.HELP);
        }
    }

    /**
     * Whole seconds since bind recorded the start; 95,400 ms gives 95.
     */
    protected long getLessonSolutionTime() {
        return (System.currentTimeMillis() - lessonStartTime) / 1000;
    }

    /**
     * Loads the sample lesson, marks it as a sample and sets the title, hint and goal header
     * before binding. This path calls prepareBind directly, so the intro screen from prepareLesson
     * is skipped, and prepareBind runs whether or not a lesson came back.
     */
    protected void getSampleLesson() {
        lessonManager.getSampleLesson(sampleLessonId, new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO returned, Response response) {
                if (returned != null) {
                    returned.setSampleLesson(true);
                    lesson = returned;
                    title.setText(lesson.getName());
                    chatBotCurrentGoals.setText(getResources().getString(R.string.ChatActivity_currentGoals));
                    messageInput.setHint(getResources().getString(R.string.ChatFragment_write_hint));
                    getExpressionLesson(lesson.getExpressionLessonId());
                }
                prepareBind();
                hideXLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                String message = "";
                if (error != null && error.getCause() != null) {
                    message = error.getCause().toString();
                }
                handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            getSampleLesson();
                        }
                    }
                }));
                hideXLoading();
            }
        });
    }

    @Override
    public RelativeLayout getShopContainer() {
        return shopContainer;
    }

    @Override
    public int getThematicId() {
        return thematicId;
    }

    /**
     * Lets moreClicked open the menu again.
     */
    public void onMenuDismissed() {
        isMenuOpened = false;
    }

    public void onLessonTimerClicked(View v) {
        if (!isFinishing()) {
            startLessonTimer();
        }
    }

    /**
     * Fades out the options list unless it is already gone. When the model-answer help is not
     * visible, it resets the slider to open, shows its text fully and fades the help container
     * back in.
     */
    public void hideHelpTexts() {
        if (helpOptionsRecyclerView.getVisibility() != View.GONE) {
            AnimationHelper.alphaFadeOutAnimation(helpOptionsRecyclerView, ANIM_TIME);
        }
        if (modelAnswerHelpContainer.getVisibility() != View.VISIBLE) {
            modelAnswerSlider.setTranslationX(0);
            modelAnswerText.setVisibility(View.VISIBLE);
            modelAnswerText.setAlpha(1f);
            isModelAnswerOpened = true;
            AnimationHelper.alphaFadeInAnimation(modelAnswerHelpContainer, ANIM_TIME);
        }
    }

    /**
     * Returns to free typing, clears the help click and restores the buttons.
     */
    public void hideHelpTextsAndSetup() {
        inputMode = InputMode.FREE_TEXT;
        isHelpClicked = false;
        hideHelpTexts();
        bindButtons();
    }

    /**
     * Hides the keyboard of the focused window, if any, and always drops the input's focus.
     */
    @UiThread
    void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        messageInput.clearFocus();
    }

    public void showFirstOnboardingCta() {
        showOnBoardingCta(R.string.ChatMessage_Onboarding_cta1);
    }

    public void onIntroContinueClicked(View view) {
        if (introFragment != null) {
            if (softKeyboardOpened) {
                messageInput.requestFocus();
                hideKeyboard();
            }
            Handler handler = new Handler();
            handler.postDelayed(new FinishActivityRunnable(this), ANIM_TIME);
        } else {
            evaluateLesson();
        }
    }

    /**
     * Entry point after the views are bound: creates the handler and popup helper, registers on
     * the bus, shows the loading screen and loads the sample or full lesson. It also wires focus
     * handling and the special-characters row for the lesson language.
     */
    @AfterViews
    void init() {

        weakHandler = new WeakHandler();
        simplePopupHelper = new SimplePopupHelper();
        ServiceBus.register(this);
        setStatusBarColor(R.color.white);
        if (lesson != null) {
            title.setText(lesson.getName());
        }

        showXLoading();

        if (isSampleLesson()) {
            getSampleLesson();
        } else {
            getFullLesson();
        }

        messageInput.setOnFocusChangeListener(new MyFocusChangeListener());

        specialCharactersView.bind(getLanguageCode(), new CharacterClickListener(this));
    }

    /**
     * System voices use the platform engine directly. Other voices use the cloud engine through
     * the app audio manager, with the platform engine as a fallback. The chosen manager is stored
     * in mTextToSpeechManger, which is null when the loader could not build one.
     */
    void initTTS() {
        if (lesson.getChatbot() != null && lesson.getChatbot().getVoice().isSystemVoice()) {
            mAndroidTTS = new AndroidTTS(this);
            mAndroidTTS.addSpeakListener(new AndroidTTS.ISpeakListener() {

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "speak fail : " + error);
                }

                @Override
                public void onSuccess(String sentence) {
                    Log.i(TAG, sentence);
                }
            });

            mTextToSpeechManger = loadAndroidTTS();
        } else {
            mGCPTTS = new GCPTTS(new GCPTTS.TTTSIntegration() {
                @Override
                public XAudioManager getAudioManager() {
                    return ChatBotActivity.this.audioManager;
                }

                @Override
                public boolean isAudioEnabled() {
                    // Cloud audio stays silent while sounds are off, during recognition and while
                    // the activity is paused.
                    return isVoiceEnabled() && !isSRRecording && !isPaused;
                }
            });
            mGCPTTS.addSpeakListener(new GCPTTS.ISpeakListener() {

                @Override
                public void onFailure(String error, String sentence) {
                    Log.e(TAG, "google speak fail : " + error);
                    // On any cloud failure, a platform engine is created and speaks the failed
                    // sentence. mTextToSpeechManger then stays on the platform engine.
                    mAndroidTTS = new AndroidTTS(ChatBotActivity.this);
                    mTextToSpeechManger = loadAndroidTTS();
                    if (mTextToSpeechManger != null) {
                        mTextToSpeechManger.speak(sentence);
                    }
                }

                @Override
                public void onSuccess(String sentence) {
                    Log.i(TAG, sentence);
                }
            });

            mTextToSpeechManger = loadGCPTTS();
        }
    }

    /**
     * Opens the goal panel and posts the second block of scripted messages as one group. The first
     * part has no typing delay and is not pending, so it appears at once; the next four are typed
     * at 30 ms per character. ModelAnswerTimerCallback runs after 3000 ms, and
     * ChatBotFinishTimerCallback after the sum of the five parts' typing times.
     */
    @UiThread
    void initializeIntroPhaseTwo() {
        currentGoalContainerClicked();

        int chatMessage3Delay = getResources().getString(R.string.ChatMessage_Onboarding_3).length() * ONBOARDING_CHARACTER_WRITE_SPEED;
        int chatMessage31Delay = getResources().getString(R.string.ChatMessage_Onboarding_3_1).length() * ONBOARDING_CHARACTER_WRITE_SPEED;
        int chatMessage4Delay = getResources().getString(R.string.ChatMessage_Onboarding_4).length() * ONBOARDING_CHARACTER_WRITE_SPEED;
        int chatMessage5Delay = StringUtils.parseEmoji(resourceManager.getChatMessageOnboarding5(this)).length() * ONBOARDING_CHARACTER_WRITE_SPEED;
        int chatMessage6Delay = getResources().getString(R.string.ChatMessage_Onboarding_6).length() * ONBOARDING_CHARACTER_WRITE_SPEED;

        ChatMessageDTO chatMessage3 = new ChatMessageDTO(
                StringUtils.parseEmoji(getResources().getString(R.string.ChatMessage_Onboarding_3)).toString(),
                ChatMessageStatus.UNSENT,
                chatThread.getPartner().getId(),
                chatThread.getMe().getId(),
                now(),
                0, false);

        // The opening part repeats the group's own text but with zero delay, so the text is
        // visible while the later parts type.
        ChatMessage chatMessage = addLocalMessage(StringUtils.parseEmoji(getResources().getString(R.string.ChatMessage_Onboarding_3)).toString());
        chatMessage.setBotWritingSpeed(0);
        chatMessage.setPendingMessage(false);
        chatMessage3.addNewMessage(chatMessage);
        chatMessage3.addNewMessage(addLocalMessage(getResources().getString(R.string.ChatMessage_Onboarding_3_1)));
        chatMessage3.addNewMessage(addLocalMessage(getResources().getString(R.string.ChatMessage_Onboarding_4)));
        chatMessage3.addNewMessage(addLocalMessage(StringUtils.parseEmoji(resourceManager.getChatMessageOnboarding5(this)).toString()));
        chatMessage3.addNewMessage(addLocalMessage(getResources().getString(R.string.ChatMessage_Onboarding_6)));
        addMessageToThread(chatMessage3);
        modelAnswerClicked();
        RunTask.statTask(ONBOARDING_SHOW_HELPS, new ModelAnswerTimerCallback(this));
        RunTask.statTask(chatMessage3Delay + chatMessage31Delay + chatMessage4Delay + chatMessage5Delay + chatMessage6Delay, new ChatBotFinishTimerCallback(this));
    }

    @Override
    public boolean isStartFromContentStart() {
        return false;
    }

    /**
     * Adds the stars-collected close message, whose continue flag comes from canContinue, unless a
     * close message is already in the thread.
     */
    public void addStarsCollectedMessage() {
        ChatMessageDTO closeMessageDTO = new ChatMessageDTO(
                getResources().getString(R.string.ChatMessage_CloseMessage_StarsCollected),
                ChatMessageStatus.UNSENT,
                chatThread.getMe().getId(),
                chatThread.getPartner().getId(),
                now(),
                new CloseMessage(false, true, canContinue()));

        if (!closeMessageAdded) {
            addMessageToThread(closeMessageDTO);
            closeMessageAdded = true;
        }
    }

    public void onCloseDialogsClicked(View view) {
        simplePopupHelper.closeDialogs();
    }

    /**
     * When the lesson will not complete with all earnings, a close message is added only if
     * progression is complete; it then offers the end option without continue. When it will, the
     * stars-collected-and-ended message is added, with continue taken from canContinue. At most
     * one close message is added either way.
     */
    public void addSessionEndMessage() {
        ChatMessageDTO closeMessageDTO;

        if (!isCompletionAndAllEarningsWillHappen) {
            if (chatBotManager.isProgressionCompleted()) {
                closeMessageDTO = new ChatMessageDTO(
                        getResources().getString(R.string.ChatMessage_CloseMessage_End),
                        ChatMessageStatus.UNSENT,
                        chatThread.getMe().getId(),
                        chatThread.getPartner().getId(),
                        now(),
                        new CloseMessage(true, true, false));

                if (!closeMessageAdded) {
                    addMessageToThread(closeMessageDTO);
                    closeMessageAdded = true;
                }
            }
        } else {
            closeMessageDTO = new ChatMessageDTO(
                    getResources().getString(R.string.ChatMessage_CloseMessage_StarsCollectedAndEnded),
                    ChatMessageStatus.UNSENT,
                    chatThread.getMe().getId(),
                    chatThread.getPartner().getId(),
                    now(),
                    new CloseMessage(canContinue(), true, false));

            if (!closeMessageAdded) {
                addMessageToThread(closeMessageDTO);
                closeMessageAdded = true;
            }
        }
    }

    /**
     * Scrolls to position 0, which is the newest message at the bottom, using ANIM_TIME as the
     * offset value.
     */
    public void scrollToTop() {
        if (recyclerView != null && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, ANIM_TIME);
        }
    }

    /**
     * Arms shopCanBeClosed again, but only once the evaluation fragment exists.
     */
    public void allowShopClose() {
        if (!isFinishing() && evaluationFragment != null) {
            shopCanBeClosed = true;
        }
    }

    @Click(R.id.modelAnswerContainer)
    void modelAnswerClickHandler() {
        if (userInteractionEnabled) {
            modelAnswerClicked();
        }
    }

    /**
     * Slides the model-answer panel: closing fades its text out as the slide starts, opening fades
     * it in when the slide ends or is cancelled. The flag flips at once.
     */
    @UiThread
    void modelAnswerClicked() {
        if (isModelAnswerOpened) {
            modelAnswerSlider.animate().translationX(-(UiUtils.getWidth(this) * MODEL_ANSWER_X_OFFSET_PERCENT)).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    AnimationHelper.alphaFadeOutAnimation(modelAnswerText, QUICK_ANIM_TIME);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            modelAnswerSlider.animate().translationX(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimationHelper.alphaFadeInAnimation(modelAnswerText, QUICK_ANIM_TIME);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    AnimationHelper.alphaFadeInAnimation(modelAnswerText, QUICK_ANIM_TIME);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        isModelAnswerOpened = !isModelAnswerOpened;
    }

    /**
     * Builds the menu fresh each time. The practice row appears only when the lesson has an
     * expression lesson, and the intro restart row only for regular lessons. The silent row shows
     * as selected while sound is off.
     */
    @Click(R.id.more)
    void moreClicked() {
        if (!userInteractionEnabled) {
            return;
        }

        if (isMenuOpened) {
            return;
        }

        List<DropDownModel> datas = new ArrayList<>();

        if (lesson.getExpressionLessonId() != 0) {
            datas.add(new DropDownModel(R.string.ChatBotActivity_DropDown_practice,
                    getResources().getString(R.string.ChatBotActivity_DropDown_practice), true, null));
        }

        datas.add(new DropDownModel(R.string.ChatBotActivity_DropDown_speed,
                getResources().getString(R.string.ChatBotActivity_DropDown_speed), false, null));

        datas.add(new DropDownModel(R.string.ChatBotActivity_DropDown_silent, getResources().getString(R.string.ChatBotActivity_DropDown_silent),
                false, new DropDownModel.Selection(true, false, !lessonSettingsManager.isLessonSoundsEnabled())));


        datas.add(new DropDownModel(R.string.ChatBotActivity_DropDown_restart,
                getResources().getString(R.string.ChatBotActivity_DropDown_restart)));

        if (!isSampleLesson()) {
            datas.add(new DropDownModel(R.string.teachbot_restart_menu_item,
                    getResources().getString(R.string.teachbot_restart_menu_item)));
        }

        datas.add(new DropDownModel(R.string.ChatBotActivity_DropDown_bugreport,
                getResources().getString(R.string.ChatBotActivity_DropDown_bugreport)));
        DropDownHelper_.getInstance_(this).showPopup(this, more, datas, new DropDownItemClickListener(this), new PopupDismissListener(this));
        isMenuOpened = true;
    }

    /**
     * Pushes the list by the tooltip's current height so the tooltip does not cover it.
     */
    public void updateRecyclerMarginForTooltip() {
        int margin = tooltipContainer.getHeight();
        UiUtils.setMargin(recyclerViewContainer, null, margin, null, null);
    }

    /**
     * Opens the goal panel, then ChatBotStepTimerCallback runs after 1800 ms.
     */
    public void onGoalsRevealDelayed() {
        currentGoalContainerClicked();
        RunTask.statTask(ONBOARDING_SHOW_GOALS, new ChatBotStepTimerCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook request codes and two fixed codes are forwarded to the evaluation fragment's
        // login fragment when one exists.
        if (FacebookSdk.isFacebookRequestCode(requestCode) || requestCode == 5554 || requestCode == 6451) {
            if (evaluationFragment != null && evaluationFragment.getLoginFragment() != null) {
                evaluationFragment.getLoginFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A volume of 0 turns lesson sounds off, and any other volume turns them on.
     */
    @Override
    public void onAudioVolumeChanged(int currentVolume, int maxVolume) {
        lessonSettingsManager.setLessonSoundsEnabled(currentVolume != 0);
        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
    }

    /**
     * Back goes, in order: close the shop, close the image preview, ask before leaving while no
     * result exists, or, after the result, let the evaluation fragment decide or fall back to the
     * default.
     */
    @Override
    public void onBackPressed() {
        if (shopIsOnScreen() && backPressEnabled) {
            closeShopScreen();
            setStatusBarColor(R.color.ux_tab_bar_background);
        } else if (imagePreviewFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(imagePreviewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            imagePreviewFragment = null;
        } else if (evaluatedLessonResult == null) {
            showAreYouSureLeavePopup();
        } else {
            if (evaluationFragment != null) {
                evaluationFragment.clearPendingContinueWithLessonStates();
                evaluationFragment.checkSalesPopupBeforeClose(ButtonView.ButtonType.DONE_BUTTON);
            } else {
                super.onBackPressed();
            }
            // With the keyboard open after the result, it is closed and the activity finishes 300
            // ms later.
            if (softKeyboardOpened) {
                messageInput.requestFocus();
                hideKeyboard();
                Handler handler = new Handler();
                handler.postDelayed(new FinishActivityRunnable(this), ANIM_TIME);
            }
        }
    }

    /**
     * Uses the shop's full-screen sales popup when a shop exists, otherwise reports the error to
     * the caller.
     */
    @Override
    public void onBillingError(ShopErrorCallback shopErrorCallback) {
        if (getShop() != null) {
            getShop().handleFullScreenSalesPopupWithoutUserRefresh();
        } else if (shopErrorCallback != null) {
            shopErrorCallback.onShopError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sample lessons show the loading screen straight away.
        if (isSampleLesson()) {
            showXLoading(0);
        }
    }

    /**
     * Releases everything bind and init started: nulling weakHandler stops pending goal runnables,
     * the connectivity subscription is disposed, the menu closed, the controller unregistered, the
     * recognizer destroyed, the infobar callback dropped, tooltip views removed and speech
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        weakHandler = null;
        if (networkConnectivityDisposable != null) {
            networkConnectivityDisposable.dispose();
            networkConnectivityDisposable = null;
        }
        DropDownHelper_.getInstance_(this).closePopup();
        if (chatBotManager != null) {
            chatBotManager.unregisterController(this);
        }

        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }

        if (notificationHelper != null) {
            notificationHelper.setInfoBarCancelCallback(null);
        }
        tooltipManager.removeTooltipViews(tooltipContainer);

        releaseTTS();
    }

    /**
     * Redraws the goal list and plays the evaluation sound when sound is on. Once all goals are
     * complete, and unless the lesson completes with all earnings, input is disabled and
     * ChatBotUpdateRunnable runs after getCompletionDelay.
     */
    @Override
    public void onGoalEarned(String goal) {
        setupCurrentGoal(chatBotManager.getEarnedGoals());
        if (isVoiceEnabled()) {
            EffectManager.playResource(getBaseContext(), R.raw.evaluation);
        }

        if (chatBotManager.isGoalsCompleted() && !isCompletionAndAllEarningsWillHappen) {
            new Handler().postDelayed(new ChatBotUpdateRunnable(this), getCompletionDelay());
            disableMessaging();
        }
    }

    /**
     * A tap on the trap clears the notification infobar.
     */
    @Click(R.id.inputClickTrap)
    void onInputClickTrapClick() {
        if (notificationHelper != null) {
            notificationHelper.clear();
        }
    }

    /**
     * Scrolls down for every new bot message. On a reply's last message it may trigger a tooltip:
     * the recorder after 2 or more typed sends in a row, the German keyboard after 1 send, and
     * speed after 4. Each is saved as on screen before it is shown.
     */
    @Subscribe
    public void onNewChatBotMessageEvent(NewChatBotMessageEvent event) {
        scrollToDown();

        if (event.isLastMessage() && manualInputCounter >= 2 && shouldChatBotVoiceRecorderTooltipShow()) {
            app.getSettings().setChatBotVoiceRecognitionTooltipOnScreen(true);
            showTooltip(TooltipType.CHAT_BOT_VOICE_RECORDER);
        }
        if (event.isLastMessage() && inputCounter >= 1 && shouldGermanKeyboardTooltipShow()) {
            app.getSettings().setChatBotGermanKeyboardTooltipOnScreen(true);
            showTooltip(TooltipType.CHAT_BOT_GERMAN_KEYBOARD);
        }
        if (event.isLastMessage() && inputCounter >= 4 && shouldChatBotVoiceSpeedTooltipShow()) {
            app.getSettings().setChatBotVoiceSpeedTooltipOnScreen(true);
            showTooltip(TooltipType.CHAT_BOT_VOICE_SPEED);
        }
    }

    /**
     * Pauses speech, stops volume tracking and stops the lesson timer while the screen is hidden;
     * onResume undoes each of these.
     */
    @Override
    protected void onPause() {
        isPaused = true;
        if (mTextToSpeechManger != null) {
            mTextToSpeechManger.pause();
        }
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.unregister();
        }

        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopTimeInLessons();
        }

        super.onPause();
    }

    /**
     * A new subscription can change the practice lesson's availability, so it is fetched again.
     * The timer is dropped entirely and its label hidden.
     */
    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        if (lesson != null) {
            getExpressionLesson(lesson.getExpressionLessonId());
        }

        if (lessonTimer != null) {
            lessonTimer.stopTimeInLessons();
            lessonTimer = null;
        }

        if (remainingTimeUntilBlockInTest != null) {
            remainingTimeUntilBlockInTest.setVisibility(View.GONE);
        }
    }

    /**
     * Disables input once progression is complete, or at once when the lesson completes with all
     * earnings. SessionEndMessageRunnable runs after getCompletionDelay on every progress update.
     */
    @Override
    public void onProgressUpdated(int progressPercent) {
        if (!isCompletionAndAllEarningsWillHappen) {
            if (chatBotManager.isProgressionCompleted()) {
                disableMessaging();
            }
        } else {
            disableMessaging();
        }

        new Handler().postDelayed(new SessionEndMessageRunnable(this), getCompletionDelay());
    }

    /**
     * Posts a lesson TimerClickEvent, which this activity handles in onTimerClickEvent.
     */
    @Click(R.id.remainingTimeUntilBlockInTest)
    public void onRemainingTimeClick() {
        ServiceBus.triggerEvent(new TimerClickEvent(TimerClickEvent.Place.LESSON, "lesson"));
    }

    /**
     * Sets permissionRequestInProgress first, because the permission dialog pauses the activity
     * and the following onResume should restart the timer instead of showing the leave popup. A
     * granted storage permission sends the bug report with a screenshot, and a granted mic
     * permission starts recognition.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        permissionRequestInProgress = true;

        switch (requestCode) {
            case PERMISSION_REQUEST_READ_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendEmailWithScreenshot(true);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.Lesson_ReportBug_Error), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_MICROPHONE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.remoteLog("SR", "Permission granted, staring");
                    startRecognition();
                } else {
                    app.remoteLog("SR", "Permission not granted");
                }
                break;
            }
        }
    }

    /**
     * Resumes speech and volume tracking and refreshes the classmates list once a result is shown.
     * With time left, it restarts the timer after a permission dialog and otherwise asks whether
     * to leave. After a practice lesson used up the time, the label shows 00:00 before the timer
     * restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;

        // HideKeyboardCallback runs 200 ms after resuming.
        RunTask.statTask(QUICK_ANIM_TIME, new HideKeyboardCallback(this));

        if (mTextToSpeechManger != null) {
            mTextToSpeechManger.resume();
        }

        if (mAudioVolumeObserver == null) {
            mAudioVolumeObserver = new AudioVolumeObserver(this);
        }
        mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC, this);

        if (studentGroupFragmentIsBound) {
            evaluationFragment.setStudentGroupLoading(true);
            webServerService.refreshLessonFriends(lesson.getId(), new Callback<LessonFriendsDTO>() {
                @Override
                public void success(LessonFriendsDTO lessonFriendsDTO, Response response) {
                    if (evaluationFragment instanceof ChatBotEvaluationFragment) {
                        ((ChatBotEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }

        if (shouldShowTimerStoppedPopup()) {
            if (permissionRequestInProgress) {
                startLessonTimer();
            } else {
                showAreYouSureLeavePopup();
            }
        } else if (shouldContinueTimerAfterRunOutOfTime()) {
            if (lessonTimerAvailable() && expressionLearnerLaunched && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()) {
                remainingTimeUntilBlockInTest.setText("00:00");
            }
            startLessonTimer();
        }

        if (permissionRequestInProgress) {
            permissionRequestInProgress = false;
        }

        expressionLearnerLaunched = false;
    }

    /**
     * Sends the chosen model answer as plain text, then reopens typing and closes the help
     * options.
     */
    @Subscribe
    public void onSelectModelAnswer(SelectModelAnswerEvent event) {
        if (event != null) {
            sendMessageToBot(clearText(event.getModelAnswer().getText()));
            enableMessaging();
            hideHelpTextsAndSetup();
        }
    }

    /**
     * Speaks the event text without markup, only while sound is on.
     */
    @Subscribe
    public void onSpeakEvent(SpeakEvent event) {
        if (isVoiceEnabled()) {
            speak(clearText(event.getText()));
        }
    }

    /**
     * Sample lessons hand the settings manager to ChatBotManager while started and take it back in
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (isSampleLesson()) {
            chatBotManager.setLessonSettingsManager(lessonSettingsManager);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isSampleLesson()) {
            chatBotManager.setLessonSettingsManager(null);
        }
    }

    /**
     * Drops focus and selection in the message list, ending any text selection.
     */
    @Subscribe
    public void onTerminateSelectionEvent(TerminateSelectionEvent event) {
        if (recyclerView != null) {
            recyclerView.clearFocus();
            recyclerView.setSelected(false);
        }
    }

    /**
     * Another view that toggles the model-answer slider, subject to userInteractionEnabled.
     */
    @Click(2131428366)
    public void onTestClick() {
        if (userInteractionEnabled) {
            modelAnswerClicked();
        }
    }

    /**
     * For lesson-timer taps, stops the timer and shows the shop, creating it for the timer context
     * the first time, then logs the tap.
     */
    @Subscribe
    public void onTimerClickEvent(TimerClickEvent event) {
        if (event != null) {
            if (event.getPlace().equals(TimerClickEvent.Place.LESSON)) {

                if (lessonTimerAvailable()) {
                    lessonTimer.stopTimeInLessons();
                }

                if (getShopFragment() != null) {
                    showShop();
                } else {
                    initShopFragment(shopContainer, ShopProvider.ProvideFor.TIMER);
                }

                try {
                    AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.TIMER_CLICK.setAction(event.getLabel()).setCategory(event.getLabel()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records every translated expression for the results screen. If notifications are off on the
     * device, it shows an infobar once, with a click trap behind it that ClickTrapClickListener
     * removes on cancel.
     */
    @Subscribe
    public void onTranslation(TranslationEvent event) {
        // check if notification is disabled on the device
        // if so, show an infobar about that
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (notificationHelper != null) {
                if (!notificationHelper.isShowing()) {
                    setInputClickTrapVisibility(true);
                    notificationHelper.showMessage(this, new NotificationDTO(NotificationType.NOTIFICATIONS_DISABLED,
                            NOTIFICATIONS_DISABLED_ICON,
                            getResources().getString(R.string.notofications_disabled_infobar_title),
                            getResources().getString(R.string.notofications_disabled_infobar_message)));
                    notificationHelper.setInfoBarCancelCallback(new ClickTrapClickListener(this));
                }
            }
        }
        chatBotManager.addLearnedExpression(event.getExpression(), event.getTranslatedExpression());
    }

    /**
     * Shows the intro screen until it has been seen once, otherwise binds directly.
     */
    protected void prepareLesson() {
        hideXLoading();
        if (!lessonSettingsManager.isTeachbotLessonIntroShown()) {
            showIntroScreen();
        } else {
            prepareBind();
        }
    }

    @Override
    protected LessonDTO provideLessonDTO() {
        return lesson;
    }

    /**
     * Falls back to the practice lesson when the main lesson is not loaded.
     */
    @Override
    protected LessonDTO provideLessonForFontScaleCheck() {
        if (lesson != null) {
            return lesson;
        } else {
            return expressionLearnerLesson;
        }
    }

    /**
     * Ends the speech manager and detaches the listeners of both engines; initTTS must run before
     * speech works again.
     */
    protected void releaseTTS() {
        if (mTextToSpeechManger != null) {
            mTextToSpeechManger.exit();
            mTextToSpeechManger = null;
        }
        if (mGCPTTS != null) {
            mGCPTTS.removeSpeakListener();
            mGCPTTS = null;
        }
        if (mAndroidTTS != null) {
            mAndroidTTS.removeSpeakListener();
            mAndroidTTS = null;
        }
    }

    /**
     * On API 23 and later without read access, it asks first, and onRequestPermissionsResult
     * continues. Otherwise it sends the bug report right away.
     */
    public void requestFileWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
        } else {
            sendEmailWithScreenshot(true);
        }
    }

    /**
     * Returns the session to its start: clears the close-message flags and audio, resets help and
     * buttons, resets the manager and empties the thread. It then sends the reset key to the bot,
     * animates the bar toward the new message's progress and reopens input.
     */
    void resetChat() {
        closeMessageAdded = false;
        isCompletionAndAllEarningsWillHappen = false;
        clearAudioQueue();
        hideHelpTextsAndSetup();
        bindButtons();
        chatBotManager.reset();
        adapter.clear();
        adapter.notifyDataSetChanged();
        pendingMessages.clear();
        ChatMessageDTO chatMessage = new ChatMessageDTO(
                SpecialChatMessage.SYSTEM_RESET.getKey(),
                ChatMessageStatus.UNSENT,
                chatThread.getMe().getId(),
                chatThread.getPartner().getId(),
                now());
        sendMessage(chatThread, chatMessage, SpecialChatMessage.SYSTEM_RESET);
        setupProgression(chatMessage);
        enableMessaging();
    }

    /**
     * Runs ScrollToTopRunnable 100 ms later on the list, after the insert or layout change that
     * triggered it.
     */
    void scrollToDown() {
        if (recyclerView != null && layoutManager != null) {
            recyclerView.postDelayed(new ScrollToTopRunnable(this), 100);
        }
    }

    /**
     * Reads the message according to inputMode, completes any half-typed reply and sends. Typed
     * text has each "<" followed by a space, so "a<b" goes out as "a< b", and counts toward
     * manualInputCounter. Spoken text resets that counter. inputCounter grows on every tap, even
     * when nothing is sent.
     */
    @Click(R.id.sendButton)
    void sendClicked() {
        String message = null;
        if (inputMode.equals(InputMode.FREE_TEXT) || inputMode.equals(InputMode.HELP_TEXT)) {
            if (messageInput.getText().toString().isEmpty() || messageInput.getText().toString().trim().isEmpty()) {
                //do nothing
            } else {
                message = messageInput.getText().toString().replace("<", "< ");
                manualInputCounter++;
            }
        } else if (inputMode.equals(InputMode.SPEECH)) {
            messageInput.clearFocus();
            if (!messageInput.getText().toString().isEmpty()) {
                message = messageInput.getText().toString();
                manualInputCounter = 0;
            }
        }
        finishPendingMessages();
        sendMessageToBot(message);
        inputCounter++;
    }

    /**
     * Runs on a background thread and posts the message to the chatbot endpoint. Sample lessons
     * use the bare conversation id plus the sample language code; regular lessons prefix the
     * access token, as in token-conversationId. Both success and failure report to
     * sendMessageNotifyUi with the special type; failure passes null.
     */
    @Background
    void sendMessage(ChatThreadDTO thread, ChatMessageDTO chatMessage, SpecialChatMessage specialChatMessage) {
        hideKeyboardIfSmallScreen();
        try {
            chatWebServerService.sendMessage(lesson.getChatbot().getEndpoint(),
                    isSampleLesson() ? conversationId : app.getAccessToken() + "-" + conversationId,
                    isSampleLesson() ? sampleLessonLanguageCode : null,
                    new ChatMessageForm(
                            user != null ? user.getName() : "",
                            chatMessage.getMessage(),
                            lesson.getChatbot().getPartner()),
                    new Callback<ChatMessageDTO>() {
                        @Override
                        public void success(ChatMessageDTO reply, Response response) {
                            sendMessageNotifyUi(reply, specialChatMessage);

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            sendMessageNotifyUi(null, specialChatMessage);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a bot reply into typed-out parts. It splits on "<br />", skips empty parts, marks
     * image parts with zero delay, and gives text parts 40 ms per visible character. It speaks the
     * text after getSpeakDelay, flags the user's last message as good when progress or goals went
     * up, adds the group and updates progress. A null reply or missing lesson does nothing.
     */
    @UiThread
    void sendMessageNotifyUi(ChatMessageDTO response, SpecialChatMessage specialChatMessage) {
        if (response != null && lesson != null) {
            // Help replies leave the buttons as they are; every other reply rebinds them.
            if (specialChatMessage != null) {
                if (!specialChatMessage.equals(SpecialChatMessage.HELP)) {
                    bindButtons();
                }
            } else {
                bindButtons();
            }
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
            }

            if (response.getEmotion() != null && !response.getEmotion().equals(lastEmotion)) {
                if (lesson.getChatbot() != null) {
                    if (lesson.getChatbot().getEmotions() != null) {
                        lastEmotion = response.getEmotion();
                        // The emotion image becomes its own part through the added "<br />", and
                        // getPartLength gives it zero typing time.
                        response.setMessage("<url>" + lesson.getChatbot().getEmotions().getEmotionUrl(response.getEmotion()) + "</url>" + "<br />" + response.getMessage());
                    }
                }
            }

            currentChatMessage = new ChatMessageDTO();
            String speak = null;
            if (firstMessage) {
                firstMessage = false;
            } else {
                speak = response.getMessage();
            }

            if (speak != null && !speak.isEmpty()) {
                String[] texts = speak.split("<br />");
                StringBuilder textBuilder = new StringBuilder();
                final int d = getSpeakDelay(texts);

                // Parts are walked from last to first, and insert(0, …) rebuilds the spoken text
                // in the original order. Parts "A" and "B" give "A <br />B <br />".
                for (int i = texts.length - 1; i >= 0; i--) {
                    String text = texts[i].trim();
                    if (clearText(text.trim()).isEmpty()) {
                        // skip
                    } else {
                        ChatMessageDTO messageDTO = new ChatMessageDTO(response);
                        messageDTO.setMessageText(clearFromBrokenHtmlTags(text));
                        if (text.contains("<url>")) {
                            currentChatMessage.addNewMessage(new ChatMessageDTO(messageDTO.getMessageText(), response.getStatus(),
                                    response.getSenderId(), response.getReceiverId(), response.getTimestamp()));
                            currentChatMessage.getGroupedMessages().get(0).setPictureMessage(true);
                            currentChatMessage.getGroupedMessages().get(0).setPendingMessage(true);
                            currentChatMessage.getGroupedMessages().get(0).setBotWritingSpeed(0);
                        } else {
                            textBuilder.insert(0, clearFromBrokenHtmlTags(text) + " <br />");
                            currentChatMessage.addNewMessage(new ChatMessageDTO(messageDTO.getMessageText(), response.getStatus(),
                                    response.getSenderId(), response.getReceiverId(), response.getTimestamp()));

                            currentChatMessage.getGroupedMessages().get(0).setPictureMessage(false);
                            // Any text part may raise the completion flag, and nothing in this
                            // method lowers it again.
                            if (chatBotManager.isCompletionAndAllEarningsWillHappen(response)) {
                                isCompletionAndAllEarningsWillHappen = true;
                            }
                            currentChatMessage.getGroupedMessages().get(0).setPendingMessage(true);
                            currentChatMessage.getGroupedMessages().get(0).setBotWritingSpeed(clearText(messageDTO.getMessage()).length() * BOT_CHARACTER_WRITE_SPEED);
                        }
                    }
                }

                currentChatMessage.setEarnedGoals(response.getEarnedGoals());
                final String newMessage = textBuilder.toString();
                if (isVoiceEnabled()) {
                    RunTask.statTask(d, new RunTask.TimerCallback() {
                        @Override
                        public void complete() {
                            speak(clearText(newMessage));
                        }
                    });
                }

                boolean touched = false;

                // Progress counts as increased only when it is positive and above the manager's
                // stored value, checked before setupProgression stores it.
                boolean progressionIncreased = response.getProgress() > 0 &&
                        response.getProgress() > chatBotManager.getProgress();

                boolean goalIncrease  = chatBotManager.getCompletionCount(response.getEarnedGoals()) > 0;

                if ((progressionIncreased && !chatBotManager.isProgressionCompleted()) || goalIncrease) {
                    touched = true;
                }

                // Position 0 still holds the user's last message here, because the new group is
                // inserted afterwards.
                if (touched && adapter.size() > 0) {
                    ChatMessageDTO message = (ChatMessageDTO) adapter.getItem(0);
                    message.setGoodAnswer(true);
                    updateMessageOnThread(message);
                }

                addMessageToThread(currentChatMessage);
                setupProgression(response);
            }
            // A reply with help texts, or any reply to a help request, is cached. Its options
            // appear after 52 ms per visible character (40 plus 30%), so a 50-character reply
            // waits 2600 ms.
            if ((response.getHelpTexts().size() > 0) ||
                    (specialChatMessage != null && specialChatMessage.equals(SpecialChatMessage.HELP))) {
                response.setHasHelpText(true);
                lastHelpMessage = response;
                Handler handler = new Handler();
                String finalSpeak = speak;
                handler.postDelayed(new ChatBotHelpTextsRunnable(this, response, finalSpeak, specialChatMessage), (long) (clearText(response.getMessage()).length() * ((float) BOT_CHARACTER_WRITE_SPEED + ((float) BOT_CHARACTER_WRITE_SPEED * 0.3f))));

            } else {
                lastHelpMessage = null;
            }
        }
    }

    /**
     * Null or empty messages are dropped. Otherwise the message is shown and sent, the buttons
     * reset to enabled, help closed and the input cleared.
     */
    void sendMessageToBot(String message) {
        if (message == null || message.equals("")) {
            return;
        }

        ChatMessageDTO messageDTO = new ChatMessageDTO(
                message,
                ChatMessageStatus.UNSENT,
                chatThread.getMe().getId(),
                chatThread.getPartner().getId(),
                now());
        addNewMessage(messageDTO);
        bindSendButton(false, true);
        hideHelpTextsAndSetup();
        messageInput.setText("");
    }

    /**
     * Shows or hides the full-screen tap trap; it is clickable and focusable only while visible.
     */
    @UiThread
    public void setInputClickTrapVisibility(boolean isVisible) {
        if (inputClickTrap != null) {
            inputClickTrap.setClickable(isVisible);
            inputClickTrap.setFocusable(isVisible);
            inputClickTrap.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Free users with the timer get no sound toggle at all; otherwise the toggle is shown with the
     * drawable for the current sound state.
     */
    @UiThread
    void setupAudioToggle(boolean isVoiceEnabled) {
        if (lessonTimerAvailable()) {
            audioToggle.setVisibility(View.GONE);
        } else {
            if (audioToggle.getVisibility() != View.VISIBLE) {
                audioToggle.setVisibility(View.VISIBLE);
            }

            if (isVoiceEnabled) {
                audioToggle.setImageResource(R.drawable.title_bar_audio_off);
            } else {
                audioToggle.setImageResource(R.drawable.title_bar_audio_on);
            }
        }
    }

    /**
     * A null or empty list is ignored; a non-empty list is read at indexes 0 to 2, so it must hold
     * at least three goals. The summary shows earned against maximum goals from the manager.
     */
    protected void setupCurrentGoal(List<ChatBotGoalDTO> goals) {
        if (goals == null || goals.size() == 0) {
            return;
        }

        currentGoalText1.setText(goals.get(0).getName());
        currentGoalText2.setText(goals.get(1).getName());
        currentGoalText3.setText(goals.get(2).getName());

        setupGoalIcon(currentGoalCheck1, currentGoalText1, goals.get(0).isReached());
        setupGoalIcon(currentGoalCheck2, currentGoalText2, goals.get(1).isReached());
        setupGoalIcon(currentGoalCheck3, currentGoalText3, goals.get(2).isReached());

        currentGoalSummary.setText(getResources().getString(R.string.ChatBotActivity_Goals_summary,
                chatBotManager.getEarnedGoalsCount(), chatBotManager.getMaxGoals()));
    }

    /**
     * Reached goals get struck-through, faded text and a filled star. Unreached goals get full
     * alpha and an empty star; the strike-through flag is not removed.
     */
    protected void setupGoalIcon(ImageView checkImage, TextView checkText, boolean isReached) {
        if (isReached) {
            checkText.setPaintFlags(checkText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            checkText.setAlpha(ACHIVED_GOAL_ALPHA);
            checkImage.setImageResource(R.drawable.star_chat_goal_group_filled);
        } else {
            checkText.setAlpha(1);
            checkImage.setImageResource(R.drawable.star_chat_goal_group_empty);
        }
    }

    /**
     * Forwards the close to the evaluation fragment only once per allowShopClose, runs
     * ChatBotRefreshRunnable after 1 s, and restarts the timer for free users while interaction is
     * allowed.
     */
    @Override
    protected void shopClosed() {
        super.shopClosed();

        if (shopCanBeClosed) {
            shopCanBeClosed = false;
            if (evaluationFragment != null) {
                evaluationFragment.onShopClosed();
            }
        }

        new Handler().postDelayed(new ChatBotRefreshRunnable(this), 1000);

        if (lessonTimerAvailable() && lessonTimer != null && userInteractionEnabled) {
            startLessonTimer();
        }
    }

    /**
     * Adds the evaluation fragment on first use and runs the pending transaction at once, so
     * loading can be called on it straight away. startEvaluation runs even when the fragment
     * already existed.
     */
    @UiThread
    void showEvaluationLoading() {
        DropDownHelper_.getInstance_(this).closePopup();
        hideKeyboard();
        if (evaluationFragment == null) {
            if (isSampleLesson()) {
                evaluationFragment = SampleLessonEvaluationFragment_.builder().build();
            } else {
                evaluationFragment = ChatBotEvaluationFragment_.builder().build();
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.chatResultContainer, evaluationFragment);
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
            evaluationFragment.loading(LessonType.CHAT_BOT);
        }
        startEvaluation();
    }

    @Override
    public void showFullScreenSalesPopup() {
        initAndShowFullScreenSalesPopup(shopContainer);
    }

    /**
     * Asks for help texts only while input is enabled. Input is disabled first so nothing is typed
     * while the request is out, and the model-answer slider is toggled.
     */
    @Click(2131428652)
    void showModelAnswers() {
        if (userInteractionEnabled) {
            if (isEnabled) {
                disableMessaging();
                isHelpClicked = true;
                getHelpTexts();
                modelAnswerClicked();
            }
        }
    }

    /**
     * Binds the onboarding CTA as a single sendable option; ChatBotIndexClickListener passes the
     * string id on to onOnboardingCtaClicked.
     */
    @UiThread
    void showOnBoardingCta(int stringId) {
        onBoardingCta.bind(new ChatHelpTextModel(getResources().getString(stringId), true), new PositionInfo(0, true, true, true, true), new ChatBotIndexClickListener(this, stringId));
        AnimationHelper.alphaFadeInAnimation(onBoardingCta, ANIM_TIME);
    }

    /**
     * Switches to the results screen. Regular lessons without a language collision store the
     * returned user. Sample lessons show stars out of 3, marked full at 3. Regular lessons bind
     * skills only when the pre-evaluation skills were saved. Marking the fragment as bound lets
     * onResume refresh classmates.
     */
    @Override
    @UiThread
    protected void showResult(LessonResultResponse lessonResult) {
        sendAnalytics();

        if (mTextToSpeechManger != null) {
            mTextToSpeechManger.stop();
        }

        more.setVisibility(View.GONE);
        evaluatedLessonResult = lessonResult;

        if (!isSampleLesson() && !hasLanguageCollision(lesson)) {
            app.setUser(lessonResult.getUser());
            user = app.getCurrentUser();
        }


        chatResultRoot.setVisibility(View.VISIBLE);
        chatRoot.setVisibility(View.GONE);
        currentGoalContainer.setVisibility(View.GONE);
        modelAnswerContainer.setVisibility(View.GONE);
        currentGoalCoordinator.setVisibility(View.GONE);
        chatWriteContainer.setVisibility(View.GONE);
        titleBar.setBackground(getResources().getDrawable(R.drawable.chat_titlebar_shadow));

        // Expression counts come from the result, else from the returned user, else 0. The
        // vocabulary level and learned expressions complete the model.
        LearnedWordsVM learnedWordsVM = new LearnedWordsVM(
                lessonResult.getExpressionCount() != null ? lessonResult.getExpressionCount().getActive() : lessonResult.getUser() != null ? lessonResult.getUser().getActiveExpressionsCount() : 0,
                lessonResult.getExpressionCount() != null ? lessonResult.getExpressionCount().getPassive() : lessonResult.getUser() != null ? lessonResult.getUser().getPassiveExpressionsCount() : 0,
                lessonResult.getUser() != null ? lessonResult.getUser().getSkillPoint().getVocabulary().getLevel() : 0,
                chatBotManager.getLearnedExpressions()
        );

        // A level-up is shown when an island was completed, or when the user has an old level
        // above 0 or an old rank.
        boolean hasLevelUp = lessonResult.getIslandCompleted() != null;

        if (lessonResult.getUser() != null && (lessonResult.getUser().getLevel().getOldLevel() > 0 || lessonResult.getUser().getLevel().getOldRank() != null)) {
            hasLevelUp = true;
        }

        if (isSampleLesson()) {
            learnedWordsVM.setSampleTestExpressions(true);
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(
                    lessonResult.getStars(),
                    3,
                    lessonResult.getStars(),
                    lessonResult.getEarnedCoins(), lessonResult.getLevelPointsIncreased(), hasLevelUp,
                    lessonResult.getStars() == 3);
            if (evaluationFragment != null && evaluationFragment instanceof SampleLessonEvaluationFragment) {
                ((SampleLessonEvaluationFragment) evaluationFragment).bind(evaluateLessonVM, learnedWordsVM);
                ((SampleLessonEvaluationFragment) evaluationFragment).setAnswerTitle(getResources().getString(R.string.sample_teachbot_lesson_reached_goal));
            }
        } else {
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(
                    lessonResult.getStars(),
                    0,
                    0,
                    lessonResult.getEarnedCoins(),
                    lessonResult.getLevelPointsIncreased(), hasLevelUp,
                    lessonResult.isMinimumLevelReached());

            if (userSkillsBeforeEvaluation != null) {
                LessonSkillsVM lessonSkillsVM = new LessonSkillsVM(
                        new SkillRateVM(lessonResult.getIncraseSkillPoints().getWriting(), 0, false, userSkillsBeforeEvaluation.getWriting()),
                        new SkillRateVM(lessonResult.getIncraseSkillPoints().getReading(), 0, false, userSkillsBeforeEvaluation.getReading()),
                        new SkillRateVM(lessonResult.getIncraseSkillPoints().getSpeaking(), 0, false, userSkillsBeforeEvaluation.getSpeaking()),
                        new SkillRateVM(lessonResult.getIncraseSkillPoints().getListening(), 0, false, userSkillsBeforeEvaluation.getListening()),
                        new SkillRateVM(lessonResult.getIncraseSkillPoints().getVocabulary(), 0, true, userSkillsBeforeEvaluation.getVocabulary())
                );
                if (evaluationFragment != null && evaluationFragment instanceof ChatBotEvaluationFragment) {
                    ((ChatBotEvaluationFragment) evaluationFragment).bind(lessonResult, user,
                            evaluateLessonVM, lessonSkillsVM, learnedWordsVM,
                            lesson.getGrammarReferences(), lessonResult.getFriends(), false,
                            lesson.getLessonType(), showClassMatesResults);
                }
            }
        }

        Log.d("RESULT", lessonResult.toString());
        studentGroupFragmentIsBound = true;

        if (!lessonSettingsManager.isChatBotEvaluationOpened()) {
            lessonSettingsManager.setChatBotEvaluationOpened();
        }
    }

    /**
     * Schedules playback of a fixed list of eight audio files through ChatBotMessageTimerCallback.
     * d never changes, so all eight are scheduled 1000 ms out.
     */
    protected void soundTest() {
        List<String> files = Arrays.asList(
                "https://cerevoice.s3.amazonaws.com/Heather48000156683c3b6143a15db98adbeab330597d.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather480001bf48a9b23ca5015653edebff31d6b879.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather48000114857df459b7b5220ef0845358d9fad3.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather480001250c6c64160feec3d4ca2ba8c3d3343c.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather48000156683c3b6143a15db98adbeab330597d.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather480001bf48a9b23ca5015653edebff31d6b879.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather48000114857df459b7b5220ef0845358d9fad3.ogg",
                "https://cerevoice.s3.amazonaws.com/Heather480001250c6c64160feec3d4ca2ba8c3d3343c.ogg"
        );

        int d = 1000;
        for (String file : files) {
            RunTask.statTask(d, new ChatBotMessageTimerCallback(this, file));


        }
    }

    /**
     * Speaks only while a manager exists, no result is shown and no recording runs. Double quotes
     * are removed before speaking, and the length is added to the TTS character count used by
     * sendAnalytics. The returned deferred is resolved only when speech was started.
     */
    protected org.jdeferred.Promise speak(String message) {
        org.jdeferred.Deferred source = new org.jdeferred.impl.DeferredObject<>();
        if (mTextToSpeechManger != null && evaluatedLessonResult == null && !isSRRecording) {
            mTextToSpeechManger.speak(message.replaceAll("\"", ""));
            chatBotManager.addTTSCharacters(message.length());
            source.resolve(null);
        }
        source.promise();

        return source;
    }

    /**
     * Opens input and interaction, then sends the reset key so the bot starts the conversation;
     * its reply arrives in sendMessageNotifyUi. Free users' timer starts here.
     */
    void startChat() {
        closeMessageAdded = false;
        enableMessaging();
        userInteractionEnabled = true;
        sendMessage(chatThread, new ChatMessageDTO(
                        SpecialChatMessage.SYSTEM_RESET.getKey(),
                        ChatMessageStatus.UNSENT,
                        chatThread.getMe().getId(),
                        chatThread.getPartner().getId(),
                        now()),
                SpecialChatMessage.SYSTEM_RESET);
        if (lessonTimerAvailable()) {
            startLessonTimer();
        }
    }

    /**
     * Runs on a background thread. After two failed attempts it finishes instead of trying again.
     * The result carries earned keys, progress, lesson id, solution time, and the assignment and
     * thematic ids when present. Each failure counts a retry, clears evaluationStarted and offers
     * a retry dialog.
     */
    @Background
    void startEvaluation() {
        resourceManager.setLessonLanguage(lesson.getLessonContentLanguageId());
        if (retryCounter >= 2) {
            finish();
            return;
        }
        LessonResult chatBotResult = new LessonResult(chatBotManager.getEarnedKeys(), chatBotManager.getProgress());
        if (lesson != null) {
            chatBotResult.setLessonId(lesson.getId());
        }

        if (assignmentId != null) {
            chatBotResult.setClassCode(classCode);
            chatBotResult.setAssignmentId(assignmentId);
        }

        chatBotResult.setSolutionTime(getLessonSolutionTime());

        if (thematicId != -1) {
            chatBotResult.setThematicId(thematicId);
        }

        if (isSampleLesson()) {
            lessonManager.evaluateSampleLesson(sampleLessonId, chatBotResult,
                    new Callback<LessonResultResponse>() {
                        @Override
                        public void success(LessonResultResponse lessonResult, Response response) {
                            showResult(lessonResult);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            retryCounter++;
                            evaluationStarted = false;
                            String message = "";
                            if (error != null && error.getCause() != null) {
                                message = error.getCause().toString();
                            }
                            handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                @Override
                                public void onRetry() {
                                    if (!isFinishing()) {
                                        startEvaluation();
                                    }
                                }
                            }));
                        }
                    });
        } else {
            if (evaluationFragment != null) {
                evaluationFragment.setHasLanguageCollision(hasLanguageCollision(lesson));
            }
            lessonManager.evaluateLesson(lesson.getId(), chatBotResult, new Callback<LessonResultResponse>() {
                @Override
                public void success(LessonResultResponse lessonResultResponse, Response response) {
                    if (assignmentId == null) {
                        showResult(lessonResultResponse);
                    } else {
                        getOpenAssignments(lessonResultResponse);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    retryCounter++;
                    evaluationStarted = false;
                    String message = "";
                    if (error != null && error.getCause() != null) {
                        message = error.getCause().toString();
                    }
                    handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (!isFinishing()) {
                                startEvaluation();
                            }
                        }
                    }));
                }
            });
        }
    }

    /**
     * Pauses a ticking BLOCK-mode timer, locks input and interaction, and posts the first scripted
     * group: an instant line followed by a typed one. ChatBotOpenTimerCallback runs after 1.3
     * times their combined typing time, so lines of 1500 ms and 900 ms give 3120 ms.
     */
    protected void startIntroFlow() {
        if (lessonTimer != null && lessonTimerAvailable() && lessonTimer.hasTimeToSolveLessons() && lessonTimer.getMode() != null) {
            if (lessonTimer.getMode().equals(LessonTimer.Mode.BLOCK) && lessonTimer.timerIsTicking()) {
                lessonTimer.stopTimeInLessons();
            }
        }
        disableMessaging();
        userInteractionEnabled = false;

        int chatMessage1Delay = resourceManager.getChatMessageOnboarding1Text(this).length() * ONBOARDING_CHARACTER_WRITE_SPEED;
        int chatMessage2Delay = StringUtils.parseEmoji(getResources().getString(R.string.ChatMessage_Onboarding_2)).length() * ONBOARDING_CHARACTER_WRITE_SPEED;

        ChatMessageDTO chatMessage1 = new ChatMessageDTO(
                resourceManager.getChatMessageOnboarding1Text(this),
                ChatMessageStatus.UNSENT,
                chatThread.getPartner().getId(),
                chatThread.getMe().getId(),
                now(),
                0, false);

        ChatMessage onboarding1Message = addLocalMessage(resourceManager.getChatMessageOnboarding1Text(this));
        onboarding1Message.setBotWritingSpeed(0);
        onboarding1Message.setPendingMessage(false);
        chatMessage1.addNewMessage(onboarding1Message);
        chatMessage1.addNewMessage(addLocalMessage(StringUtils.parseEmoji(getResources().getString(R.string.ChatMessage_Onboarding_2)).toString()));
        addMessageToThread(chatMessage1);
        RunTask.statTask((int) ((chatMessage1Delay + chatMessage2Delay) * 1.3f), new ChatBotOpenTimerCallback(this));
    }

    /**
     * Lays the image preview over the whole root. onBackPressed removes it.
     */
    @Subscribe
    public void startOpenImageFragment(OpenImageInChatEvent event) {
        imagePreviewFragment = ChatImagePreviewFragment_.builder().imgUrl(event.getUrl()).build();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.root, imagePreviewFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Stops typing replies and speech, then starts listening in the chatbot's language code, or
     * en-US when there is no chatbot. The loading UI shows until a positive sound level calls
     * startRecognitionUi. Any exception shows the error popup.
     */
    @UiThread
    void startRecognition() {
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            showSRErrorPopup();
            return;
        }
        try {
            if (softKeyboardOpened) {
                messageInput.requestFocus();
                hideKeyboard();
            }
            finishPendingMessages();
            stopTTS();
            Log.d("SR__PROVIDERS", getPackageManager().queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), 0).toString());
            Log.d("SR__", "start ");
            app.remoteLog("SR", "start recognition");
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            String code = "en-US";
            if (lesson != null && lesson.getChatbot() != null) {
                code = lesson.getChatbot().getLangCode();
            }
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, code);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, code);
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, code);

            // Extra that asks the recognizer to treat 2000 ms of silence as a possible end of
            // input.
            intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
            speechRecognizer.startListening(intent);
            messageInputForSpeak.setText(getResources().getString(R.string.ChatBotActivity_Loading));
            micLoading.setVisibility(View.VISIBLE);
            micBackgroundActive.clearFocus();
            micBackgroundActive.setVisibility(View.GONE);
            isSRRecording = true;
            messageInput.setVisibility(View.INVISIBLE);
            messageInputForSpeak.setVisibility(View.VISIBLE);

            // If pulsing is already on above API 28, the listening text replaces the loading
            // indicator straight away.
            if (isSRPulsing && Build.VERSION.SDK_INT > 28) {
                micLoading.setVisibility(View.INVISIBLE);
                messageInputForSpeak.setText(getResources().getString(R.string.ChatBotActivity_ListeningNow));
            }

        } catch (Exception e) {
            showSRErrorPopup();
        }
    }

    /**
     * Switches from loading to the pulsing recording state and marks pulsing so level updates do
     * not restart it.
     */
    @UiThread
    void startRecognitionUi() {
        messageInputForSpeak.setText(getResources().getString(R.string.ChatBotActivity_SpeakNow));
        isSRPulsing = true;
        micLoading.setVisibility(View.GONE);
        micBackgroundRecording.setVisibility(View.VISIBLE);
        micBackgroundRecordingBg.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(ChatBotActivity.this, R.anim.pulse_for_chatbot_mic);
        micBackgroundRecordingBg.startAnimation(animation);
    }

    /**
     * Resets the UI first, then tells the recognizer to stop listening.
     */
    @UiThread
    void stopRecognition() {
        app.remoteLog("SR", "stop recognition");
        Log.d("SR__", "stop");
        stopRecognitionUi();
        speechRecognizer.stopListening();
    }

    /**
     * Returns the mic to its idle state, cancels the pulse, and brings the editable input back in
     * place of the speak field.
     */
    @UiThread
    void stopRecognitionUi() {
        Log.d("SR__", "stop");
        app.remoteLog("SR", "stop recognition ui");
        micLoading.setVisibility(View.GONE);

        micBackgroundRecordingBg.setVisibility(View.GONE);
        micBackgroundRecording.setVisibility(View.GONE);
        micBackgroundActive.setVisibility(View.VISIBLE);

        micBackgroundRecordingBg.clearAnimation();
        if (micBackgroundRecordingBg.getAnimation() != null) {
            micBackgroundRecordingBg.getAnimation().cancel();
            micBackgroundRecordingBg.setAnimation(null);
        }
        isSRRecording = false;
        messageInput.setVisibility(View.VISIBLE);
        messageInputForSpeak.setVisibility(View.INVISIBLE);
        isSRPulsing = false;
    }

    /**
     * Stops the active manager and also the platform engine, which may remain from a cloud
     * fallback.
     */
    protected void stopTTS() {
        if (mTextToSpeechManger != null) {
            mTextToSpeechManger.stop();
        }
        if (mAndroidTTS != null) {
            mAndroidTTS.stop();
        }
    }

    public void updateExistingMessage(ChatMessageDTO chatMessage) {
        /**
         * ez az üzenet Előre lett véve tehát mindig az első üzenetet kell módosítani
         */
        updateMessageOnThread(chatMessage);
        // The updated message is refreshed at position 0 and then sent to the bot again as a
        // normal message.
        sendMessage(chatThread, chatMessage, null);
    }

    /**
     * Clears the pending state and replaces the newest item, then scrolls to it.
     */
    @UiThread
    public void updateMessageOnThread(ChatMessageDTO chatMessage) {
        chatMessage.setPendingMessage(false);
        adapter.refreshItem(0, chatMessage);
        scrollToDown();
    }

    /**
     * Hides the keyboard when the message input loses focus, and shows the special-characters row
     * only while the input has focus, once the row has been bound.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == R.id.messageInput && !hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (specialCharactersView.isBound()) {
                if (hasFocus) {
                    specialCharactersView.setVisibility(View.VISIBLE);
                } else {
                    specialCharactersView.setVisibility(View.GONE);
                }
            }
        }
    }

    public enum HelpMode {
        HELP,
        RESET
    }
}
