/*
 * Runs a listening test in which the user hears a recorded sentence and types it. The user can
 * replay the audio at normal or slow speed. Check is enabled only while the input holds non-blank
 * text. Pressing it hides the keyboard, waits 400 ms, then compares the typed words with the main
 * answer and its alternatives. A sentence with at most one single-character slip counts as
 * correct, and the result is shown in a correction view with the slip underlined. A soft-keyboard
 * watcher shrinks the input and hides the description while the keyboard is open, so the layout
 * keeps room for typing.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.chat.presenter.SoftKeyboardStateWatcher;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.audio.AudioPlayer;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.tests.ListeningTestAnswer;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.input.InputView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout has to provide every view injected below, and the subclass TestType30_ looks each one
 * up by its id.
 */
@EFragment(R.layout.fragment_listening_test)
public class TestType30 extends TestFragment {
    /**
     * These are the number of visible input lines with the keyboard closed (5) and open (2). The
     * keyboard listener switches between them.
     */
    private static final int LINES_FOR_KEYBOARD_DOWN = 5;
    private static final int LINES_FOR_KEYBOARD_UP = 2;

    public static final int MAX_MISTAKES_TO_ALLOW = 1;
    /**
     * The total character difference at which an answer is rejected, so a total of 0 or 1 still
     * passes. It also ends a word comparison early and is used as the sum for answers whose word
     * count differs.
     */
    public static final int MIN_MISTAKES_TO_REJECT_ANSWER = 2;

    @ViewById
    ConstraintLayout fillTheGapTypingRoot;

    @ViewById
    FrameLayout playButton;

    @ViewById
    FrameLayout slowPlayButton;

    @ViewById
    Checker checker;

    @ViewById
    TestDescription testDescription;

    @ViewById
    TextView canNotHearCta;

    @ViewById
    InputView messageInputLayout;

    @ViewById
    TestCorrectionView testCorrectionView;

    @ViewById
    TestHelpContainerView helpTextContainer;

    @ViewById
    FrameLayout baseTestContainer;

    /**
     * This callback is kept so the clickable "can not hear" hint can run it when the span is
     * tapped.
     */
    ClickableStringCallback canNotHearCtaCallback;

    /**
     * One player serves normal play, slow play and the replay after checking. It is paused in
     * onStop and released on Next.
     */
    AudioPlayer audioPlayer;

    /**
     * This flag is set on the first check so that later check presses are ignored.
     */
    private boolean isChecked = false;

    /**
     * This runs once the views are bound. It hands the views the base class needs to its shared
     * fields before it sets up the checker and the listeners.
     */
    @AfterViews
    protected void init() {
        audioPlayer = new AudioPlayer();
        // These inherited fields let TestFragment drive the help container, the test container and
        // the bottom button without knowing this layout.
        testHelpContainer = helpTextContainer;
        testContainer = baseTestContainer;
        bottomButton = checker;
        checkerState = CheckerState.NEXT;
        setupChecker();
        // The play listener class is given the fragment so it can call back into onPlayClicked.
        playButton.setOnClickListener(new TestType30ViewClickListener(this));
        bindOrHideSlowPlayButton();
        setClickableHintForCanNotHearCta(getResources().getString(R.string.listening_test_can_not_hear_cta_text), new CheckClickCallback(this));
        // The checker starts disabled, and the text watcher enables it as soon as the input holds
        // non-blank text.
        checker.upAnim(false);
        checker.disableCheck();
        // Both height pins wait for the first layout pass, because measured heights are only known
        // then.
        setCheckerToFixHeight();
        setTestDescriptionToFixHeight();
        // The keyboard watcher is attached to the root layout, and its callbacks resize and hide
        // views.
        initSoftInputWatcher();

        // The description text is filled in only for a test that is still unanswered.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);
        }

        // The input is bound to the lesson's content language so it can offer that language's hint
        // and special characters.
        messageInputLayout.bind(getLessonContentLanguageIdFromLesson(lesson), R.string.input_view_hint_fill_the_gap_typing_test);
        setMessageInputTextWatcher();
        // The input starts at the keyboard-closed line count, with text aligned to the top of the
        // box.
        messageInputLayout.setFixLinesForInput(LINES_FOR_KEYBOARD_DOWN);
        messageInputLayout.setTextGravityForInput(Gravity.TOP);
    }

    /**
     * Slow playback is wired only on Android 6.0 (API 23) and above. On older versions the button
     * is removed from the layout with GONE.
     */
    private void bindOrHideSlowPlayButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            slowPlayButton.setOnClickListener(new TestType30ClickListener(this));
        } else {
            slowPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * This makes the whole hint string a single underlined link that runs the given callback.
     */
    private void setClickableHintForCanNotHearCta(String clickableStringSource, ClickableStringCallback clickableStringCallback) {
        canNotHearCtaCallback = clickableStringCallback;
        // A null source leaves the hint view untouched, but the callback is still stored.
        if (clickableStringSource != null) {

            final Spannable spannableHintString = new SpannableString(clickableStringSource);
            // The span covers from 0 to the full length, so any tap on the text triggers it.
            spannableHintString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickableStringCallback != null)
                        clickableStringCallback.execute();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            }, 0, spannableHintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what sends taps to the ClickableSpan. Without it the span
            // would draw underlined but never react.
            canNotHearCta.setMovementMethod(LinkMovementMethod.getInstance());
            canNotHearCta.setText(spannableHintString);
            canNotHearCta.setTextColor(ContextCompat.getColor(requireContext(), R.color.xeropanLightGrey));
        }
    }

    /**
     * The subclass binds this handler to the view with id check.
     */
    @Click(R.id.check)
    public void checkClicked() {
        KeyboardManager.hideKeyboard(getContentActivity(), messageInputLayout.getEditText());
        // The real check runs on the main looper 400 ms after the keyboard hide request, via
        // TestType30Runnable.
        new Handler(Looper.getMainLooper()).postDelayed(new TestType30Runnable(this), 400L);
    }

    /**
     * Since onCheckClicked is private, this static entry point is how other classes such as the
     * delayed runnable can start the check.
     */
    public static void performCheck(TestType30 fragmentInstance) {
        fragmentInstance.onCheckClicked();
    }

    /**
     * This scores the answer, locks the input, posts events, records the result, shows the
     * correction and replays the audio. The isChecked guard limits all of this to one run per
     * fragment.
     */
    private void onCheckClicked() {
        if (!isChecked) {
            audioPlayer.pause();
            isChecked = true;
            checker.enableCheck();
            checker.showNext();
            // The first element of the pair is the difference count, and the second is the answer
            // text to display, possibly with an underline.
            Pair<Integer, String> rightAnswerPair = getAnswerDifferencesWithValue();

            // The answer is correct when its difference count is 0 or 1. For example, a count of 1
            // passes, and the last argument below then marks it as a near miss.
            boolean isAnswerCorrect = rightAnswerPair.first < MIN_MISTAKES_TO_REJECT_ANSWER;
            String highlightedAnswer = rightAnswerPair.second;
            messageInputLayout.setInputEnabled(false);
            ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, isAnswerCorrect));
            if (isAnswerCorrect) {
                setStatus(TestStatus.CORRECT);
                addTestResult(true, test.getId());
                // The final argument is true only for an accepted answer that still had one
                // character difference.
                testCorrectionView.bindForListeningTest(test, highlightedAnswer, true, getRightAnswerTitle(), getCorrectAnswerTranslation(), test.isGoogleTranslated(), rightAnswerPair.first == 1);
            } else {
                setStatus(TestStatus.INCORRECT_NO_FIXED);
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                testCorrectionView.bindForListeningTest(test, highlightedAnswer, false, getWrongAnswerTitle(), getCorrectAnswerTranslation(), test.isGoogleTranslated(), false);
                addTestResult(false, test.getId());
            }

            // The correction is shown before the motivation controller reacts, and the test is
            // marked solved after that.
            showCorrectAnswerView();
            if (testMotivationController != null) {
                testMotivationController.handleAnswer(testHelpContainer, this, isAnswerCorrect);
            }
            setSolved(true);
            // After checking, the sentence replays once at normal speed.
            audioPlayer.play(getContext(), test.getAudio(), 1f);
        }
    }

    /**
     * This pins the checker to the bottom of the parent and freezes its height at the measured
     * pixel value. That way later layout changes, such as the keyboard opening, don't stretch or
     * squeeze it.
     */
    private void setCheckerToFixHeight() {
        checker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintSet set = new ConstraintSet();
                // The clone starts from the current constraints, so only the checker's own
                // constraints change.
                set.clone(fillTheGapTypingRoot);
                set.clear(checker.getId(), ConstraintSet.TOP);
                set.connect(checker.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                // The checker's percent height is set to 0 here. Just below, the measured height
                // replaces it as a fixed pixel height in the layout params.
                set.constrainPercentHeight(checker.getId(), 0f);
                set.applyTo(fillTheGapTypingRoot);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) checker.getLayoutParams();
                layoutParams.height = checker.getMeasuredHeight();
                checker.setLayoutParams(layoutParams);
                // The listener removes itself, so the pinning runs only on the first layout pass.
                checker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * This mirrors the checker pinning, but anchors the description to the top of the parent and
     * freezes its height at the measured value.
     */
    private void setTestDescriptionToFixHeight() {
        testDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintSet set = new ConstraintSet();
                set.clone(fillTheGapTypingRoot);
                set.clear(testDescription.getId(), ConstraintSet.BOTTOM);
                set.connect(testDescription.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.constrainPercentHeight(testDescription.getId(), 0f);
                set.applyTo(fillTheGapTypingRoot);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) testDescription.getLayoutParams();
                layoutParams.height = testDescription.getMeasuredHeight();
                testDescription.setLayoutParams(layoutParams);
                testDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * This releases the audio player before moving on, since the player is not used again once
     * Next is pressed.
     */
    @Click(R.id.next)
    public void nextClicked() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        doOnNextButtonClick();
    }

    /**
     * Pausing the audio here stops the sentence from playing on while the fragment is not visible.
     */
    @Override
    public void onStop() {
        audioPlayer.pause();
        super.onStop();
    }

    /**
     * The keyboard is hidden and focus cleared first, so the help view isn't opened under an
     * active keyboard.
     */
    @Override
    protected void showHelp() {
        KeyboardManager.hideKeyboard(getContentActivity(), messageInputLayout.getEditText());
        messageInputLayout.getEditText().clearFocus();

        super.showHelp();
    }

    /**
     * Playback is allowed only while the test is unchecked. After checking, the buttons do
     * nothing.
     */
    public void onSlowPlayClicked(View v) {
        if (getStatus() == TestStatus.NO_CHECKED) {
            // The button background must be an AnimationDrawable, or the cast fails.
            AnimationDrawable playButtonAnim = (AnimationDrawable) slowPlayButton.getBackground();
            playButtonAnim.stop();
            // Stopping and resetting to frame 0 before starting makes each click replay the
            // animation from its first frame.
            playButtonAnim.selectDrawable(0);
            playButtonAnim.start();
            // The third argument is 0.7 here against 1 for normal play, which gives the slower
            // variant.
            audioPlayer.play(getContext(), test.getAudio(), 0.7f);
        }
    }

    /**
     * This does the same as slow play, but animates the normal button and plays at rate 1.
     */
    public void onPlayClicked(View v) {
        if (getStatus() == TestStatus.NO_CHECKED) {
            AnimationDrawable playButtonAnim = (AnimationDrawable) playButton.getBackground();
            playButtonAnim.stop();
            playButtonAnim.selectDrawable(0);
            playButtonAnim.start();
            audioPlayer.play(getContext(), test.getAudio(), 1f);
        }
    }


    /**
     * Only afterTextChanged is used. It keeps the check button's enabled state in step with
     * whether the input is blank.
     */
    private void setMessageInputTextWatcher() {
        messageInputLayout.setTextWatcherForInput(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as blank, so it keeps Check disabled.
                if (!StringUtils.isBlankString(s.toString())) {
                    checker.enableCheck();
                } else {
                    checker.disableCheck();
                }
            }
        });
    }

    /**
     * This resizes the input and hides secondary views while the soft keyboard is open, then
     * restores them when it closes.
     */
    private void initSoftInputWatcher() {
        new SoftKeyboardStateWatcher(fillTheGapTypingRoot).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                if (messageInputLayout != null) {
                    // Two lines are shown while typing, against five when the keyboard is down.
                    messageInputLayout.setFixLinesForInput(LINES_FOR_KEYBOARD_UP);
                }
                // The description and the hint are hidden together, only when both references
                // still exist.
                if (testDescription != null && canNotHearCta != null) {
                    testDescription.setVisibility(View.GONE);
                    canNotHearCta.setVisibility(View.GONE);
                }

                // The host activity's progress bar is hidden while typing, and special-character
                // keys are shown.
                setContentProgressbarVisibility(View.GONE);
                toggleSpecialCharactersViewIfNeeded(true);
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (messageInputLayout != null) {
                    messageInputLayout.setFixLinesForInput(LINES_FOR_KEYBOARD_DOWN);
                }
                if (testDescription != null && canNotHearCta != null) {
                    testDescription.setVisibility(View.VISIBLE);
                    canNotHearCta.setVisibility(View.VISIBLE);
                }
                setContentProgressbarVisibility(View.VISIBLE);
                toggleSpecialCharactersViewIfNeeded(false);
            }
        });
    }

    /**
     * This only has an effect when the fragment is hosted by a ContentActivity. For any other
     * activity it does nothing.
     */
    private void setContentProgressbarVisibility(int visibility) {
        if (getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).setContentProgressbarVisibility(visibility);
        }
    }

    /**
     * The special-characters row is tied to the keyboard state and skipped when the input view is
     * gone.
     */
    private void toggleSpecialCharactersViewIfNeeded(boolean show) {
        if (messageInputLayout != null) {
            messageInputLayout.showOrHideSpecialCharactersView(show);
        }
    }

    // Compares the typed words with the accepted answers; returns the difference count
    // and the answer to show, with the single mistyped word underlined when there is one.
    protected Pair<Integer, String> getAnswerDifferencesWithValue() {
        // Only the first listening option is read. It carries the main answer and its
        // alternatives.
        ListeningTestAnswer answerObject = (ListeningTestAnswer) test.getListeningTestOptions().get(0);
        // A copy is built so that inserting the main answer at index 0 doesn't change the option's
        // own list. The main answer is therefore tried first.
        List<String> answers = new ArrayList<>(answerObject.getAlternativeAnswers());
        answers.add(0, answerObject.getAnswer());

        String userAnswer = messageInputLayout.getText();
        // This splits on runs of punctuation or whitespace. For example, "Hi, Tom!" gives ["Hi",
        // "Tom"], because Java drops trailing empty pieces.
        String[] userAnswerWordsArray = userAnswer.split("[\\p{Punct}\\s]+");
        int differenceSum = 0;
        String rightAnswer = null;
        for (String answer : answers) {
            String[] answerWordsArray = answer.split("[\\p{Punct}\\s]+");
            // Only answers with the same word count are compared word by word, position against
            // position.
            if (userAnswerWordsArray.length == answerWordsArray.length) {
                String differenceWord = null;
                differenceSum = 0;
                for (int i = 0; i < answerWordsArray.length; i++) {
                    int difference = StringUtils.getDiffsBetweenStrings(answerWordsArray[i], userAnswerWordsArray[i]);
                    differenceSum += difference;
                    // Once one word differs by 2 or more, the sum is already at the rejection
                    // level, so the remaining words are skipped.
                    if (difference >= MIN_MISTAKES_TO_REJECT_ANSWER) {
                        break;
                    }
                    // The matching word from the accepted answer is recorded here, and it is the
                    // one that later gets underlined.
                    if (difference == 1) {
                        differenceWord = answerWordsArray[i];
                    }
                }
                // An exact match stops the search with rightAnswer still null, so the plain main
                // answer is shown below.
                if (differenceSum == 0) {
                    break;
                }
                if (differenceSum == 1) {
                    rightAnswer = getAnswerHighlighted(answer, differenceWord);
                    break;
                }
            } else {
                // A word-count mismatch counts as rejected. If no later answer matches, the value
                // left by the last answer tried is what gets returned.
                differenceSum = MIN_MISTAKES_TO_REJECT_ANSWER;
            }
        }

        // If nothing was highlighted, the main answer is shown as it stands, whether the input was
        // exact or rejected.
        if (rightAnswer == null) {
            rightAnswer = answerObject.getAnswer();
        }

        // The pair returned is the difference count and the display text.
        return new Pair<>(differenceSum, rightAnswer);
    }

    private String getAnswerHighlighted(String rightAnswer, String differenceWord) {
        // differenceWord comes from a split of rightAnswer itself, so indexOf finds it.
        int differenceStringStart = rightAnswer.indexOf(differenceWord);
        int differenceStringEnd = differenceStringStart + differenceWord.length();
        String firstPart = rightAnswer.substring(0, differenceStringStart);
        String diffString = rightAnswer.substring(differenceStringStart, differenceStringEnd);
        String lastPart = rightAnswer.substring(differenceStringEnd);
        return firstPart + "<u>" + diffString + "</u>" + lastPart;
    }

    /**
     * This is the translated sentence shown in the correction view.
     */
    protected String getCorrectAnswerTranslation() {
        return test.getTranslatedSentence();
    }
}
