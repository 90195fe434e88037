/*
 * Shows the result panel after a test answer: a coloured title, a check icon, the correct answer
 * rendered from HTML, an optional translation with its header, and an action button that posts a
 * grammar or lesson-description event on ServiceBus. Each public bindFor… method first calls the
 * private bind, which fills the shared views and registers layout listeners. It then adjusts
 * header text, visibility, padding and ConstraintSet links for its test type. The layout listeners
 * cap the collapsible area at 60% of the UiUtils height, make the root opaque once it is measured,
 * and wire the click trap that toggles collapse. The collapse and expand animations share
 * collapsed, firstCollapse and originalHeight, so expanding restores the height recorded at
 * clamping or at the first collapse.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ShowGrammar;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.URLSpanNoUnderline;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_result)
public class TestCorrectionView extends ConstraintLayout {

    /**
     * Filled with the application instance by TestCorrectionView_.init_ during construction.
     */
    @App
    XeropanApplication app;

    @ViewById
    ImageView checkIcon;
    @ViewById
    ImageView expandCollapseIcon;
    @ViewById
    TextView title;
    @ViewById
    TextView correctAnswerTextView;
    @ViewById
    TextView correctAnswerTranslationTextView;
    @ViewById
    ConstraintLayout testCorrectionViewRoot;
    @ViewById
    ConstraintLayout collapseContainer;
    @ViewById
    LinearLayout actionButtonContainer;
    @ViewById
    TextView translationHeader;
    @ViewById
    TextView topHeader;
    @ViewById
    ConstraintLayout collapseRoot;
    @ViewById
    TextView actionButtonText;
    /**
     * Its click listener, attached on the first layout pass after bind, toggles between collapse
     * and expand.
     */
    @ViewById
    View collapseExpandClickTrap;

    /**
     * True while collapseRoot is folded; the click trap reads it to choose between expanding and
     * collapsing.
     */
    private boolean collapsed = false;
    /**
     * Makes hideWithDownAnim record the measured height only before the first collapse, so later
     * toggles reuse that full height rather than a partly animated one.
     */
    private boolean firstCollapse = true;
    private boolean isBound = false;
    /**
     * Zero means not yet computed; the first layout pass after bind sets it to 60% of
     * UiUtils.getHeight.
     */
    private int maxHeight = 0;
    private boolean reachedMaxSize = false;

    /**
     * Target height for the expand animation; set either by clamping in bind's layout listener or
     * by the first collapse.
     */
    private int originalHeight;
    /**
     * Angles passed to AnimationHelper.rotate for the toggle icon: 0 when expanded, 180 when
     * collapsed.
     */
    private static final int originalIconAngle = 0;
    private static final int rotatedIconAngle = 180;

    public TestCorrectionView(Context context) {
        super(context);
    }

    public TestCorrectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestCorrectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared first step of every public bind method: fills icon, title, answer and mini grammar
     * button, then registers two layout listeners. The helpers unbox isCorrectAnswer, so a null
     * value throws NullPointerException. Callers change header and constraints after this returns,
     * so their settings override anything done here.
     */
    private void bind(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translationString) {
        setCorrectIcon(isCorrectAnswer);
        setTitle(isCorrectAnswer, titleString);
        setCorrectAnswer(correctAnswerText);
        setMiniGrammar(testDTO, isCorrectAnswer, translationString);

        // The toggle is wired only on the first global layout, so the click trap does nothing
        // until the view has been laid out.
        expandCollapseIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void toggleCollapse(View view) {
                if (collapsed) {
                    showWithUpAnim(collapseRoot);
                } else {
                    hideWithDownAnim(collapseRoot);
                }
            }

            @Override
            public void onGlobalLayout() {
                // Removing the listener before wiring keeps later layout passes from attaching the
                // click handler again.
                expandCollapseIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                collapseExpandClickTrap.setOnClickListener(view -> toggleCollapse(view));
            }
        });

        collapseRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Computed once. For example, if UiUtils.getHeight returns 2000 pixels, maxHeight
                // becomes 1200.
                if (maxHeight == 0) {
                    maxHeight = (int) (UiUtils.getHeight(getContext()) * 0.6);
                }

                ViewGroup.LayoutParams layoutParams = collapseRoot.getLayoutParams();

                // Taller content is clamped. With maxHeight 1200 and a measured height of 1500,
                // the height is fixed at 1200 and originalHeight becomes 1200, so expanding later
                // restores the capped size. The listener is then removed because the height is
                // fixed.
                if (collapseRoot.getHeight() > maxHeight && maxHeight != 0) {
                    layoutParams.height = maxHeight;
                    originalHeight = maxHeight;
                    collapseRoot.setLayoutParams(layoutParams);
                    collapseRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reachedMaxSize = true;
                    // The root is made opaque only once a real height is known, either here after
                    // clamping or below when the content fits.
                    testCorrectionViewRoot.setAlpha(1f);
                }

                // When the content fits, this listener stays registered and runs on every later
                // layout. A height of 0 means the view is not measured yet, so the alpha is left
                // unchanged.
                if (collapseRoot.getHeight() > 0 && (collapseRoot.getHeight() <= maxHeight)) {
                    testCorrectionViewRoot.setAlpha(1f);
                }
            }
        });
        // Reported by isBound(); nothing resets it, including clear().
        isBound = true;
    }

    /**
     * This bind method is suitable for sentences that can or cannot have translations depending on the context.
     */
    private void bindForSentencesWithOptionalTranslation(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translationString, boolean hasGlobalTranslation) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, translationString);

        int translationHeaderStringId = getTranslateHeaderText(hasGlobalTranslation);
        setTranslateHeaderText(translationHeaderStringId);

        // Provisional value: the branch below sets the header visible or gone again, and also
        // covers a wrong answer that has a translation.
        int translationHeaderVisibility = isCorrectAnswer && correctAnswerText != null ? VISIBLE : GONE;
        setTranslateHeaderVisibility(translationHeaderVisibility);

        // The toggle icon is hidden only for a correct answer with no answer text, where there is
        // nothing to expand.
        int expandCollapseIconVisible = isCorrectAnswer && correctAnswerText == null ? GONE : VISIBLE;
        setExpandCollapseIconVisibility(expandCollapseIconVisible);

        // The header shows for a correct answer with text, or for a wrong answer with a
        // translation. For example, a wrong answer whose translation is null hides it even when
        // answer text exists.
        if ((isCorrectAnswer && correctAnswerText != null) || (!isCorrectAnswer && translationString != null)) {
            setTranslateHeaderVisibility(VISIBLE);

            // With a translation, the answer is pinned to the top of collapseContainer with the
            // header beneath it, and the translation text is shown. The translationY reset clears
            // any offset left by an earlier binding, such as bindForTestType2's 4sdp shift.
            if (translationString != null) {

                this.translationHeader.setTranslationY(0);
                setTranslateHeaderConstraintForTranslation();
                this.translationHeader.setPadding(0, Math.round(getResources().getDimension(R.dimen._10sdp)), 0, 0);
                this.correctAnswerTextView.setPadding(0, Math.round(getResources().getDimension(R.dimen._11sdp)), 0, 0);

                setCorrectAnswerTranslation(translationString);
                setCorrectAnswerTranslationVisibility(VISIBLE);
            }

        } else {
            setTranslateHeaderVisibility(GONE);
        }
        // Runs last so it sees the final visibility of both the header and the translation text.
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    /**
     * Picks the automatic-translation header string when hasGlobalTranslation is true, otherwise
     * the plain translation header string.
     */
    private int getTranslateHeaderText(boolean hasGlobalTranslation) {
        return hasGlobalTranslation ? R.string.test_correction_popup_view_automatic_translation_header_text : R.string.test_correction_popup_view_translation_header_text;
    }

    /**
     * Sets an 11sdp top margin on the correct answer when the translation header is shown
     * but there is no translation text for the sentence.
     */
    private void setMarginTopForCorrectAnswerIfNoTranslation() {
        // Each view is null-checked, so nothing happens before inflation. The margin applies only
        // when the header is visible and the translation text is gone.
        if (translationHeader != null &&
                translationHeader.getVisibility() == View.VISIBLE &&
                correctAnswerTranslationTextView != null &&
                correctAnswerTranslationTextView.getVisibility() == View.GONE &&
                correctAnswerTextView != null) {

            // The cast assumes correctAnswerTextView's parent is a ConstraintLayout; any other
            // parent throws ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (correctAnswerTextView.getLayoutParams());
            layoutParams.topMargin = Math.round(getResources().getDimension(R.dimen._11sdp));
            correctAnswerTextView.setLayoutParams(layoutParams);
        }
    }

    private void setCorrectIcon(Boolean isCorrectAnswer) {
        if (isCorrectAnswer) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }
    }

    private void setTitle(Boolean isCorrectAnswer, String title) {
        this.title.setText(title);

        if (isCorrectAnswer) {
            // Green for a correct answer, red otherwise.
            this.title.setTextColor(ContextCompat.getColor(getContext(), R.color.pronunciation_green));
        } else {
            this.title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRed));
        }
    }

    private void setExpandCollapseIconVisibility(int visibility) {
        expandCollapseIcon.setVisibility(visibility);
    }

    private void setTranslateHeaderVisibility(int visibility) {
        translationHeader.setVisibility(visibility);
    }

    private void setCorrectAnswer(String answer) {
        // A null answer leaves the previous text and visibility untouched. Otherwise the markup is
        // parsed by Html.fromHtml, and stripUnderlines removes underlines from the resulting link
        // spans.
        if (answer != null) {
            correctAnswerTextView.setText(Html.fromHtml(answer));
            URLSpanNoUnderline.stripUnderlines(correctAnswerTextView);
            correctAnswerTextView.setVisibility(VISIBLE);
        }
    }

    private void setCorrectAnswerTranslation(String answer) {
        correctAnswerTranslationTextView.setText(answer);
    }

    private void setCorrectAnswerTranslationVisibility(int visibility) {
        correctAnswerTranslationTextView.setVisibility(visibility);
    }

    /**
     * colorRes is a colour resource id resolved through ContextCompat, not a colour value;
     * bindForTestType16 calls this before bind.
     */
    public void setCorrectAnswerColor(int colorRes) {
        correctAnswerTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void setTranslateHeaderText(int translateHeaderText) {
        translationHeader.setText(translateHeaderText);
    }

    /**
     * clone copies collapseContainer's current constraints, so only the two TOP links change: the
     * answer is pinned to the parent top and the header placed below the answer.
     */
    private void setTranslateHeaderConstraintForTranslation() {

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(collapseContainer);
        constraintSet.clear(R.id.correctAnswerTextView, ConstraintSet.TOP);
        constraintSet.connect(R.id.correctAnswerTextView, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        constraintSet.clear(R.id.translationHeader, ConstraintSet.TOP);
        constraintSet.connect(R.id.translationHeader, ConstraintSet.TOP,
                R.id.correctAnswerTextView, ConstraintSet.BOTTOM);

        constraintSet.applyTo(collapseContainer);
    }

    /**
     * Analytics errors are caught and printed, so a tracking failure never prevents the
     * ShowGrammar event. TestCorrectionView_.onViewChanged attaches this handler, and
     * bindForTestType2 can replace it.
     */
    @Click(R.id.actionButtonContainer)
    void miniGrammarClicked() {
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MINI_GRAMMAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceBus.triggerEvent(new ShowGrammar());
    }

    private void setMiniGrammar(TestDTO testDTO, Boolean isCorrectAnswer, String translation) {
        // Without non-empty grammar helper text, the button's visibility is left as it is. With
        // such text, the button is shown for wrong answers, and this method never hides it.
        if (testDTO.getGrammarHelper() == null || testDTO.getGrammarHelper().length() <= 0) {
            return;
        }

        if (!isCorrectAnswer) {
            actionButtonContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the action button's start link in collapseRoot and ties its end to the parent end.
     */
    private void setActionButtonConstraintsToParentEnd(String translation) {

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(collapseRoot);
        constraintSet.clear(R.id.actionButtonContainer, ConstraintSet.START);
        constraintSet.connect(R.id.actionButtonContainer, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.applyTo(collapseRoot);

    }

    /**
     * Listening layout: the answer goes below topHeader and the translation header below the
     * answer.
     */
    private void setConstraintsForListeningTest() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(collapseContainer);
        constraintSet.clear(R.id.correctAnswerTextView, ConstraintSet.TOP);
        constraintSet.connect(R.id.correctAnswerTextView, ConstraintSet.TOP,
                R.id.topHeader, ConstraintSet.BOTTOM);

        constraintSet.clear(R.id.translationHeader, ConstraintSet.TOP);
        constraintSet.connect(R.id.translationHeader, ConstraintSet.TOP,
                R.id.correctAnswerTextView, ConstraintSet.BOTTOM);

        constraintSet.applyTo(collapseContainer);
    }

    /**
     * Puts the header at the parent top and the answer below it, with a 3sdp margin truncated to
     * whole pixels.
     */
    private void setTranslateHeaderToTopOfAnswer() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(collapseContainer);
        constraintSet.clear(R.id.translationHeader, ConstraintSet.TOP);
        constraintSet.connect(R.id.translationHeader, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        constraintSet.clear(R.id.correctAnswerTextView, ConstraintSet.TOP);
        constraintSet.connect(R.id.correctAnswerTextView, ConstraintSet.TOP,
                R.id.translationHeader, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen._3sdp));

        constraintSet.applyTo(collapseContainer);
    }

    public void clear() {
        if (testCorrectionViewRoot != null) {
            testCorrectionViewRoot.removeAllViews();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * Expands back to originalHeight and rotates the icon to 0 with a duration argument of 300.
     * Nothing happens unless both views exist.
     */
    private void showWithUpAnim(View view) {

        if (view != null && expandCollapseIcon != null) {
            AnimationHelper.expandViewWithFadeIn(view, originalHeight);
            AnimationHelper.rotate(expandCollapseIcon, originalIconAngle, 300);
            collapsed = false;
        }
    }

    private void hideWithDownAnim(View view) {

        if (view != null && expandCollapseIcon != null) {
            // Captures the fully expanded height before the first collapse shrinks it.
            if (firstCollapse) {
                originalHeight = view.getHeight();
                firstCollapse = false;
            }
            AnimationHelper.collapseViewWithFadeOut(view, originalHeight);
            AnimationHelper.rotate(expandCollapseIcon, rotatedIconAngle, 300);
            collapsed = true;
        }
    }

    public boolean isBound() {
        return isBound;
    }

    /**
     * Unlike the sentence variant, the header is visible whenever a translation exists, whether or
     * not the answer is correct.
     */
    public void bindForListeningTest(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean hasGlobalTranslation, boolean isGivingSuggestion) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation);

        int translationHeaderStringId = getTranslateHeaderText(hasGlobalTranslation);
        setTranslateHeaderText(translationHeaderStringId);

        int translationHeaderVisibility = translation != null ? VISIBLE : GONE;
        setTranslateHeaderVisibility(translationHeaderVisibility);

        int expandCollapseIconVisible = isCorrectAnswer && correctAnswerText == null ? GONE : VISIBLE;
        setExpandCollapseIconVisibility(expandCollapseIconVisible);

        // Same condition as the sentence variant. When it fails, the answer's top padding is reset
        // to zero.
        if ((isCorrectAnswer && correctAnswerText != null) || (!isCorrectAnswer && translation != null)) {

            this.translationHeader.setTranslationY(0);

            if (translation != null) {
                setConstraintsForListeningTest();
                this.translationHeader.setPadding(0, Math.round(getResources().getDimension(R.dimen._10sdp)), 0, 0);

                setCorrectAnswerTranslation(translation);
                setCorrectAnswerTranslationVisibility(VISIBLE);
            }

            // 15sdp top padding on the answer when a suggestion is given; it replaces the padding
            // set by any earlier binding.
            if (isGivingSuggestion) {
                this.correctAnswerTextView.setPadding(0, Math.round(getResources().getDimension(R.dimen._15sdp)), 0, 0);

            }
        } else {
            this.correctAnswerTextView.setPadding(0, 0, 0, 0);
        }

        // topHeader is only ever shown here, never hidden, so a view rebound with other values
        // keeps it visible.
        if (isCorrectAnswer && isGivingSuggestion) {
            topHeader.setVisibility(VISIBLE);
        }
    }

    public void bindForTestType16(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString) {
        // The colour is set before bind. No translation is passed, so only the margin rule adjusts
        // the layout afterwards.
        setCorrectAnswerColor(R.color.test_correction_view_correct_answer_light_color);
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, null);
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    public void bindForTestType9(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean hasGlobalTranslation) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, hasGlobalTranslation);
    }

    public void bindForTestType4(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean hasGlobalTranslation) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, hasGlobalTranslation);
    }

    public void bindForTestType15(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, false);
    }

    public void bindForTestType10(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, boolean isRightTestType10) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, null);
        // The header text depends on isRightTestType10, and the header is forced visible. No
        // translation text is set, so the margin rule that follows adds the 11sdp top margin.
        setTranslateHeaderText(isRightTestType10 ? R.string.test_correction_popup_view_right_answer_true_false_image_translate : R.string.test_correction_popup_view_wrong_answer_true_false_image_translate);
        setTranslateHeaderVisibility(VISIBLE);
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    public void bindForTestType12(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, null);
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    public void bindForTestType7(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, null);
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    public void bindForTestType13(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, boolean hasGlobalTranslation) {
        bind(testDTO, correctAnswerText, isCorrectAnswer, titleString, null);
        int translationHeaderVisibility = isCorrectAnswer && correctAnswerText != null ? VISIBLE : GONE;
        setTranslateHeaderVisibility(translationHeaderVisibility);
        // The toggle icon is hidden whenever the answer text is missing, regardless of
        // correctness, and the header shows only for a correct answer with text.
        int expandCollapseIconVisible = correctAnswerText == null ? GONE : VISIBLE;
        setExpandCollapseIconVisibility(expandCollapseIconVisible);
        setTranslateHeaderText(getTranslateHeaderText(hasGlobalTranslation));
        setMarginTopForCorrectAnswerIfNoTranslation();
    }

    public void bindForTestType2(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean isCorrectTestType2, boolean hasGlobalTranslation) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, hasGlobalTranslation);

        // The extra handling runs only when isCorrectTestType2 is false; otherwise the shared
        // sentence binding stands.
        if (!isCorrectTestType2) {
            if (!isCorrectAnswer) {
                // the action button opens the lesson description instead of the mini grammar
                actionButtonText.setText(R.string.test_type_2_show_lesson_text_button_text);
                actionButtonContainer.setVisibility(VISIBLE);
                setActionButtonConstraintsToParentEnd(translation);
                // A view holds one click listener, so this replaces the mini grammar handler from
                // TestCorrectionView_. For this view, the button no longer tracks analytics or
                // fires ShowGrammar, even after later bindings.
                actionButtonContainer.setOnClickListener(TestCorrectionView::onLessonDescriptionClicked);
            } else {
                // For a correct answer, the header is shifted down by 4sdp and the button hidden.
                this.translationHeader.setTranslationY((int) getResources().getDimension(R.dimen._4sdp));
                actionButtonContainer.setVisibility(GONE);
            }
        }
    }

    public void bindForFillTheGap(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean hasGlobalTranslation) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, hasGlobalTranslation);
    }

    public void bindForTestType1(TestDTO testDTO, String correctAnswerText, Boolean isCorrectAnswer, String titleString, String translation, boolean showTopTranslationHeader, boolean hasGlobalTranslation, boolean skipTranslationHeaderOnCorrect) {
        bindForSentencesWithOptionalTranslation(testDTO, correctAnswerText, isCorrectAnswer, titleString, translation, hasGlobalTranslation);

        // When skipTranslationHeaderOnCorrect is true, the shared result stands. Otherwise a
        // correct answer either reapplies the header text (showTopTranslationHeader) or hides the
        // header. Wrong answers are never affected.
        if (!skipTranslationHeaderOnCorrect) {
            if (isCorrectAnswer && showTopTranslationHeader) {
                int translationHeaderStringId = getTranslateHeaderText(hasGlobalTranslation);
                setTranslateHeaderText(translationHeaderStringId);
            } else if (isCorrectAnswer && !showTopTranslationHeader) {
                setTranslateHeaderVisibility(GONE);
            }
        }
    }

    /**
     * Static, so it can serve as a method-reference click listener; it ignores the view and posts
     * ShowLessonDescriptionEvent.
     */
    static void onLessonDescriptionClicked(View view) {
        ServiceBus.triggerEvent(new ShowLessonDescriptionEvent());
    }
}
