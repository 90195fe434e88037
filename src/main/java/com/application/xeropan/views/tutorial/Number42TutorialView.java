/*
 * Shows a one-screen tutorial overlay. init makes the view visible and sizes the text between two
 * dimension resources, then calls showImages after the first layout pass; showImages fades the
 * doctor image in, then fades the text container in and slides it up. A click on the root view
 * calls dismiss, which hands off to hideTutorialView from the base class, and hideImages fades the
 * doctor and the text container out through defaultHide. The annotations bind the layout and child
 * views and put hideImages and showImages on the UI thread.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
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

@EViewGroup(R.layout.view_tutorial_number_42)
public class Number42TutorialView extends BaseTutorialView {

    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    AutoResizeTextView text;

    @ViewById
    LinearLayout textSizeContainer;


    @ViewById
    ImageView arrow;

    /**
     * Holds the intro set built by showImages; each call replaces it with a new set.
     */
    AnimatorSet animatorSet;

    public Number42TutorialView(Context context) {
        super(context);
    }

    public Number42TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number42TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number42TutorialView(Builder builder) {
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
        setVisibility(VISIBLE);
        // Start the intro animation once the layout has been measured
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the animation starts so that later layout passes
                // do not replay the intro.
                XActivity.removeOnGlobalLayoutListener(Number42TutorialView.this, this);
                showImages();

            }
        });
        // The auto-resizing text is bounded between the medium and extra-big dimensions before it
        // is fitted; the resize runs at once, while the animation waits for layout.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_big_x));
        text.resizeText();
    }

    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.requestLayout();
        tutorialContainer.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlphaAnimator = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        doctorAlphaAnimator.setInterpolator(new LinearInterpolator());
        doctorAlphaAnimator.setDuration(150L);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        // translationY is in pixels: the text starts 40 below its resting place and rises to 0
        // while it fades in.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", 40, 0);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        // The text fade and slide run together only after the 150 ms doctor fade ends, so the
        // whole intro takes about 300 ms.
        animatorSet.play(doctorAlphaAnimator);
        animatorSet.play(alphaAnimator).with(translationAnimator).after(doctorAlphaAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both alphas are forced to 0 at the start; otherwise the text container could
                // show at its current alpha while it waits out the doctor's 150 ms.
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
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

        animatorSet.start();
    }

}
