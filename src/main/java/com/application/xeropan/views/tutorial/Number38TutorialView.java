/*
 * A tutorial overlay that shows a doctor image and a text block over a DrawerView, and closes on a
 * tap on the root view. init registers drawerView as the surface view and waits for the first
 * global layout before calling animateIn. showImages reveals the container, fades the doctor in,
 * and then fades and slides the text up. hideImages hands both views to defaultHide, and a tap on
 * root calls hideTutorialView.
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_38)
public class Number38TutorialView extends BaseTutorialView {


    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    DrawerView drawerView;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    ImageView doctor;


    /**
     * Holds the most recent reveal set. It is replaced each time showImages runs.
     */
    AnimatorSet animatorSet;

    public Number38TutorialView(Context context) {
        super(context);
    }

    public Number38TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number38TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Number38TutorialView(Builder builder) {
        super(builder);
    }


    @Override
    @UiThread
    public void hideImages() {
        defaultHide(doctor, textContainer);
    }

    @Override
    public void init() {
        setSurfaceView(drawerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before calling animateIn, so later layout passes do
                // not start the entry animation again.
                XActivity.removeOnGlobalLayoutListener(Number38TutorialView.this, this);
                animateIn();
            }
        });
    }

    @Click(R.id.root)
    public void dismiss() {
        hideTutorialView();
    }

    @Override
    @UiThread
    public void showImages() {
        tutorialContainer.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();

        ObjectAnimator doctorFadeIn = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        doctorFadeIn.setInterpolator(new LinearInterpolator());
        doctorFadeIn.setDuration(150);

        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        textFadeIn.setInterpolator(new LinearInterpolator());
        textFadeIn.setDuration(150);

        // The text starts 40 px below its resting place and slides up while it fades in.
        ObjectAnimator textSlideIn = ObjectAnimator.ofFloat(textContainer, "translationY", 40f, 0f);
        textSlideIn.setInterpolator(new LinearInterpolator());
        textSlideIn.setDuration(150);

        animatorSet.play(doctorFadeIn);

        // Chains the text after the doctor. The doctor fades over 0-150 ms, and the text fades and
        // slides over 150-300 ms.
        animatorSet.play(textFadeIn).with(textSlideIn).after(doctorFadeIn);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are set transparent at the start, so the text stays hidden during the
                // 150 ms doctor fade instead of showing at its previous alpha.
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
