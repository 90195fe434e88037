/*
 * Builds a tutorial overlay page whose doctor image and text box sit in a container sized to the
 * space below a point supplied by the base class. init wires the drawing surface, makes the view
 * visible, fills and sizes the text and starts the entry animation after the first layout pass.
 * showImages resizes the container, then fades the doctor in before fading and sliding the text
 * box up. A touch-down reported to onTouch hides the tutorial; hideImages passes the doctor and
 * text box to the shared hide routine.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_34)
public class Number34TutorialView extends BaseTutorialView {

    @ViewById
    DrawerView drawerView;
    @ViewById
    PercentRelativeLayout tutorialContainer;
    @ViewById
    ImageView doctor;
    @ViewById
    LinearLayout textContainer;
    @ViewById
    AutoResizeTextView text;

    /**
     * Replaced with a new set on each showImages call; an earlier set is not cancelled here.
     */
    AnimatorSet animatorSet;

    public Number34TutorialView(final Context context) {
        super(context);
    }

    public Number34TutorialView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Number34TutorialView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Number34TutorialView(Builder builder) {
        super(builder);
    }

    @UiThread
    public void showImages(){
        // Height is the measured height minus the point's y and 60% of the radius, truncated to
        // int; for example 1920 - 800 - (int)(0.6 * 155) = 1920 - 800 - 93 = 1027.
        tutorialContainer.getLayoutParams().height = getMeasuredHeight() - getPoint().y - (int)(0.6 * getRadius());
        // Changing the layout params alone does not remeasure the container; requestLayout makes
        // the new height take effect on the next layout pass.
        tutorialContainer.requestLayout();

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

        // The doctor fades in over 0–150 ms; the text box then fades in and rises from 40 px below
        // to its place over 150–300 ms.
        animatorSet.play(docAni);
        animatorSet.play(dialogAni).with(dialogYAni).after(docAni);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {
                // Zeroed at start because the text box animators are delayed 150 ms and would
                // otherwise leave it fully visible while the doctor fades in.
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
        defaultHide(doctor, textContainer);
    }

    @UiThread
    public void init() {
        setSurfaceView(drawerView);
        setVisibility(VISIBLE);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before animateIn keeps the entry animation to a single
                // run, since global layout fires on every layout pass.
                XActivity.removeOnGlobalLayoutListener(Number34TutorialView.this, this);
                animateIn();
            }
        });
        // The text is set from resources before resizeText, so the fit is computed for the real
        // string, between the nano and extra-big dimensions.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_nano));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_xl_big));
        text.setText(getResources().getString(R.string.number_34_tutorial));
        text.resizeText();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int i = event.getAction();
        // Only ACTION_DOWN is consumed and starts hiding; moves and ups return false and pass on
        // to other handlers.
        if (i == MotionEvent.ACTION_DOWN) {
            hideTutorialView();
            return true;
        }
        return false;
    }
}
