/*
 * Builds a tutorial overlay page that shows a doctor image and a text container, and dismisses
 * itself when the root view is clicked. init wires the drawing surface, sizes the text and starts
 * the entry animation after the first layout pass. showImages then fades the doctor in and
 * afterwards fades and slides the text container into place; hideImages passes the text and its
 * container to the shared hide routine. The view fields are filled by the Number31TutorialView_
 * subclass, so they stay null until it has inflated the layout.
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
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_31)
public class Number31TutorialView extends BaseTutorialView {

    @ViewById
    DrawerView drawerView;
    @ViewById
    RelativeLayout tutorialContainer;
    @ViewById
    ImageView doctor;
    @ViewById
    RelativeLayout textContainer;
    @ViewById
    AutoResizeTextView text;

    /**
     * Replaced with a new set on each showImages call; an earlier set is not cancelled here.
     */
    AnimatorSet animatorSet;

    public Number31TutorialView(final Context context) {
        super(context);
    }

    public Number31TutorialView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Number31TutorialView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Number31TutorialView(Builder builder) {
        super(builder);
    }

    @Click(R.id.root)
    public void dismiss(){
        hideTutorialView();
    }

    @UiThread
    public void showImages() {
        tutorialContainer.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();

        ObjectAnimator docAni = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        docAni.setInterpolator(new LinearInterpolator());
        docAni.setDuration(150);
        ObjectAnimator dialogAni = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        dialogAni.setInterpolator(new LinearInterpolator());
        dialogAni.setDuration(150);
        ObjectAnimator dialogYAni = ObjectAnimator.ofFloat(textContainer, "translationY", 40f, 0f);
        dialogYAni.setInterpolator(new LinearInterpolator());
        dialogYAni.setDuration(150);

        // Timeline: the doctor fades in over 0–150 ms, then the text container fades from 0 to 1
        // and rises from 40 px below its place to 0 over 150–300 ms, for 300 ms in total.
        animatorSet.play(docAni);
        animatorSet.play(dialogAni).with(dialogYAni).after(docAni);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {
                // The container's animators wait 150 ms behind the doctor's fade, so without
                // zeroing its alpha here it would show at full opacity until its own fade begins.
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animatorSet.start();
    }

    @UiThread
    public void hideImages(){
        defaultHide(text, textContainer);
    }

    public void init() {
        setSurfaceView(drawerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; removing the listener first makes
                // animateIn run only once, after the view has been sized.
                XActivity.removeOnGlobalLayoutListener(Number31TutorialView.this, this);
                animateIn();
            }
        });
        // Bounds for the auto-sizing text; resizeText then fits the current text between the
        // medium and extra-big dimensions.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_xl_big));
        text.resizeText();
    }
}
