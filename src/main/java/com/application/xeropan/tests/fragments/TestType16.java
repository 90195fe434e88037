/*
 * A vocabulary quiz fragment shows one expression with its picture as the question and four answer
 * switchers holding the test's options in the other language. `bind` must supply the test before
 * `initMain` runs after view injection. `initMain` fills the question from the correct option and
 * the buttons from the options by index. A choice records `chosen` and enables the checker.
 * `onClickCheck` grades that option once, records the result and locks the answers. `translate`
 * flips the language of the question and all buttons together, tracked by `showTranslated`.
 * `clear` drops views and references when the fragment is discarded.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andexert.library.RippleView;
import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.badoo.mobile.util.WeakHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.test_type_16_layout)
public class TestType16 extends TestFragment {

    /**
     * Duration handed to `AnimationHelper.drawableChangeAnim` for both the selection and the
     * graded background change.
     */
    private static final int COLOR_CHANGE_ANIM_TIME = 100;
    /**
     * Its length is what `getExpressionsWithTranslations` cuts off the end of the built string, so
     * it must match the break text appended there.
     */
    private static final String BR = "<br/>";

    /**
     * Picks which side is the question. In ENGLISH_TRANSLATION the question shows `getExpression`
     * and the buttons show `getTranslatedExpression`; TRANSLATION_ENGLISH reverses both.
     */
    public enum Mode {

        TRANSLATION_ENGLISH,

        ENGLISH_TRANSLATION;
    }

    @ViewById
    TextSwitcher question;

    @ViewById
    FrameLayout questionCard;

    @ViewById
    RelativeLayout card;

    @ViewById
    ConstraintLayout frameLayoutImageContainer;

    /**
     * Position i in this list is used as index i into `test.getTestOptions()`, so the test needs
     * at least four options.
     */
    @ViewsById({R.id.text01, R.id.text02, R.id.text03, R.id.text04})
    ArrayList<TextSwitcher> buttons;

    /**
     * Kept parallel to `buttons`, so the same index addresses a button's ripple.
     */
    @ViewsById({R.id.rippleView1, R.id.rippleView2, R.id.rippleView3, R.id.rippleView4})
    ArrayList<RippleView> rippleViews;

    @ViewById
    Checker checker;

    @ViewById
    TestCorrectionView testCorrectionView;

    @ViewById
    PercentRelativeLayout rootLayout;

    @ViewById
    TestDescription testDescription;

    @ViewById
    ImageView image;

    /**
     * Read with `mode.equals`, so it must stay non-null while the views are live; `clear` sets it
     * to null.
     */
    @FragmentArg
    Mode mode = Mode.ENGLISH_TRANSLATION;

    /**
     * One-based position of the selected button, with 0 meaning nothing chosen; `chosen - 1`
     * indexes the options, so picking the third button gives 3 and option 2.
     */
    int chosen = 0;
    private TestOptionsDTO correctItem;
    View chosenView = null;
    View correctedChosenView = null;
    private boolean isChecked = false;
    private WeakHandler weakHandler;
    /**
     * Flipped on every `translate` call; ENGLISH_TRANSLATION starts it false and
     * TRANSLATION_ENGLISH starts it true.
     */
    private boolean showTranslated = false;

    /**
     * Gives the view factories access to the private `createItemView`.
     */
    public static View createItemViewOf(TestType16 test){
        return test.createItemView();
    }

    /**
     * Inflated without a parent, so the layout params are set here to fill the switcher and center
     * the text.
     */
    private View createItemView() {
        AppCompatTextView textView = (AppCompatTextView)LayoutInflater.from(getContext()).inflate(R.layout.test_type16_text,null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Builds one line per button as "expression — translation" ending in a break tag, with correct
     * options wrapped in a font colour tag and listed before wrong ones. The last break is then
     * removed. For a single wrong option "a"/"b", "a — b<br/>" is 10 chars, and cutting 5 leaves
     * "a — b".
     */
    private String getExpressionsWithTranslations() {
        SpannableStringBuilder builderWrong = new SpannableStringBuilder();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (TextSwitcher s : buttons) {
            // The button's list position is the option index, the same mapping `initMain` uses.
            if (test.getTestOptions().get(buttons.indexOf(s)).isCorrect()) {
                builder.append("<font color=\"")
                        .append(getHighLightAnswerColorString())
                        .append("\">")
                        .append(test.getTestOptions().get(buttons.indexOf(s)).getExpression().getExpression())
                        .append(" — ")
                        .append(test.getTestOptions().get(buttons.indexOf(s)).getExpression().getTranslatedExpression())
                        .append("</font>")
                        .append("<br/>");
            }else {
                builderWrong.append(test.getTestOptions().get(buttons.indexOf(s)).getExpression().getExpression())
                        .append(" — ")
                        .append(test.getTestOptions().get(buttons.indexOf(s)).getExpression().getTranslatedExpression())
                        .append("<br/>");
            }
        }
        // Correct lines come first because the two builders are joined in this order.
        String ret = builder.toString().concat(builderWrong.toString());
        // strip the trailing line break
        int index = ret.length() - BR.length();
        // With no buttons the string is empty, and anything no longer than the break tag returns
        // null instead of a substring.
        if (ret.length() > BR.length()) {
            ret = ret.substring(0, index);
        } else {
            ret = null;
        }
        return ret;
    }

    private String getHighLightAnswerColorString() {
        return "#616161";
    }

    /**
     * Expects `item` from `buttons`. It highlights that button, stores a one-based `chosen` for
     * `onClickCheck`, and keeps `view` as the view whose background is animated on grading.
     */
    public void onItemChosen(TextSwitcher item, View view) {
        selectItem(buttons.indexOf(item));
        chosen = buttons.indexOf(item) + 1;
        chosenView = view;
        checker.enableCheck();
    }

    /**
     * Must run before the views are injected, or `initMain` finds no test and leaves the screen
     * empty.
     */
    public void bind(TestDTO test) {
        this.test = test;
    }

    /**
     * Releases child views and references after the base class clears its own state; every use of
     * `buttons`, `mode` or `test` afterwards would fail.
     */
    @Override
    public void clear() {
        super.clear();

        Log.d("TEST_T-16-->", "clear called");

        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        if (checker != null) {
            checker.clear();
            checker = null;
        }

        if(bottomButton != null) {
            bottomButton.clear();
            bottomButton = null;
        }

        if (buttons != null) {
            for (TextSwitcher item : buttons) {
                item.setOnClickListener(null);
            }
            buttons.clear();
            buttons = null;
        }

        correctItem = null;
        chosenView = null;
        lesson = null;
        question = null;
        mode = null;
        test = null;
        if (testHelpContainer != null) {
            testHelpContainer.clear();
            testHelpContainer = null;
        }
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }
        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        // `getFields` returns only public fields, inherited ones included. The try wraps the whole
        // loop, so the first field that cannot be set to null ends it silently.
        try {
            for (Field field : getClass().getFields()) {
                field.set(this, null);
            }
        } catch (Exception ex) {}
        System.gc();


    }

    @Override
    protected boolean hasTranslation() {
        return true;
    }

    /**
     * Runs once the annotated views are bound. The checker starts disabled and only the NO_CHECKED
     * status fills the content, so a reopened graded test keeps its state.
     */
    @AfterViews
    public void initMain() {

        if (test == null) {

            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        weakHandler = new WeakHandler();

        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);

        // The base class drives the bottom control through `bottomButton`, so it is pointed at
        // this screen's checker.
        bottomButton = checker;

        checker.upAnim(false);
        checker.disableCheck();
        checkerState = CheckerState.NEXT;

        if (getStatus().equals(TestStatus.NO_CHECKED)) {

            testDescription.setText(test, lesson);

            // Every correct option overwrites `correctItem`, the question text and the image, so
            // with several correct options the last one wins.
            for (TestOptionsDTO item : test.getTestOptions()) {
                if (item.isCorrect()) {

                    correctItem = item;

                    if (item.getExpression().getAudio() != null) {

                        loadAudio(item.getExpression().getAudio());
                    }

                    question.setFactory(new TextViewFactory(TestType16.this));
                    question.setInAnimation(getContext(), R.anim.image_switcher_in);
                    question.setOutAnimation(getContext(), R.anim.image_switcher_out);

                    if (mode.equals(Mode.ENGLISH_TRANSLATION)) {
                        showTranslated = false;
                        checker.changeTranslateText(TranslateState.TRANSLATE);
                        question.setText(correctItem.getExpression().getExpression());
                    } else {
                        showTranslated = true;
                        checker.changeTranslateText(TranslateState.TRANSLATE);
                        question.setText(correctItem.getExpression().getTranslatedExpression());
                    }

                    // On load the card is resized to 70% of screen width. Its top and bottom
                    // margins are each half of 5% of the container height: a 410 px container
                    // gives 20.5, truncated to 20, then 10 each.
                    UiUtils.displayImage(item.getExpression().getImage().getUrl(), image, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            // The callback may arrive after the fragment's view is gone, so the
                            // layout is touched only while it exists.
                            if (getView() != null) {
                                card.getLayoutParams().width = (int)(UiUtils.getWidth(getView()
                                        .getContext()) * 0.7f);
                                card.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                int margin = (int)(frameLayoutImageContainer.getMeasuredHeight() * 0.05f) / 2;
                                ((ConstraintLayout.LayoutParams)card.getLayoutParams()).topMargin = margin;
                                ((ConstraintLayout.LayoutParams)card.getLayoutParams()).bottomMargin = margin;
                                card.requestLayout();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }

            // Each button shows its option in the opposite language to the question, so the user
            // matches across languages.
            for (TextSwitcher v : buttons) {
                v.setFactory(new TestType16ViewFactory(TestType16.this));
                v.setInAnimation(getContext(), R.anim.image_switcher_in);
                v.setOutAnimation(getContext(), R.anim.image_switcher_out);

                if (mode.equals(Mode.ENGLISH_TRANSLATION)) {
                    v.setText(test.getTestOptions().get(buttons.indexOf(v)).getExpression().getTranslatedExpression());
                } else {

                    v.setText(test.getTestOptions().get(buttons.indexOf(v)).getExpression().getExpression());
                }

                v.setOnClickListener(new TextSwitcherClickListener(TestType16.this, v));
            }
        }

    }

    public View getItemView() {
        return createItemView();
    }


    /**
     * Only valid after a selection, because `chosen - 1` indexes the options. It plays only when
     * the chosen option has audio and `audioStopped` is false, and `playCorrectAudio` further
     * requires auto-play.
     */
    public void playChosenAudio() {

        if (test != null && test.getTestOptions() != null && test.getTestOptions().get(chosen - 1).getExpression().getAudio() != null && !audioStopped) {

            playCorrectAudio(test.getTestOptions().get(chosen - 1).getExpression().getAudio());
        }
    }

    public void loadAudio(AssetDTO asset) {
        getAudioManager().loadAudio(asset);
    }

    @Click(R.id.next)
    public void next() {
        doOnNextButtonClick();
    }

    /**
     * Only the first click with a selection grades. A correct pick binds the correction view as a
     * success and posts a refresh after 500 ms; a wrong pick only sets INCORRECT_NO_FIXED, leaving
     * the correction to `showCorrectAnswer`. The lock-down and motivation handling below run on
     * every click.
     */
    @Click(R.id.checker)
    public void onClickCheck() {

        if (!isChecked && chosen > 0) {

            isChecked = true;

            // The event carries whether the chosen option is correct, so listeners learn the
            // outcome before the views change.
            ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, test.getTestOptions().get(chosen - 1).isCorrect()));

            if (test.getTestOptions().get(chosen - 1).isCorrect()) {

                testCorrectionView.bindForTestType16(test, getExpressionsWithTranslations(), true, getRightAnswerTitle());
                showCorrectAnswerView();
                checker.setCheckerToShowNext();
                addTestResult(true, test.getTestOptions().get(chosen - 1).getExpression().getId());
                setStatus(TestStatus.CORRECT);
                if (weakHandler != null) {
                    weakHandler.postDelayed(new TestType16RefreshRunnable(this), 500L);
                }
            } else {
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                setStatus(TestStatus.INCORRECT_NO_FIXED);
                checker.setCheckerToShowNext();
                addTestResult(false, test.getTestOptions().get(chosen - 1).getExpression().getId());
            }

            if (test.getTestOptions().get(chosen - 1).isCorrect()) {
                AnimationHelper.drawableChangeAnim(chosenView, getResources().getDrawable(R.drawable.test_item_correct), COLOR_CHANGE_ANIM_TIME);
            } else {
                AnimationHelper.drawableChangeAnim(chosenView, getResources().getDrawable(R.drawable.test_item_incorrect), COLOR_CHANGE_ANIM_TIME);
            }

            for (RippleView v : rippleViews) {
                v.setOnClickListener(null);
            }

        }

        // Disabling ripples and dropping button listeners stops any further selection after the
        // check.
        for (RippleView v : rippleViews) {
            v.setEnabled(false);
        }
        for (TextSwitcher v : buttons) {
            v.setOnClickListener(null);
        }

        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, test.getTestOptions().get(chosen - 1).isCorrect());
        }

        setSolved(true);
    }

    public void playCorrectAudio(AssetDTO asset) {

        if (isAutoPlayEnabled()) {
            getAudioManager().play(asset, null);
        }
    }

    /**
     * `id` is zero-based. The matching button gets the selected background, white text and a
     * disabled ripple so it cannot be picked again; every other button is reset to the border,
     * grey text and an enabled ripple.
     */
    @UiThread
    public void selectItem(int id) {

        for (TextSwitcher v : buttons) {

            if (buttons.indexOf(v) == id) {

                AnimationHelper.drawableChangeAnim(v, getResources().getDrawable(R.drawable.test_item_selected), COLOR_CHANGE_ANIM_TIME);
                ((TextView) v.getCurrentView()).setTextColor(Color.WHITE);
                rippleViews.get(buttons.indexOf(v)).setEnabled(false);
            } else {

                v.setBackgroundResource(R.drawable.test_border);
                ((TextView)v.getCurrentView()).setTextColor(getResources().getColor(R.color.ux_progress_text));
                rippleViews.get(buttons.indexOf(v)).setEnabled(true);
            }
        }
    }

    /**
     * The wrong-answer counterpart of the success path in `onClickCheck`: it binds the same option
     * list with the failure flag and title, then marks the error as corrected.
     */
    @UiThread
    @Override
    public void showCorrectAnswer() {
        testCorrectionView.bindForTestType16(test, getExpressionsWithTranslations(), false, getWrongAnswerTitle());
        showCorrectAnswerView();
        setStatus(TestStatus.INCORRECT_FIXED);
    }

    /**
     * With `showTranslation` false the switcher shows the mode's default language for the question
     * side; true shows the other one. `setText` moves a `TextSwitcher` to its next child, so the
     * colour is applied afterwards to the new current view. The chosen button stays white to
     * remain readable on its selected background.
     */
    protected void showTranslationsForButton(TextSwitcher button, ExpressionDTO expression, boolean showTranslation) {

        if (!showTranslation) {

            if (mode.equals(Mode.ENGLISH_TRANSLATION)) {
                button.setText(expression.getExpression());
            } else {
                button.setText(expression.getTranslatedExpression());
            }
        } else {

            if (mode.equals(Mode.ENGLISH_TRANSLATION)) {
                button.setText(expression.getTranslatedExpression());
            } else {
                button.setText(expression.getExpression());
            }
        }

        if(button.equals(question)){

            ((TextView)button.getCurrentView()).setTextColor(getResources().getColor(R.color.ux_progress_text));

        } else if (button.equals(chosenView) || (correctedChosenView != null && button.equals(correctedChosenView))) {
            ((TextView)button.getCurrentView()).setTextColor(Color.WHITE);
        }  else {

            ((TextView)button.getCurrentView()).setTextColor(getResources().getColor(R.color.ux_progress_text));
        }
    }

    /**
     * The question and the buttons are always set to opposite languages. In ENGLISH_TRANSLATION
     * the first tap gives `showTranslation` true, so the question shows the translation and the
     * label becomes ORIGINAL; the next tap reverses it. TRANSLATION_ENGLISH starts with
     * `showTranslated` true, so its first tap shows the question's `getExpression`.
     */
    @Click(R.id.translate)
    public void translate() {

        boolean showTranslation = showTranslated;

        if (mode.equals(Mode.ENGLISH_TRANSLATION)) {
            showTranslation = !showTranslation;
        }

        showTranslationsForButton(question, correctItem.getExpression(), showTranslation);

        for (TextSwitcher v : buttons) {

            showTranslationsForButton(v, test.getTestOptions().get(buttons.indexOf(v)).getExpression(), !showTranslation);
        }

        if (mode.equals(Mode.ENGLISH_TRANSLATION)) {

            if (showTranslation) {

                checker.changeTranslateText(TranslateState.ORIGINAL);
            } else {

                checker.changeTranslateText(TranslateState.TRANSLATE);
            }
        } else {

            if (showTranslation) {

                checker.changeTranslateText(TranslateState.ORIGINAL);
            } else {

                checker.changeTranslateText(TranslateState.TRANSLATE);
            }
        }

        // Toggled last so the next call computes from the state just shown.
        showTranslated = !showTranslated;
    }


}
