/*
 * Shows a tutorial overlay step that highlights a circle on a drawer surface and fades in a doctor
 * image with a text block. init waits for the first layout pass, sizes the circle from
 * drawerView's measured width, fits the text and starts the entrance. showImages positions both
 * containers relative to the highlight point and runs a two-stage fade. A click on the root view
 * dismisses the step.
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

@EViewGroup(R.layout.view_tutorial_number_12)
public class Number12TutorialView extends BaseTutorialView {

    @ViewById
    RelativeLayout tutorialContainer;
    @ViewById
    DrawerView drawerView;
    @ViewById
    ImageView doctor;
    @ViewById
    LinearLayout textContainer;
    @ViewById
    LinearLayout doctorContainer;
    @ViewById
    AutoResizeTextView text;

    /**
     * Replaced on every showImages call, so only the most recent entrance set is kept.
     */
    AnimatorSet animatorSet;

    public Number12TutorialView(Context context) {
        super(context);
    }

    public Number12TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number12TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Number12TutorialView(Builder builder) {
        super(builder);
    }

    /**
     * Bound to the root view, so a click anywhere on the overlay ends this step, not only a click
     * on the highlighted area.
     */
    @Click(R.id.root)
    public void dismiss(){
        hideTutorialView();
    }

    @Override
    public void init() {
        // drawerView is handed over before the layout callback below, which depends on its
        // measured width.
        setSurfaceView(drawerView);
        // Measured sizes are zero until layout has run, so the sizing waits for the first global
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this block run once. Without it, every later
                // layout pass would reset the radius and restart the entrance.
                XActivity.removeOnGlobalLayoutListener(Number12TutorialView.this, this);
                // The radius is a third of the drawer width, truncated toward zero: a 1000 px wide
                // drawer gives 333.
                setRadius((int) (drawerView.getMeasuredWidth() / 3.0));
                // The minimum and maximum sizes are set before resizeText so that the resize works
                // within these bounds.
                text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
                text.setMaxTextSize(getResources().getDimension(R.dimen.text_x_big));
                text.resizeText();
                animateIn();
            }
        });
    }

    @UiThread
    @Override
    public void hideImages() {
        // Both views are passed to the shared hide routine, so they leave together.
        defaultHide(doctor, textContainer);
    }

    @UiThread
    @Override
    public void showImages() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
        // The bottom margin is the drawer height minus the highlight point's y plus a gap. With a
        // height of 1600, y at 1000 and a gap of 48, it is 648 px, so the margin grows as the
        // point moves up.
        params.setMargins(0, 0, 0, (int) (drawerView.getMeasuredHeight() - getPoint().y + getResources().getDimension(R.dimen.gap_xx_large)));
        textContainer.requestLayout();
        params = (LinearLayout.LayoutParams) doctorContainer.getLayoutParams();
        // The doctor container gets the same value as a top margin, so both containers are offset
        // by one distance measured from the point.
        params.setMargins(0, (int) (drawerView.getMeasuredHeight() - getPoint().y + getResources().getDimension(R.dimen.gap_xx_large)), 0, 0);
        doctorContainer.requestLayout();
        tutorialContainer.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlpha = ObjectAnimator.ofFloat(doctor, "alpha", 0, 1);
        doctorAlpha.setInterpolator(new LinearInterpolator());
        doctorAlpha.setDuration(150);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(textContainer, "alpha", 0, 1);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(150);
        ObjectAnimator transY = ObjectAnimator.ofFloat(textContainer, "translationY", 40, 0);
        transY.setInterpolator(new LinearInterpolator());
        transY.setDuration(150);
        // The doctor fades in first over 150 ms. The text then fades in and slides up 40 px at the
        // same time, for 300 ms in total.
        animatorSet.play(doctorAlpha);
        animatorSet.play(alpha).with(transY).after(doctorAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Both views are zeroed when the set starts. The text animators wait for the
                // doctor fade, so without this the text would show at its old opacity for the
                // first 150 ms.
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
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
