/*
 * Shows a tutorial card with a doctor picture and an auto-resizing text bubble; tapping the root
 * hides it. init makes the view visible, sets the text's size bounds and calls resizeText. It also
 * registers a one-shot layout listener that starts showImages. showImages shows the container and
 * fades the doctor in, then fades the text in while sliding it 40 px up. hideImages hands both
 * images to the inherited defaultHide.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_28)
public class Number28TutorialView extends BaseTutorialView{

    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    LinearLayout textSizeContainer;

    @ViewById
    AutoResizeTextView text;

    @ViewById
    ImageView arrow;

    AnimatorSet animatorSet;

    public Number28TutorialView(Context context) {
        super(context);
    }

    public Number28TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number28TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number28TutorialView(Builder builder) {
        super(builder);
    }

    @Click(R.id.root)
    public void dismiss() {
        hideTutorialView();
    }

    @UiThread
    @Override
    public void hideImages() {
        defaultHide(doctor, textContainer);
    }

    @Override
    public void init() {
        setVisibility(View.VISIBLE);

        // The listener only fires on a later layout pass, so the text resizing below has already
        // happened by the time showImages runs.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {

                                // Removing the listener first keeps the entry animation to a
                                // single run; otherwise every later layout would restart it.
                                XActivity.removeOnGlobalLayoutListener(Number28TutorialView.this, this);

                                showImages();
                            }
                        });

        // Sets the bounds from the text_medium and text_big_x dimensions, then calls resizeText.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_big_x));
        text.resizeText();
    }

    @UiThread
    @Override
    public void showImages() {

        tutorialContainer.requestLayout();
        // The container is made visible here, while the start listener below zeroes both
        // children's alpha so they begin transparent.
        tutorialContainer.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();

        ObjectAnimator alphaUiAnimator = ObjectAnimator.ofFloat(doctor, "alpha", 0, 1);

        alphaUiAnimator.setInterpolator(new LinearInterpolator());
        alphaUiAnimator.setDuration(150);

        ObjectAnimator alphaTextAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0, 1);

        alphaTextAnimator.setInterpolator(new LinearInterpolator());
        alphaTextAnimator.setDuration(150);

        ObjectAnimator textTranslationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", 40, 0);

        textTranslationAnimator.setInterpolator(new LinearInterpolator());
        textTranslationAnimator.setDuration(150);

        // Same sequence: 150 ms doctor fade, then 150 ms of text fade plus slide, 300 ms total.
        animatorSet.play(alphaUiAnimator);
        animatorSet.play(alphaTextAnimator).with(textTranslationAnimator).after(alphaUiAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forcing alpha to 0 at start keeps both views from appearing at full opacity
                // before their fades begin; the text container stays fully transparent through the
                // doctor's 150 ms.
                doctor.setAlpha(0.0f);
                textContainer.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }});

        animatorSet.start();
    }
}
