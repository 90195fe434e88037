/*
 * Shows a tutorial overlay whose image and text panel fade in on init and which closes when the
 * root layout is clicked. init makes the view visible, bounds and fits the auto-resizing text,
 * then calls showImages. A click on root goes through dismiss to hideTutorialView, and the
 * fade-out in hideImages uses the base class's defaultHide.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_11)
public class Number11TutorialView extends BaseTutorialView {

    @ViewById
    DrawerView drawerView;

    @ViewById
    RelativeLayout root;

    @ViewById
    LinearLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    ImageView arrow;

    @ViewById
    AutoResizeTextView text;

    /**
     * The entrance animation set, replaced on every showImages call.
     */
    AnimatorSet animatorSet;

    public Number11TutorialView(Context context) {
        super(context);
    }

    public Number11TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number11TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builder constructor, used by the build factory that takes a Builder.
     */
    public Number11TutorialView(Builder builder) {
        super(builder);
    }

    @UiThread
    @Override
    public void hideImages() {
        // Hands the image and the text panel to the base class's shared hide animation.
        defaultHide(doctor, textContainer);
    }

    @Override
    public void init() {
        setVisibility(VISIBLE);
        // Bounds the text size between the medium and extra-large dimensions so it is fitted
        // before the entrance starts.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_xl_big));
        text.resizeText();
        // Called last, so the text is already resized when it fades in.
        showImages();
    }

    @Click(R.id.root)
    public void dismiss(){
        hideTutorialView();
    }

    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.setVisibility(VISIBLE);

        animatorSet = new AnimatorSet();
        ObjectAnimator showImage = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        showImage.setInterpolator(new LinearInterpolator());
        showImage.setDuration(150);

        ObjectAnimator showText = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        showText.setInterpolator(new LinearInterpolator());
        showText.setDuration(150);

        ObjectAnimator translateText = ObjectAnimator.ofFloat(textContainer, "translationY", 40f, 0f);
        translateText.setInterpolator(new LinearInterpolator());
        translateText.setDuration(150);

        animatorSet.play(showImage);
        // The text fade and its 40 px rise start only after the image's 150 ms fade, so the
        // entrance takes 300 ms in total.
        animatorSet.play(showText).with(translateText).after(showImage);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hiding both views at the start keeps the text invisible during the first 150 ms
                // while it waits.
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
