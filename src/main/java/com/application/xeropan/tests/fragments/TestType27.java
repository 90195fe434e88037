/*
 * Runs a fill-the-gap test in which the learner types each gap's answer into an input field below
 * an XWebView that renders the gapped text. The page script calls loadAnswerToInput with a gap id,
 * and that gap's saved answer is loaded into the input. The next button calls saveInputAsAnswer,
 * which stores the raw text in the matching FillTheGapAnswer and writes a display version into the
 * page through setTestTag. Once enableCheckIfNeeded finds the test ready, the checker replaces the
 * next button. Checking grades each answer, sends a correctness list to the page, and
 * setEvaluatedAnswers finally applies the result. Shared state includes currentTagListId,
 * isAllAnswersCorrect and softKeyboardOpened.
 */
package com.application.xeropan.tests.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.chat.presenter.SoftKeyboardStateWatcher;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.models.tests.FillTheGapItem;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.input.InputView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_the_gap_typing_test)
public class TestType27 extends FillTheGapParentFragment {
    /**
     * Both asset names are handed to XWebView.setAssets in init as the page's stylesheet and
     * script.
     */
    protected static final String FILL_THE_GAP_TYPING_CSS_PATH = "test5";
    protected static final String FILL_THE_GAP_TYPING_JS_PATH = "test27.js";

    @ViewById
    XWebView webView;

    @ViewById
    Checker checker;

    @ViewById
    RelativeLayout audio;

    @ViewById
    ContentAudio contentAudio;


    @ViewById
    InputView messageInputLayout;

    @ViewById
    ConstraintLayout fillTheGapTypingRoot;

    @ViewById
    Space nextBtnTopSpace;

    @ViewById
    FrameLayout testContentContainer;

    @ViewById
    TestCorrectionView testCorrectionView;

    @ViewById
    ConstraintLayout nextBtn;

    @ViewById
    TestDescription testDescription;

    /**
     * Stays null if the fragment had no activity during init, which is why setTextToInputAndEnable
     * checks it before showing the keyboard.
     */
    protected InputMethodManager imm;

    protected boolean isLoading = false;
    protected boolean isChecked = false;
    /**
     * Kept current by the keyboard watcher, so setTextToInputAndEnable only requests the keyboard
     * when it is closed.
     */
    protected boolean softKeyboardOpened = false;

    /**
     * Shown in the page for a gap whose input is blank, while the model still receives the raw
     * input text.
     */
    protected final String EMPTY_GAP_STRING = "_____";
    private final static int MAX_CHARACTERS_TO_ACCEPT_IN_ONE_WORD = 15;

    protected Handler handler;
    /**
     * Starts true and only evaluateTestAndSetResult writes it, always to false, so it records
     * whether any gap was graded wrong.
     */
    protected boolean isAllAnswersCorrect = true;

    @AfterViews
    protected void init() {
        if (getActivity() != null) {
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Created before the null-test return, so enableCheckIfNeeded always has a main-thread
        // handler for its delayed post.
        handler = new Handler(Looper.getMainLooper());
        // Without a test, the method returns before any asset, button, input or listener setup.
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }
        webView.setAssets(TestType27.FILL_THE_GAP_TYPING_CSS_PATH, TestType27.FILL_THE_GAP_TYPING_JS_PATH);
        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout)getView().findViewById(R.id.baseTestContainer);
        // The checker becomes the parent's bottom button, and the parent's state starts as NEXT.
        bottomButton = checker;
        checkerState = CheckerState.NEXT;
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Description, audio and page content are only set up for an unchecked test; in any other
        // status the web view is not loaded here.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);
            // Without audio, the input's bottom is anchored to the space above the next button;
            // with audio, it sits on top of the audio panel, which is then bound and shown.
            if (test.getAudio() == null) {
                setConstraintTo(messageInputLayout, ConstraintSet.BOTTOM, nextBtnTopSpace, ConstraintSet.BOTTOM);
                audio.setVisibility(View.GONE);
            } else {
                setConstraintTo(messageInputLayout, ConstraintSet.BOTTOM, audio, ConstraintSet.TOP);
                contentAudio.bind(new ContentAssetModel(test.getAudio()), getActivity(), getPageId());
                audio.setVisibility(View.VISIBLE);
            }
            setWebView();
            checker.disableCheck();
            checker.upAnim(false);
        }

        initSoftInputWatcher();
        setupChecker();
        measureCheckerAndSetNextButtonHeight();
        setNextButtonListener();
        messageInputLayout.bind(getLessonContentLanguageIdFromLesson(lesson) , R.string.input_view_hint_fill_the_gap_typing_test);
        // Extra bottom padding is added only when there is no audio panel below the input.
        if (test.getAudio() == null) {
            messageInputLayout.setPadding(
                    messageInputLayout.getPaddingLeft(),
                    messageInputLayout.getPaddingTop(),
                    messageInputLayout.getPaddingRight(),
                    Math.round(getResources().getDimension(R.dimen._8sdp))
            );
        }
        // Focus landing on the web view is passed to the input's edit text, so typing always goes
        // into the input field.
        webView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                messageInputLayout.requestEditTextFocus();
            }
        });
    }

    /**
     * Watches the content container: opening the keyboard hides the description and the activity's
     * progress bar and shows the special-characters bar, and closing it reverses all three; the
     * testDescription check skips this once the views are gone.
     */
    protected void initSoftInputWatcher() {
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(testContentContainer);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                softKeyboardOpened = true;
                if (testDescription != null) {
                    testDescription.setVisibility(View.GONE);
                    toggleSpecialCharactersViewIfNeeded(true);
                    setContentProgressbarVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                softKeyboardOpened = false;
                if (testDescription != null) {
                    testDescription.setVisibility(View.VISIBLE);
                    toggleSpecialCharactersViewIfNeeded(false);
                    setContentProgressbarVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void toggleSpecialCharactersViewIfNeeded(boolean shouldShow) {
        if (messageInputLayout != null) {
            messageInputLayout.showOrHideSpecialCharactersView(shouldShow);
        }
    }

    protected void setContentProgressbarVisibility(int visibility) {
        if (getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).setContentProgressbarVisibility(visibility);
        }
    }

    /**
     * Copies the root's current constraints, replaces the one connection given and applies the set
     * back, so every other constraint is kept; for example init passes messageInputLayout BOTTOM
     * to audio TOP.
     */
    protected void setConstraintTo(View viewToBeConstraint, int sideToBeConstraint, View constraintWith, int sideToConstraintWith) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fillTheGapTypingRoot);
        constraintSet.connect(viewToBeConstraint.getId(), sideToBeConstraint, constraintWith.getId(), sideToConstraintWith);
        constraintSet.applyTo(fillTheGapTypingRoot);
    }

    protected void setNextButtonListener() {
        nextBtn.setOnClickListener(view -> saveInputAsAnswer(view));
    }

    /**
     * Runs once on the checker's first layout pass and removes itself afterwards. It copies the
     * checker's measured height to both the next button and the checker as a fixed height, so the
     * two fill the same slot when swapped. The checker is then made INVISIBLE, so it keeps its
     * space while hidden.
     */
    protected void measureCheckerAndSetNextButtonHeight() {
        checker.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        ConstraintLayout.LayoutParams nextBtnLayoutParams = (ConstraintLayout.LayoutParams) nextBtn.getLayoutParams();
                        ConstraintLayout.LayoutParams checkerLayoutParams = (ConstraintLayout.LayoutParams) checker.getLayoutParams();
                        nextBtnLayoutParams.height = checker.getMeasuredHeight();
                        checkerLayoutParams.height = checker.getMeasuredHeight();
                        nextBtn.setLayoutParams(nextBtnLayoutParams);
                        checker.setLayoutParams(checkerLayoutParams);
                        checker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        checker.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Click(R.id.checker)
    public void checkClicked() {
        onCheckClicked();
    }

    @Override
    @UiThread
    protected void checkTest() {
        // Grading must happen first, because it sets each answer's correct flag that the loop
        // below reads.
        evaluateTestAndSetResult();

        StringBuilder correctAnswers = new StringBuilder();
        // Builds one entry per answer in list order; with two gaps where only the second is right
        // this gives "false;true;", which applyTagColors trims.
        for (FillTheGapAnswer answer : test.getFillTheGapAnswers()) {
            correctAnswers.append(answer.isCorrect());
            correctAnswers.append(";");
        }

        if (webView() != null) {
            webView().post(() -> applyTagColors(correctAnswers));
        }
    }

    @Override
    @UiThread
    protected void enableCheckIfNeeded() {
        // When ready, the keyboard is hidden and the checker is shown 300 ms later on the main
        // looper; otherwise the input is re-enabled and the next button returns.
        if (isReadyForCheck()) {
            KeyboardManager.hideKeyboard(getContentActivity(), messageInputLayout.getEditText());

            handler.postDelayed(() -> showCheckerInsteadOfNext(), 300);
        } else {
            messageInputLayout.setInputEnabled(true);
            hideCheckerAndShowNext();
        }
    }

    /**
     * The numeric currentTagListId is compared as text with the gap id, so id 3 matches the gap id
     * "3".
     */
    public boolean isCurrentTagAnswer(FillTheGapAnswer answer) {
        return answer.getGapId().equals(String.valueOf(currentTagListId));
    }

    /**
     * Override point: returning false makes StringUtils.isAcceptable use its non-exact comparison.
     */
    protected boolean getHasToUseExactMatch() {
        return false;
    }

    /**
     * For each answer, finds the option with the same gap id; findFirst().get() throws if there is
     * none.
     */
    protected void evaluateTestAndSetResult() {
        for (FillTheGapAnswer fillTheGapAnswer : test.getFillTheGapAnswers()) {
            FillTheGapItem optionBelongingToAnswer = com.annimon.stream.Stream.of(test.getFillTheGapsGraduationTestOptions())
                    .filter(item -> item.getGapId().equals(fillTheGapAnswer.getGapId()))
                    .findFirst().get();

            // The main answer is put first and the alternatives follow, and the loop stops at the
            // first accepted one.
            List<String> correctAnswers = new ArrayList<>(optionBelongingToAnswer.getAlternativeAnswers());
            correctAnswers.add(0, optionBelongingToAnswer.getAnswer());

            boolean isCurrentAnswerCorrect = false;

            for (String correctAnswer : correctAnswers) {
                if (isAllAnswersCorrect(correctAnswer, fillTheGapAnswer.getAnswer())) {
                    isCurrentAnswerCorrect = true;
                    break;
                }
            }
            if (!isCurrentAnswerCorrect) {
                isAllAnswersCorrect = false;
            }
            // Every answer's correct flag is overwritten here before the whole list is passed to
            // addAdvancedTestResult.
            fillTheGapAnswer.setCorrect(isCurrentAnswerCorrect);
        }
        addAdvancedTestResult(test.getId(), test.getFillTheGapAnswers());
    }

    /**
     * Despite its name, this compares one accepted answer with one user answer.
     */
    protected boolean isAllAnswersCorrect(String correctAnswer, String userGivenAnswer) {
        return StringUtils.isAcceptable(correctAnswer, userGivenAnswer, getHasToUseExactMatch());
    }

    public void saveInputAsAnswer(View view) {
        // The page gets the shortened text or the placeholder, while the model stores the
        // untouched input below.
        String currentInput = !StringUtils.isBlankString(messageInputLayout.getText()) ? getStringForGap(messageInputLayout.getText()) : EMPTY_GAP_STRING;

        // Throws if no answer has the current gap id, so currentTagListId must point at an
        // existing gap.
        FillTheGapAnswer tagAnswerInModel = com.annimon.stream.Stream.of(test.getFillTheGapAnswers())
                .filter(answer -> isCurrentTagAnswer(answer)).findFirst().get();
        tagAnswerInModel.setAnswer(messageInputLayout.getText());

        // The displayed text is put inside a double-quoted JavaScript string, with backslashes and
        // quotes escaped so the typed text stays a plain string value.
        String escapedInput = currentInput.replace("\\", "\\\\").replace("\"", "\\\"");
        webView.loadUrl("javascript:setTestTag(" + currentTagListId + ", \"" + escapedInput + "\")");
    }

    // Shortens the input after an overly long word and appends an ellipsis
    protected String getStringForGap(String currentStringInput) {
        // Splits on runs of punctuation and whitespace; the last word longer than 15 characters
        // decides the cut. For "hi abcdefghijklmnopqrst", indexOf gives 3, so substring(0, 18)
        // returns "hi abcdefghijklmno" followed by an ellipsis.
        String[] words = currentStringInput.split("[\\p{Punct}\\s]+");
        boolean containsLongWord = false;
        String longWord = "";
        for (String word : words) {
            if (word.length() > MAX_CHARACTERS_TO_ACCEPT_IN_ONE_WORD) {
                containsLongWord = true;
                longWord = word;
            }
        }
        return containsLongWord ? currentStringInput.substring(0, currentStringInput.indexOf(longWord) + MAX_CHARACTERS_TO_ACCEPT_IN_ONE_WORD ) + "\u2026" : currentStringInput;
    }

    @JavascriptInterface
    public void setEvaluatedAnswers() {
        setTestInUI();
    }

    @JavascriptInterface
    public void loadAnswerToInput(String clickedAnswerIdString) {
        onLoadAnswerToInput(clickedAnswerIdString);
    }

    @Override
    protected TestCorrectionView testCorrectionView() {
        return testCorrectionView;
    }

    @Override
    public void showCorrectAnswer() {
        // Sends each option's main answer, alternatives excluded, joined with ";" and with the
        // trailing separator kept, unlike applyTagColors.
        if (webView() != null) {
            StringBuilder correctAnswers = new StringBuilder();
            for (FillTheGapItem fillTheGapItem : test.getFillTheGapsGraduationTestOptions()) {
                correctAnswers.append(fillTheGapItem.getAnswer());
                correctAnswers.append(";");
            }

            webView().post(() -> sendCorrectionToWebView(correctAnswers));
        }
    }

    @UiThread
    protected void hideCheckerAndShowNext() {
        nextBtn.setVisibility(View.VISIBLE);
        checker.setVisibility(View.INVISIBLE);
        checker.disableCheck();
    }

    /**
     * The isAdded and null checks matter because this runs 300 ms after being posted, when the
     * fragment may already be detached.
     */
    public void showCheckerInsteadOfNext() {
        if(!isAdded()) return;
        if (checker == null || nextBtn == null) {
            return;
        }
        checker.enableCheck();
        checker.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
        // The input stays disabled while the checker is shown, until hideCheckerAndShowNext or
        // setTextToInputAndEnable enables it again.
        messageInputLayout.setInputEnabled(false);
    }

    @UiThread
    protected void setTextToInputAndEnable(String text) {
        // Input is enabled before the text is set, so the edit text can take the focus requested
        // below.
        messageInputLayout.setInputEnabled(true);
        messageInputLayout.setText(text);

        // the keyboard is only shown when it is not already open
        if (imm != null && !softKeyboardOpened) {
            messageInputLayout.requestEditTextFocus();
            imm.showSoftInput(messageInputLayout.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @UiThread
    protected void onLoadAnswerToInput(String clickedAnswerId) {
        // Matches the page's gap id string directly; get() throws if no answer has that id.
        FillTheGapAnswer filledInGap = com.annimon.stream.Stream.of(test.getFillTheGapAnswers())
                .filter(answer -> answer.getGapId().equals(clickedAnswerId)).findFirst().get();
        // Loading a gap for editing always brings the next button back and disables the checker.
        setTextToInputAndEnable(filledInGap.getAnswer());
        hideCheckerAndShowNext();
    }

    public void applyTagColors(StringBuilder answerListWithCorrectness) {
        // Drops the final ";" from the list built in checkTest, so the string must not be empty.
        webView().loadUrl("javascript:setTagColorsAfterEvaluation(\"" + answerListWithCorrectness.substring(0, answerListWithCorrectness.length() - 1) + "\")");
    }

    public void sendCorrectionToWebView(StringBuilder correctAnswers) {
        webView().loadUrl("javascript:correctionTest(\"" + correctAnswers + "\")");
    }

    @Override
    protected XWebView webView() {
        return webView;
    }

    @Click(R.id.next)
    public void nextClicked() {
        doOnNextButtonClick();
    }

    @Override
    protected View audio() {
        return audio;
    }

    @Override
    public void hideHelp() {
        // Next button and input are shown before the parent's hideHelp, and the checker is hidden
        // after it, so this is the last visibility applied.
        nextBtn.setVisibility(View.VISIBLE);
        messageInputLayout.setVisibility(View.VISIBLE);
        super.hideHelp();
        checker.setVisibility(View.INVISIBLE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public void setTestInUI(boolean isCorrect, int checkedAnswerIndex, int correctAnswerIndex) {
        // A touch listener that always returns true consumes every touch, freezing the page once
        // the result is shown.
        webView.setOnTouchListener((v, event) -> true);
        checker.showNext();

        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, isCorrect);
        }

        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, isCorrect));
        if (isCorrect) {
            setStatus(TestStatus.CORRECT);

            // Even a correct result fires WrongAnswerSelected when the checked index differs from
            // the correct index.
            if (checkedAnswerIndex != correctAnswerIndex) {
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            }
            // The correction view is bound only once, and the audio panel is hidden before it
            // appears.
            if (!testCorrectionView.isBound()) {
                hideAudioIfShown();
                testCorrectionView.bindForFillTheGap(test, getCorrectAnswerTranslation(), true, getRightAnswerTitle(), null, test.isGoogleTranslated());
                showCorrectAnswerView();
            }
            addTestResult(true, test.getId());
        } else {
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            setStatus(TestStatus.INCORRECT_NO_FIXED);
            addTestResult(false, test.getId());
        }
        setSolved(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public void setTestInUI() {
        // Same flow as the three-argument version, but it takes the verdict from
        // isAllAnswersCorrect and calls no addTestResult, because evaluateTestAndSetResult already
        // stored the result per gap.
        webView.setOnTouchListener((v, event) -> true);
        checker.showNext();
        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, isAllAnswersCorrect);
        }
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, isAllAnswersCorrect));
        if (isAllAnswersCorrect) {
            setStatus(TestStatus.CORRECT);
            if(!testCorrectionView.isBound()) {
                hideAudioIfShown();
                testCorrectionView.bindForFillTheGap(test, getCorrectAnswerTranslation(), true, getRightAnswerTitle(), null, test.isGoogleTranslated());
                showCorrectAnswerView();
            }
        } else {
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            setStatus(TestStatus.INCORRECT_NO_FIXED);
        }

        setSolved(true);
    }

    @Override
    protected void showHelp() {
        // Hides the keyboard and input and shows the checker in place of the next button, which
        // fades out before the parent shows the help.
        KeyboardManager.hideKeyboard(getContentActivity(), messageInputLayout.getEditText());
        messageInputLayout.setVisibility(View.GONE);
        checker.setVisibility(View.VISIBLE);
        AnimationHelper.alphaFadeOutAnimation(nextBtn);
        super.showHelp();
    }

    @Override
    protected void showMotivation() {
        // Keyboard and input are hidden so the motivation content shown by the parent is not
        // covered.
        KeyboardManager.hideKeyboard(getContentActivity(), messageInputLayout.getEditText());
        messageInputLayout.setVisibility(View.GONE);
        super.showMotivation();
    }
}
