/*
 * Shows one tutorial step: a doctor image and a text box drawn over a DrawerView surface, faded in
 * once layout is done and dismissed by tapping root. init makes the view visible and waits for the
 * first global layout before calling animateIn. showImages fits the text and runs a two-stage
 * fade, and hideImages passes the same two views to defaultHide. Field binding, the root click and
 * the move of showImages and hideImages onto the UI thread come from Number29TutorialView_, so the
 * annotated fields stay null until that class has inflated the layout.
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

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_29)
public class Number29TutorialView extends BaseTutorialView {

    @ViewById PercentRelativeLayout root;
    @ViewById LinearLayout textContainer;
    @ViewById AutoResizeTextView text;
    @ViewById ImageView doctor;
    @ViewById PercentRelativeLayout tutorialContainer;
    @ViewById ImageView arrow;
    @ViewById DrawerView drawerView;

    /**
     * Holds the set most recently started by showImages; each call replaces it with a new one.
     */
    AnimatorSet animatorSet;

    public Number29TutorialView(Context context) {
        super(context);
    }

    public Number29TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number29TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number29TutorialView(Builder builder) {
        super(builder);
    }

    @Click(R.id.root)
    public void dismiss() {
        // Tapping root reaches this method through the click listener that Number29TutorialView_
        // attaches in onViewChanged.
        hideTutorialView();
    }

    @UiThread
    public void hideImages(){
        defaultHide(doctor,textContainer);
    }

    @Override
    public void init() {
        setSurfaceView(drawerView);

        setVisibility(VISIBLE);
        // Global layout callbacks fire on every layout pass; the listener hands itself to
        // XActivity.removeOnGlobalLayoutListener before calling animateIn, so the entry animation
        // is meant to start once, after the view has been sized.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(Number29TutorialView.this, this);
                Number29TutorialView.this.animateIn();
            }
        });
    }

    @UiThread
    public void showImages() {

        // The bounds are set before resizeText so that the fit is limited to the text_nano to
        // text_xl_big range.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_nano));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_xl_big));
        text.resizeText();

        // Timing: the doctor's alpha goes from 0 to 1 over the first 150 ms, then the text
        // container fades in and moves 40 px up to its place over the next 150 ms, 300 ms in all.
        animatorSet = new AnimatorSet();
        ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        imageAnimator.setInterpolator(new LinearInterpolator());
        imageAnimator.setDuration(150);

        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        textAnimator.setInterpolator(new LinearInterpolator());
        textAnimator.setDuration(150);

        ObjectAnimator textTranslationY = ObjectAnimator.ofFloat(textContainer, "translationY", 40f, 0f);
        textTranslationY.setInterpolator(new LinearInterpolator());
        textTranslationY.setDuration(150);

        // the text fades and slides in once the doctor image is visible
        animatorSet.play(imageAnimator);
        animatorSet.play(textAnimator).with(textTranslationY).after(imageAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The alphas are zeroed before tutorialContainer is made visible, so the doctor
                // and text start out transparent when the container appears rather than showing at
                // their previous opacity.
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
                tutorialContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
