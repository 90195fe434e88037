/*
 * Runs a pronunciation exercise: an expression card is shown, the learner speaks through the
 * platform SpeechRecognizer, and the recognized text goes to the card, which reports back through
 * onResult. A mic press passes through checkPermission, executeClick and handleMicClick to
 * startRecognition. The first positive sound level switches the mic to its pulsing recording look,
 * and a second press, or a release after a hold, stops listening behind a one-second loading
 * overlay. onResult stores the outcome and slides in a checker panel while the recording panel
 * fades out, and retry reverses that animation. next saves the result once, including misheard
 * texts gathered from wrong attempts, and several boolean flags shared by recognizer callbacks,
 * handlers and animations keep these steps from overlapping.
 */
package com.application.xeropan.tests.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.RecognitionListenerAdapter;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.models.MissedPronunciationStatDTO;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.PronunciationLessonManager;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.utils.volume.AudioVolumeObserver;
import com.application.xeropan.utils.volume.OnAudioVolumeChangedListener;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.ExpressionDetailsView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.test_type_19_layout)
public class TestType19 extends TestFragment
        implements PronunciationLessonManager, OnAudioVolumeChangedListener {

    /**
     * Request code sent with the microphone permission request in checkPermission, so the
     * permission answer can be matched to this exercise.
     */
    public static final int REQUEST_MICROPHONE_FOR_PRONUNCIATION_TEST = 109;
    /**
     * Milliseconds the mic must stay pressed before the press counts as a hold; releasing after
     * that stops a running recording.
     */
    private static final int LONG_CLICK_THRESHOLD = 150;
    /**
     * Vertical offset in pixels from which the checker panel slides in and to which it slides back
     * out.
     */
    private static final int CHECKER_CONTAINER_TRANSLATION = 750;
    /**
     * Duration in milliseconds of every swap between the checker panel and the recording panel.
     */
    private static final int CHECKER_CONTAINER_ANIM_TIME = 300;
    /**
     * Rotation in degrees of the expand/collapse icon while the container is expanded.
     */
    private static final int originalIconAngle = 0;
    /**
     * Rotation in degrees of the same icon while the container is collapsed.
     */
    private static final int rotatedIconAngle = 180;
    private static final String TAG = "TestType19SRFragment-->";
    protected SimplePopupHelper simplePopupHelper;
    protected ExpressionDetailsView card;
    /**
     * Cleared by stopRecognition for 150 ms, so sound-level callbacks arriving right after a stop
     * cannot switch the mic back to its pulsing look.
     */
    private boolean startSREnabled = true;
    /**
     * True from startRecognition until stopRecognitionUi; it gates stopping, the passing of
     * results to the card and, on API levels above 28, the pulsing look.
     */
    private boolean isSRRecording;
    /**
     * Set once the first positive sound level has switched the mic to its pulsing look, so that
     * switch happens only once per recording.
     */
    private boolean isSRPulsing;
    private SpeechRecognizer speechRecognizer;
    private View.OnClickListener micClickListener;
    private Handler longClickHandler;
    private Runnable longClickRunnable;
    /**
     * Set by the delayed hold runnable and reset on every release.
     */
    private boolean longClick;

    @ViewById
    protected ImageButton micBackgroundActive;
    @ViewById
    protected ImageView micBackgroundRecording;
    @ViewById
    protected ImageView micBackgroundRecordingBg;
    @ViewById
    protected ImageView micBackgroundInactive;
    @ViewById
    protected ConstraintLayout micLoading;
    @ViewById
    protected CircularProgressView micLoadingProgress;
    @ViewById
    protected ConstraintLayout micRecordingLoading;
    @ViewById
    protected CircularProgressView micRecordingLoadingProgress;

    @ViewById
    protected UxMainButtonView incorrectNextButton;
    @ViewById
    protected UxMainButtonView incorrectRetryButton;
    @ViewById
    protected TextView answer;
    @ViewById
    protected ImageView shadow;
    @ViewById
    protected Checker checker;
    @ViewById
    protected RelativeLayout innerContainer;
    @ViewById
    protected ConstraintLayout srRecordingContainer;
    @ViewById
    protected ConstraintLayout checkerContainer;
    @ViewById
    protected TextView srTitle;
    @ViewById
    protected ConstraintLayout failedContainer;
    @ViewById
    protected TextView answerTextLabel;
    @ViewById
    protected ImageView correctnessCheckerImage;
    @ViewById
    protected TextView correctnessCheckerText;
    @ViewById
    protected FrameLayout playButtonContainer;
    @ViewById
    protected TestDescription testDescription;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    protected View collapseExpandClickTrap;
    @ViewById
    protected ImageView expandCollapseIcon;
    @ViewById
    protected ConstraintLayout collapseContainer;
    /**
     * The container height is captured only on the first collapse and reused for every later
     * collapse and expand.
     */
    private boolean firstCollapse = true;
    private int originalHeight;
    private boolean collapsed = false;

    private AudioVolumeObserver mAudioVolumeObserver;
    /**
     * Outcome from the last onResult; read when the checker panel is filled and again when the
     * result is saved.
     */
    private boolean testCorrect;
    private String srInputText;
    /**
     * Keeps showSRErrorPopup from stacking popups; cleared when that popup is dismissed or its
     * store button is used.
     */
    private boolean errorPopupOnScreen;
    /**
     * Makes saveResult run once even when next is called several times.
     */
    private boolean resultSaved;
    /**
     * Created on the first wrong attempt and kept across retries, so it gathers every misheard
     * text before saveResult hands it to the activity.
     */
    private MissedPronunciationStatDTO missedPronunciationStat;
    /**
     * Set while the panels animate. Together with the flag below it makes onResult drop results,
     * and both are cleared only when the panel animation ends.
     */
    private boolean containerAnimationInProgress;
    /**
     * Set when a result starts being shown and cleared at the end of the panel animation, so one
     * result is shown at a time.
     */
    private boolean pronunciationEvaluationInProgress;
    @ViewById
    protected LinearLayout skipTestButton;

    /**
     * Releases the card, checker, buttons, help and description views and the recognizer, then
     * drops the root layout's children.
     */
    @Override
    public void clear() {
        super.clear();
        micClickListener = null;
        srInputText = null;
        if (simplePopupHelper != null) {
            simplePopupHelper.closeDialogs();
        }

        if (card != null) {
            card.clear();
            card = null;
        }

        if (checker != null) {
            checker.clear();
            checker = null;
        }

        if (bottomButton != null) {
            bottomButton.clear();
            bottomButton = null;
        }

        if (testHelpContainer != null) {
            testHelpContainer.clear();
            testHelpContainer = null;
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        // Cancelling before destroying ends any running listen, so no recognizer callback reaches
        // views that are being released.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        // Release every public field reference so the fragment can be collected
        try {
            Field[] fields = this.getClass().getFields();
            for (Field field : fields) {
                field.set(this, null);
            }
        } catch (Exception e) {
        }

        System.gc();
    }

    /**
     * PronunciationLessonManager callback from the card. A result arriving while an earlier one is
     * being shown or the panels are animating is ignored. Otherwise the outcome and heard text are
     * stored, recognition is stopped, and the checker panel is shown.
     */
    @Override
    public void onResult(boolean correct, String enteredText) {
        if (!pronunciationEvaluationInProgress && !containerAnimationInProgress) {
            pronunciationEvaluationInProgress = true;
            testCorrect = correct;
            srInputText = enteredText;
            stopRecognition();
            displayCheckerContainer();
        }
    }

    /**
     * Click on the recording mic image; it acts only while recording, where executeClick leads to
     * the stop path.
     */
    public void onRecordingMicClicked(View view) {
        if (isAdded() && isSRRecording) {
            executeClick();
        }
    }

    /**
     * Muting goes through ContentActivity and is skipped when the fragment is detached.
     */
    public void onSoundMuteRequested() {
        if (isAdded()) {
            muteSR();
        }
    }

    /**
     * Runs 1000 ms after handleMicClick showed the loading overlay; if recording already ended in
     * the meantime, for example through a final result, the isSRRecording check makes this call do
     * nothing.
     */
    public void onRecordingStopped() {
        if (isAdded() && isSRRecording) {
            hideMicRecordingLoading();
            stopRecognition();
        }
    }

    /**
     * Cancel or close on the recognition-unavailable popup skips the exercise by going straight to
     * next.
     */
    public void onErrorPopupDismissed() {
        if (isAdded()) {
            errorPopupOnScreen = false;
            next();
        }
    }

    public void onCheckerHideClicked(View view) {
        if (isAdded()) {
            hideCheckerContainer();
        }
    }

    public void onNextClicked(View view) {
        if (isAdded()) {
            next();
        }
    }

    /**
     * Chooses expand or collapse from the collapsed flag, which the two animation helpers below
     * keep up to date.
     */
    void toggleCollapse(View iconView) {
        if (collapsed) {
            showWithUpAnim(collapseContainer);
        } else {
            hideWithDownAnim(collapseContainer);
        }
    }

    public void onRecordRequested() {
        if (isAdded()) {
            handleMicClick();
        }
    }

    /**
     * Runs after the views are injected. It makes the checker the bottom button in its next state,
     * builds the pronunciation card sized to a share of the screen width, registers this fragment
     * as the card's manager, and creates the recognizer before the mic listeners are attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    protected void init() {
        simplePopupHelper = new SimplePopupHelper();
        longClickHandler = new Handler();
        longClickRunnable = this::onLongClickDetected;
        testHelpContainer = getView().findViewById(R.id.helpTextContainer);
        testContainer = getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        // The generic pronunciation exercise description is used when the test title is null or
        // empty.
        testDescription.setText(test.getTitle() == null || test.getTitle().isEmpty() ? resourceManager.getPronounciationLessonExcerciseDescription(getContext()) : test.getTitle(),
                lesson);
        checkerState = CheckerState.NEXT;
        checker.setCheckerToShowNext();
        incorrectNextButton.bind(new TestType19ClickListener(this));
        incorrectRetryButton.bind(this::onCheckerHideClicked);
        card = ExpressionDetailsView.buildForPronunciation(getContext(), test.getExpression());
        card.disableFavouriteFunction();
        // Example: on a 1080 px wide phone the card gets (int)(1080 × 0.72) = 777 px; tablet
        // ratios use 0.57 instead.
        float cardWidthRatio = UiUtils.isTabletRatio(getContentActivity()) ? 0.57f : 0.72f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (UiUtils.getWidth(getActivity()) * cardWidthRatio), RelativeLayout.LayoutParams.MATCH_PARENT);
        card.setCardVerticalBias(0.15f);
        card.setLayoutParams(params);
        card.requestLayout();
        innerContainer.addView(card);
        micClickListener = this::onRecordingMicClicked;
        card.setPronunciationLessonManager(this);
        // initSR must come before any startRecognition, because startRecognition uses
        // speechRecognizer without a null check.
        initSR();

        micBackgroundRecording.setOnClickListener(micClickListener);
        // The active mic uses a touch listener instead of a click listener so that press and
        // release can be told apart for hold-to-record.
        micBackgroundActive.setOnTouchListener(this::onMicTouch);

        // The click trap gets its listener only after the first layout pass, and the layout
        // listener removes itself so this happens once.
        expandCollapseIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        expandCollapseIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        collapseExpandClickTrap.setOnClickListener(new ItemClickListener(TestType19.this));
                    }
                });

        // Sample lessons show a skip button. Once it is laid out, its left edge is compared with
        // the active mic's right edge on screen.
        if (lesson != null && lesson.isSampleLesson()) {
            skipTestButton.setVisibility(View.VISIBLE);
            skipTestButton.setOnClickListener(new TestType19ViewClickListener(this));
            skipTestButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (skipTestButton != null && isAdded()) {
                        skipTestButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Shrink the mic controls when they would overlap the skip button
                        int[] activePosition = new int[2];
                        micBackgroundActive.getLocationOnScreen(activePosition);
                        int activeRightPos = activePosition[0] + micBackgroundActive.getWidth();
                        int[] skipPosition = new int[2];
                        skipTestButton.getLocationOnScreen(skipPosition);
                        int skipLeftPos = skipPosition[0];
                        // Example: a mic at x = 500 with width 120 ends at 620; a skip button
                        // starting at 600 overlaps it, so the mic layers are shrunk.
                        if (activeRightPos > skipLeftPos) {
                            resizeMicButtonForSmallerScreen();
                        }
                    }
                }
            });
        }


    }

    /**
     * Every stacked mic layer (active, recording, its background, inactive and both loading
     * overlays) gets the same small size so the layers stay aligned, while the two spinners get a
     * smaller fixed size.
     */
    private void resizeMicButtonForSmallerScreen() {
        if (isAdded()) {
            ViewGroup.LayoutParams activeMicParams = micBackgroundActive.getLayoutParams();
            activeMicParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            activeMicParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micBackgroundActive.setLayoutParams(activeMicParams);

            ViewGroup.LayoutParams recordingMicBgParams = micBackgroundRecordingBg.getLayoutParams();
            recordingMicBgParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            recordingMicBgParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micBackgroundRecordingBg.setLayoutParams(recordingMicBgParams);

            ViewGroup.LayoutParams recordingMicParams = micBackgroundRecording.getLayoutParams();
            recordingMicParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            recordingMicParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micBackgroundRecording.setLayoutParams(recordingMicParams);

            ViewGroup.LayoutParams inactiveMicParams = micBackgroundInactive.getLayoutParams();
            inactiveMicParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            inactiveMicParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micBackgroundInactive.setLayoutParams(inactiveMicParams);

            ViewGroup.LayoutParams micLoadingParams = micLoading.getLayoutParams();
            micLoadingParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micLoadingParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micLoading.setLayoutParams(micLoadingParams);

            ViewGroup.LayoutParams micLoadingProgressParams = micLoadingProgress.getLayoutParams();
            micLoadingProgressParams.width = Math.round(getResources().getDimension(R.dimen._16sdp));
            micLoadingProgressParams.height = Math.round(getResources().getDimension(R.dimen._16sdp));
            micLoadingProgress.setLayoutParams(micLoadingProgressParams);

            ViewGroup.LayoutParams micRecordingLoadingParams = micRecordingLoading.getLayoutParams();
            micRecordingLoadingParams.width = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micRecordingLoadingParams.height = Math.round(getResources().getDimension(R.dimen.pronunciation_mic_button_size_small));
            micRecordingLoading.setLayoutParams(micRecordingLoadingParams);

            ViewGroup.LayoutParams micRecordingLoadingProgressParams = micRecordingLoadingProgress.getLayoutParams();
            micRecordingLoadingProgressParams.width = Math.round(getResources().getDimension(R.dimen._16sdp));
            micRecordingLoadingProgressParams.height = Math.round(getResources().getDimension(R.dimen._16sdp));
            micRecordingLoadingProgress.setLayoutParams(micRecordingLoadingProgressParams);
        }
    }


    /**
     * Bound to the right navigation container. The result is saved before moving on, and
     * resultSaved stops repeated calls from saving twice. When a motivation message is due, the
     * checker panel is cut down to just the checker and the message is shown instead of advancing.
     */
    @Click(value = R.id.rightNavigationContainer)
    public void next() {

        if (!resultSaved) {
            saveResult();
        }

        if (!showMotivation) {
            handleNextButtonClick();
        } else {
            displayCheckerContainerForMotivationMessage();
            showMotivation();
        }
    }

    /**
     * Hides every result element so that only the checker remains in the panel while the
     * motivation message is up.
     */
    private void displayCheckerContainerForMotivationMessage() {
        if (isAdded()) {
            shadow.setVisibility(View.GONE);
            correctnessCheckerImage.setVisibility(View.GONE);
            correctnessCheckerText.setVisibility(View.GONE);
            answerTextLabel.setVisibility(View.GONE);
            answer.setVisibility(View.GONE);
            playButtonContainer.setVisibility(View.GONE);
            failedContainer.setVisibility(View.GONE);
            checker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAudioVolumeChanged(int i, int i1) {

    }

    /**
     * A press starts the hold timer and toggles recording at once, and a release cancels the
     * timer. Example: a 100 ms tap starts recording and leaves it running, while holding 150 ms or
     * longer marks a hold, so the release toggles again and stops. Returning true consumes every
     * event, so this view never reports plain clicks.
     */
    public boolean onMicTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            longClickHandler.postDelayed(longClickRunnable, LONG_CLICK_THRESHOLD);
            executeClick();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            longClickHandler.removeCallbacks(longClickRunnable);
            // Releasing after a long press stops the running recording
            if (longClick && isSRRecording) {
                executeClick();
            }
            longClick = false;
        }
        return true;
    }

    /**
     * With the microphone permission missing, this only asks for it. If the card's expression
     * audio is playing, playExpression is called on the card and the mic handling is put off by
     * 200 ms through onRecordRequested; otherwise the mic is handled at once.
     */
    private void executeClick() {
        if (!checkPermission()) {
            return;
        }

        if (card.isPlaying()) {
            card.playExpression();
            new Handler().postDelayed(this::onRecordRequested, 200);
        } else {
            handleMicClick();
        }
    }

    @Override
    public void onPause() {
        // Unregistering on each pause means no volume callbacks arrive while the fragment is
        // paused.
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.unregister();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is created once and registered again for the music stream on every resume.
        if (mAudioVolumeObserver == null) {
            mAudioVolumeObserver = new AudioVolumeObserver(getContext());
        }
        mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC, this);
    }

    /**
     * Runs only when the finger stays down for LONG_CLICK_THRESHOLD, because a release removes
     * this runnable first.
     */
    public void onLongClickDetected() {
        longClick = true;
    }

    /**
     * While recording, the stop is put off for one second behind a loading overlay; otherwise
     * recording starts.
     */
    private void handleMicClick() {
        if (isSRRecording) {
            showMicRecordingLoading();
            new Handler().postDelayed(this::onRecordingStopped, 1000);
        } else {
            startRecognition();
        }
    }

    private void handleSRSound() {
        if (isAdded() && getContext() != null) {
            unMuteSR();
            new Handler().postDelayed(this::onSoundMuteRequested, 400);
        }
    }

    private void hideMicRecordingLoading() {
        if (isAdded()) {
            micRecordingLoading.setVisibility(View.GONE);
        }
    }

    private void showMicRecordingLoading() {
        if (isAdded()) {
            micRecordingLoading.setVisibility(View.VISIBLE);
            // Making the overlay clickable and focusable means touches during that second land on
            // it and not on the mic beneath it.
            micRecordingLoading.setClickable(true);
            micRecordingLoading.setFocusable(true);
        }
    }

    /**
     * Shows the recognition-unavailable popup when no recognizer is available or starting throws.
     * The language tag starts as en-US and is replaced by the lesson content language's
     * recognition code when the lesson has one. After listening starts, the mic shows a spinner
     * until onRmsChanged reports sound, isSRRecording is set, and the card's play button is
     * disabled for the recording.
     */
    @UiThread
    void startRecognition() {
        if (isAdded() && getContext() != null) {
            if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
                showSRErrorPopup();
            } else {
                try {
                    Log.d("SR__PROVIDERS", getActivity().getPackageManager().queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), 0).toString());
                    Log.d("SR__", "start ");

                    app.remoteLog("SR__", "start recognition");
                    String SR_LANGUAGE_CODE = "en-US";
                    if (lesson != null && lesson.getLessonContentLanguageId() != null) {
                        SelectableLanguageRes language = SelectableLanguageRes.findByIdentifier(lesson.getLessonContentLanguageId());
                        SR_LANGUAGE_CODE = language.getSrLanguageCode();
                    }
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getActivity().getPackageName());
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // The same tag is used as the language, the preference and the only accepted
                    // preference.
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, SR_LANGUAGE_CODE);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, SR_LANGUAGE_CODE);
                    intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, SR_LANGUAGE_CODE);
                    // Asks the recognizer to treat 2000 ms of silence as possibly complete input;
                    // partial results are requested so onPartialResults can feed the card while
                    // the learner speaks.
                    intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
                    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                    speechRecognizer.startListening(intent);
                    srTitle.setText(getResources().getString(R.string.ChatBotActivity_Loading));
                    micLoading.setVisibility(View.VISIBLE);
                    micBackgroundActive.clearFocus();
                    micBackgroundActive.setVisibility(View.GONE);
                    isSRRecording = true;
                    card.setPlayButtonEnabledOrDisabled(false);
                    // When the pulsing look is still on from an earlier start on API levels above
                    // 28, no new positive level will switch it again, so the spinner is hidden and
                    // the recording title is restored here.
                    if (isSRPulsing && Build.VERSION.SDK_INT > 28) {
                        micLoading.setVisibility(View.INVISIBLE);
                        srTitle.setText(getResources().getString(R.string.pronunciation_lesson_recording));
                    }
                } catch (Exception e) {
                    showSRErrorPopup();
                }
            }
        }
    }


    /**
     * Called from onRmsChanged at the first positive sound level; it swaps the spinner for the
     * recording mic and starts the pulse animation on its background.
     */
    @UiThread
    void startRecognitionUi() {
        if (isAdded()) {
            Log.d("SR__", "start on UI");
            srTitle.setText(getResources().getString(R.string.pronunciation_lesson_recording));
            isSRPulsing = true;
            isSRRecording = true;
            micLoading.setVisibility(View.GONE);
            micBackgroundRecording.setVisibility(View.VISIBLE);
            micBackgroundRecordingBg.setVisibility(View.VISIBLE);
            Animation animBounceUp = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_for_chatbot_mic);
            micBackgroundRecordingBg.startAnimation(animBounceUp);
        }
    }

    /**
     * Resets the UI before asking the recognizer to stop, so a final result arriving afterwards
     * sees isSRRecording as false and is not passed to the card. startSREnabled blocks the pulsing
     * look for the next 150 ms.
     */
    @UiThread
    void stopRecognition() {
        Log.d("SR__", "stop");
        app.remoteLog("SR__", "stop recognition");

        startSREnabled = false;
        stopRecognitionUi();
        speechRecognizer.stopListening();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startSREnabled = true;
            }
        }, 150);
    }


    /**
     * Returns the mic to its idle look. The pulse is cleared and, if still attached, cancelled and
     * detached. The background is left INVISIBLE rather than GONE, keeping its space in the
     * layout, and the card's play button is enabled again.
     */
    @UiThread
    void stopRecognitionUi() {
        if (isAdded()) {
            Log.d("SR__", "stop on UI");
            app.remoteLog("SR__", "stop recognition ui");
            srTitle.setText(getResources().getString(R.string.pronunciation_lesson_recording_instruction));
            isSRPulsing = false;
            isSRRecording = false;
            micLoading.setVisibility(View.GONE);
            micBackgroundRecordingBg.clearAnimation();
            if (micBackgroundRecordingBg.getAnimation() != null) {
                micBackgroundRecordingBg.getAnimation().cancel();
                micBackgroundRecordingBg.setAnimation(null);
            }
            micBackgroundRecording.setVisibility(View.GONE);
            micBackgroundRecordingBg.setVisibility(View.INVISIBLE);
            micBackgroundActive.setVisibility(View.VISIBLE);
            if (card != null) {
                card.setPlayButtonEnabledOrDisabled(true);
            }
            Log.d("SR__", "stop on UI method end");
            hideMicRecordingLoading();
        }
    }

    /**
     * Binds the recognizer to one fixed recognition service component instead of the device
     * default, and routes its callbacks to the UI methods of this fragment.
     */
    private void initSR() {
        if (isAdded() && getContext() != null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext(), ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
            speechRecognizer.setRecognitionListener(new RecognitionListenerAdapter() {
                @Override
                public void onBeginningOfSpeech() {
                    Log.d("SR__", "Speech begins");
                    app.remoteLog("SR__", "Speech begins");
                    // The recording title is set only while still recording, so a late callback
                    // after a stop leaves the idle instruction in place.
                    if (isAdded() && getContext() != null && isSRRecording) {
                        srTitle.setText(getResources().getString(R.string.pronunciation_lesson_recording));
                    }
                }

                @Override
                public void onError(int error) {
                    Log.d(TAG, "Speech error " + error);
                    // Audio and permission errors also open the popup that leads to the
                    // recognition app's settings.
                    if (error == SpeechRecognizer.ERROR_AUDIO || error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                        showAudioErrorPopup();
                    }

                    // A busy recognizer is recreated and the recognition restarted
                    if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                        app.remoteLog("SR__", "Speech error " + error + " (busy)");
                        // The old instance is cancelled and destroyed before initSR replaces the
                        // field with a new one.
                        speechRecognizer.cancel();
                        speechRecognizer.destroy();
                        initSR();
                        startRecognition();
                    } else {
                        app.remoteLog("SR__", "Speech error " + error);
                        // Any error other than busy returns the mic to its idle look.
                        stopRecognitionUi();
                    }
                    super.onError(error);
                }


                @Override
                public void onResults(Bundle results) {

                    // Only the first hypothesis is used, and it reaches the card only while
                    // recording is still active.
                    final ArrayList<String> resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    Log.d("SR__", "On results: " + resultList);

                    if (resultList != null && resultList.size() > 0) {
                        if (card != null && isSRRecording) {
                            card.onExpressionResult(getWordWithReplacements(resultList.get(0)));
                        }
                    }

                    // stopRecognition runs for every results call, including empty or null lists.
                    stopRecognition();
                    app.remoteLog("SR__", "OK " + results.toString());

                }

                @Override
                public void onPartialResults(final Bundle partialResults) {
                    final ArrayList<String> results = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (results != null && results.size() > 0) {
                        if (card != null && isSRRecording) {
                            // The last entry of the partial list is the one passed to the card.
                            String result = results.get(results.size() - 1);
                            Log.d("SR__", "Onpartial Result Word --> " + result);
                            card.onExpressionPartials(result);
                            app.remoteLog("SR__", "partial results " + result);
                        }
                    }
                    super.onPartialResults(partialResults);
                }


                @Override
                public void onEndOfSpeech() {
                    Log.d("SR__", "End of speech");
                    app.remoteLog("SR__", "End of speech");
                    super.onEndOfSpeech();
                }

                // The first positive level ends the spinner phase. On API levels above 28 it must
                // also happen while recording, so a stray level after a stop cannot bring the
                // pulse back; on older levels only the 150 ms startSREnabled window guards it.
                // Example: levels -2 and 0 keep the spinner; 1.5 switches to pulsing, and later
                // levels change nothing while isSRPulsing stays true.
                @Override
                public void onRmsChanged(float db) {
                    app.remoteLog("SR__", db + "dB");
                    if (Build.VERSION.SDK_INT > 28) {
                        if (db > 0 && !isSRPulsing && startSREnabled && isSRRecording) {
                            startRecognitionUi();
                            Log.d("SR__", "rms start rec");
                        }
                    } else {
                        if (db > 0 && !isSRPulsing && startSREnabled) {
                            Log.d("SR__", "rms start rec");
                            startRecognitionUi();
                        }
                    }
                    super.onRmsChanged(db);
                }
            });
        }
    }

    /**
     * Shown at most once at a time. Its main button opens the recognition app's store page through
     * onPlayStoreConfirmed, while cancel and close skip the exercise. The card's play button is
     * enabled again because no recording started.
     */
    private void showSRErrorPopup() {
        if (isAdded() && getContext() != null && !errorPopupOnScreen) {
            errorPopupOnScreen = true;
            UXDialogManager uxDialogManager =
                    new UXDialogManager.Builder()
                            .setTitle(getResources().getString(R.string.sr_error_popup_title))
                            .setMessage(getResources().getString(R.string.sr_error_popup_message))
                            .setNextButtonText(getResources().getString(R.string.sr_error_popup_ok))
                            .setNextButtonListener(this::onPlayStoreConfirmed)
                            .setCancelButtonText(getResources().getString(R.string.pronunciation_lesson_skip))
                            .showCloseButton()
                            .setCancelCallback(this::onErrorPopupDismissed)
                            .build();
            simplePopupHelper.showUXDialog(getContext(), uxDialogManager, false);
            card.setPlayButtonEnabledOrDisabled(true);
        }
    }


    /**
     * Leads to the recognition app's settings page through onGoogleSettingsConfirmed.
     */
    private void showAudioErrorPopup() {
        if (isAdded() && getContext() != null) {
            UXDialogManager uxDialogManager =
                    new UXDialogManager.Builder()
                            .setTitle(getResources().getString(R.string.sr_google_permission_title))
                            .setMessage(resourceManager.getSrGooglePermissionMessage(getContext()))
                            .setNextButtonText(getResources().getString(R.string.sr_google_permission_button_text))
                            .setNextButtonListener(this::onGoogleSettingsConfirmed)
                            .build();
            simplePopupHelper.showUXDialog(getContext(), uxDialogManager, true);
        }
    }

    /**
     * Shown when the system says a rationale is due; its button opens this app's settings page.
     */
    private void showRequestPermissionPopup() {
        if (isAdded() && getContext() != null) {
            UXDialogManager uxDialogManager =
                    new UXDialogManager.Builder()
                            .setTitle(getResources().getString(R.string.sr_permission_title))
                            .setMessage(resourceManager.getSrPermissionMessage(getContext()))
                            .setNextButtonText(getResources().getString(R.string.sr_permission_button_text))
                            .setNextButtonListener(this::onAppSettingsConfirmed)
                            .build();
            simplePopupHelper.showUXDialog(getContext(), uxDialogManager, true);
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted, and false when detached. Otherwise
     * it shows the explanation popup when a rationale should be shown, or requests the permission
     * with REQUEST_MICROPHONE_FOR_PRONUNCIATION_TEST, and returns false, so the current press
     * starts nothing.
     */
    protected boolean checkPermission() {
        if (isAdded() && getContext() != null && getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_DENIED &&
                    shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                showRequestPermissionPopup();
            } else {
                app.remoteLog("SR__", "Request permission");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_MICROPHONE_FOR_PRONUNCIATION_TEST);
            }

        }
        return false;
    }

    /**
     * Starts recognition straight away, without going through checkPermission or the touch flow.
     */
    public void onMicPermissionGranted() {
        if (isAdded()) {
            startRecognition();
        }
    }

    /**
     * Runs only when the panel is not already visible, so a second result cannot fill it again.
     * Starting at alpha 0 and 750 px down, the panel is filled for the outcome: a correct answer
     * shows the tick, a green title, the target expression and the play button. A wrong one hides
     * those, shows the heard text and the retry area, and indents the title by 12sdp. The panel
     * then slides up while the recording panel fades out.
     */
    public void displayCheckerContainer() {
        if (isAdded() && checkerContainer != null && checkerContainer.getVisibility() != View.VISIBLE) {
            checkerContainer.setAlpha(0.0f);
            checkerContainer.setTranslationY(CHECKER_CONTAINER_TRANSLATION);
            correctnessCheckerImage.setVisibility(testCorrect ? View.VISIBLE : View.GONE);
            correctnessCheckerText.setTextColor(testCorrect ? getResources().getColor(R.color.pronunciation_green) : getResources().getColor(R.color.ux_general_dark_text));
            correctnessCheckerText.setText(testCorrect ? getResources().getString(R.string.pronunciation_lesson_correct_checker_title)
                    : getResources().getString(R.string.pronunciation_lesson_incorrect_checker_title));
            answerTextLabel.setText(testCorrect ? getResources().getString(R.string.pronunciation_lesson_answer_label)
                    : getResources().getString(R.string.pronunciation_lesson_incorrect_answer_label));
            playButtonContainer.setVisibility(testCorrect ? View.VISIBLE : View.GONE);
            UiUtils.setMargin(correctnessCheckerText, testCorrect ? 0 : Math.round(getResources().getDimension(R.dimen._12sdp)), null, null, null);
            failedContainer.setVisibility(testCorrect ? View.GONE : View.VISIBLE);
            // On a wrong answer the checker is INVISIBLE rather than GONE, so it keeps its place
            // in the layout.
            checker.setVisibility(testCorrect ? View.VISIBLE : View.INVISIBLE);
            if (test.getExpression() != null) {
                answer.setText(testCorrect ? test.getExpression().getExpression() : srInputText);
                answer.requestLayout();
            }
            animateContainersVisibility(1.0f, 0.0f, 0.0f);
            // The stat is created once with the user id and language codes (0 and empty strings
            // without a user), the lesson id and the expression; each wrong attempt then appends
            // its heard text.
            if (!testCorrect) {
                if (missedPronunciationStat == null) {
                    missedPronunciationStat = new MissedPronunciationStatDTO(app.getCurrentUser() != null
                            ? app.getCurrentUser().getId() : 0,
                            app.getCurrentUser() != null ? app.getCurrentUser().getLanguageCode() : "",
                            app.getCurrentUser() != null ? app.getCurrentUser().getLearnedLanguageCode() : "",
                            lesson.getId(), test.getExpression());
                }
                missedPronunciationStat.addMissedExpression(srInputText);
            }
        }
    }

    /**
     * Reverses the show: the panel fades and slides back 750 px while the recording panel fades
     * in; it does nothing if the panel is already gone.
     */
    public void hideCheckerContainer() {
        if (checkerContainer.getVisibility() != View.GONE) {
            animateContainersVisibility(0.0f, CHECKER_CONTAINER_TRANSLATION, 1.0f);
        }
    }

    /**
     * Three animators run together for 300 ms, each from its view's current value, so an
     * interrupted swap continues from where it stopped. Visibility is set in the listener on the
     * recording panel's animator: views heading to a non-zero alpha become VISIBLE at the start,
     * views reaching zero become GONE at the end, and both in-progress flags are cleared there.
     */
    private void animateContainersVisibility(float checkerContainerDestinationAlpha, float checkerContainerDestinationTranslationY, final float srContainerDestinationAlpha) {
        containerAnimationInProgress = true;
        ObjectAnimator hideCheckerAnimation = ObjectAnimator.ofFloat(checkerContainer, View.ALPHA, checkerContainer.getAlpha(), checkerContainerDestinationAlpha);
        ObjectAnimator hideCheckerTranslationAnimation = ObjectAnimator.ofFloat(checkerContainer, View.TRANSLATION_Y, checkerContainer.getTranslationY(), checkerContainerDestinationTranslationY);
        ObjectAnimator showSRContainerAnimation = ObjectAnimator.ofFloat(srRecordingContainer, View.ALPHA, srRecordingContainer.getAlpha(), srContainerDestinationAlpha);
        showSRContainerAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    if (srRecordingContainer != null && srContainerDestinationAlpha == 0.0f) {
                        srRecordingContainer.setVisibility(View.GONE);
                    }
                    if (checkerContainer != null && checkerContainerDestinationAlpha == 0.0f) {
                        checkerContainer.setVisibility(View.GONE);
                    }
                    pronunciationEvaluationInProgress = false;
                    containerAnimationInProgress = false;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (isAdded()) {
                    if (srRecordingContainer != null && srContainerDestinationAlpha != 0.0f) {
                        srRecordingContainer.setVisibility(View.VISIBLE);
                    }
                    if (checkerContainer != null && checkerContainerDestinationAlpha != 0.0f) {
                        checkerContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(hideCheckerAnimation, hideCheckerTranslationAnimation, showSRContainerAnimation);
        animation.setDuration(CHECKER_CONTAINER_ANIM_TIME);
        animation.start();
    }

    /**
     * Opens the system app details screen for the recognition app in a new task, and only when
     * some activity can handle that intent.
     */
    public void startGoogleIntent() {
        if (isAdded() && getActivity() != null) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.googlequicksearchbox"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens this app's details screen; there is no resolve check, and failures only print a stack
     * trace.
     */
    public void startSettingsIntent() {
        if (isAdded() && getActivity() != null) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onGoogleSettingsConfirmed(List<?> ignored) {
        if (isAdded()) {
            // The dialog is closed before the settings screen opens, so returning does not land on
            // the same popup.
            simplePopupHelper.closeDialogs();
            startGoogleIntent();
        }
    }

    public void onAppSettingsConfirmed(List<?> ignored) {
        if (isAdded()) {
            simplePopupHelper.closeDialogs();
            startSettingsIntent();
        }
    }

    /**
     * Clears the popup flag and closes the dialog first, so the popup can be shown again after
     * returning from the store.
     */
    public void onPlayStoreConfirmed(List<?> ignored) {
        errorPopupOnScreen = false;
        if (simplePopupHelper != null) {
            simplePopupHelper.closeDialogs();
        }
        // Fall back to the web store page when no market app is installed
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox")));
        }
    }

    /**
     * The first collapse records the container's full height, which every later expand restores.
     */
    private void hideWithDownAnim(View view) {
        if (view != null && expandCollapseIcon != null) {
            if (firstCollapse) {
                originalHeight = view.getHeight();
                firstCollapse = false;
            }
            AnimationHelper.collapseViewWithFadeOut(view, originalHeight);
            AnimationHelper.rotate(expandCollapseIcon, rotatedIconAngle, 300);
            collapsed = true;
        }
    }

    private void showWithUpAnim(View view) {
        if (view != null && expandCollapseIcon != null) {
            AnimationHelper.expandViewWithFadeIn(view, originalHeight);
            AnimationHelper.rotate(expandCollapseIcon, originalIconAngle, 300);
            collapsed = false;
        }
    }

    /**
     * Example: "go\nnow" becomes "goenternow" before it is handed to the card.
     */
    private String getWordWithReplacements(String spokenText) {
        return spokenText.replace("\n", "enter");
    }

    private void unMuteSR() {
        if (isAdded() && getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).unMuteNotificationChannel();
        }
    }

    private void muteSR() {
        if (isAdded() && getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).muteNotificationChannel();
        }
    }

    /**
     * Passes the outcome to the motivation controller when there is one, records the test and
     * expression results under the expression id, and hands any missed-pronunciation stat to a
     * ContentActivity. resultSaved is set only when attached, so a detached call leaves saving to
     * a later next.
     */
    private void saveResult() {
        if (isAdded()) {
            if (testMotivationController != null) {
                testMotivationController.handleAnswer(testHelpContainer, this, testCorrect);
            }

            addTestResult(testCorrect, test.getExpression().getId());
            addExpressionResultByTestType(testCorrect, test.getExpression().getId());
            if (getActivity() instanceof ContentActivity && missedPronunciationStat != null) {
                ((ContentActivity) getActivity()).addMissedPronunciationStat(missedPronunciationStat);
            }
            resultSaved = true;
        }
    }

    /**
     * The play button in the checker panel replays the expression through the card.
     */
    @Click(R.id.playExpressionProgressContainer)
    public void onPlayExpressionClick() {
        if (card != null) {
            card.playExpression();
        }
    }

}
