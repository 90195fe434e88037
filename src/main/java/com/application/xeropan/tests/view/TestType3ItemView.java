/*
 * A card view for one test option, shown either as a plain expression or with a verdict panel.
 * bind(TestOptionsDTO) hides the card by scaling it to 0.7 and alpha 0, sets the trimmed text and
 * moves the guideline to 100%, so animateIn has to follow to make the card visible. The
 * three-argument bind also shows the explanation container, moves the guideline to 80% and fills
 * the verdict label and description through initExplanation. The @ViewById fields are filled after
 * inflation, so none of these methods can run before then.
 */
package com.application.xeropan.tests.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_type_3_item)
public class TestType3ItemView extends RelativeLayout {

    /**
     * Duration in milliseconds for the value animator built at the end of animateIn.
     */
    private static final int CARD_ANIM_DURATION = 150;

    public TestType3ItemView(Context context) {
        super(context);
    }

    public TestType3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType3ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TestType3ItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById ConstraintLayout card;
    @ViewById AppCompatTextView expression;
    @ViewById CardView cardLinearLayout;
    @ViewById LinearLayout explanationContainer;
    @ViewById TextView correctionText;
    @ViewById TextView correctionTextDescription;
    @ViewById Guideline guideline4;

    public void animateIn() {

        // Alpha goes from 0 to 1 and both scales go from 0.7 to 1, all together over 300 ms,
        // starting from the hidden state that bind leaves the card in.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleUpAlpha = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f);
        scaleUpAlpha.setDuration(300);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(card, "scaleX", 0.7f, 1f);
        scaleXAnim.setDuration(300);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(card, "scaleY", 0.7f, 1f);
        scaleYAnim.setDuration(300);
        animatorSet.play(scaleUpAlpha).with(scaleXAnim).with(scaleYAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                // Reapplies the start values so the card begins from 0.7 and transparent even if
                // something changed them after bind.
                card.setScaleX(0.7f);
                card.setScaleY(0.7f);
                card.setAlpha(0f);
            }

            @Override public void onAnimationEnd(Animator animation) {
                // Pins the final values so the card ends fully scaled and opaque.
                card.setScaleX(1f);
                card.setScaleY(1f);
                card.setAlpha(1f);
                ValueAnimator anim = ValueAnimator.ofFloat(0f, getResources().getDimension(R.dimen._3sdp));
                anim.setDuration(CARD_ANIM_DURATION);
            }

            @Override public void onAnimationCancel(Animator animation) {
                // Snaps the card to fully visible so a cancelled animation doesn't leave it partly
                // scaled or faded.
                card.setScaleX(1f);
                card.setScaleY(1f);
                card.setAlpha(1f);
            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    public void bind(TestDTO test, TestOptionsDTO testOption, boolean affirmative) {

        // Runs first because it sets the guideline to 1; the 0.8 set just after it then takes
        // effect.
        bind(testOption);
        // Raised to the top of the RelativeLayout's drawing order so the card does not draw over
        // it.
        explanationContainer.bringToFront();
        explanationContainer.setVisibility(View.VISIBLE);
        guideline4.setGuidelinePercent(0.8f);
        // The option's isCorrect value is passed as identical, which picks the .identical or
        // .different description key.
        initExplanation(test.getInstruction(), affirmative, testOption.isCorrect());


    }

    public void bind(TestOptionsDTO testOptionsDTO) {
        card.setScaleX(0.7f);
        card.setScaleY(0.7f);
        card.setAlpha(0f);
        // trim() drops surrounding whitespace; a null text would throw here.
        expression.setText(testOptionsDTO.getText().trim());
        guideline4.setGuidelinePercent(1f);
    }

    public void initExplanation(String instruction, boolean affirmative, boolean identical) {

        // affirmative alone picks the green correct or the red incorrect label; identical only
        // affects the description below.
        if (affirmative) {
            correctionText.setText(getResources().getString(R.string.TestType3_correct_answer));
            correctionText.setBackgroundResource(R.drawable.test_label_green);
        } else {
            correctionText.setText(getResources().getString(R.string.TestType3_incorrect_answer));
            correctionText.setBackgroundResource(R.drawable.test_label_red);
        }

        int resId;
        if (identical) {
            // Builds a name from the instruction, e.g. "X" gives "TestType3.X.identical", and uses
            // the returned int as a string resource id, where 0 means no match.
            resId = UiUtils.getStringResName(getContext(), "TestType3." + instruction + ".identical");
        } else {
            resId = UiUtils.getStringResName(getContext(), "TestType3." + instruction + ".different");
        }

        // On 0 the description is emptied, but its visibility is left as it was.
        if (resId != 0) {
            correctionTextDescription.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup in the string into styled text.
            correctionTextDescription.setText(Html.fromHtml(getResources().getString(resId)));
        } else {
            correctionTextDescription.setText("");
        }


        // Requests a new layout pass because the label's text and background have just changed.
        correctionText.requestLayout();
    }

}
