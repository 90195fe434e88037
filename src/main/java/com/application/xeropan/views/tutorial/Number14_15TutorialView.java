/*
 * Runs a two-phase tutorial step on a drawer surface. After the first layout pass it focuses the
 * first highlight view with a halved circle, shows the doctor and text, and fires the hide
 * callback. It then refocuses on the second highlight view, shows a bouncing arrow and switches
 * state to SECOND. From then on, a touch down inside the circle or a touch on the arrow ends the
 * tutorial. showImages stores its animator set in a field that clear() later strips of listeners
 * when the images are hidden.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_14_15)
public class Number14_15TutorialView extends BaseTutorialView {

    @ViewById
    RelativeLayout tutorialContainer;
    @ViewById
    DrawerView drawerView;
    @ViewById
    ImageView doctor;
    @ViewById
    RelativeLayout textContainer;
    @ViewById
    LinearLayout arrowContainer;
    @ViewById
    AutoResizeTextView text;
    @ViewById
    ImageView arrow;

    /**
     * Distinguishes the setup phase from the one where touches may dismiss the step.
     */
    enum State {
        FIRST, SECOND
    }

    /**
     * Stays FIRST until the layout callback has finished both focus steps, so onTouch ignores
     * touches before then.
     */
    State state = State.FIRST;

    /**
     * Holds only the entrance set from showImages. hideArrow and hideImages use local sets with
     * the same name, so they never replace this field.
     */
    AnimatorSet animatorSet;

    public Number14_15TutorialView(Context context) {
        super(context);
    }

    public Number14_15TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number14_15TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Number14_15TutorialView(Builder builder) {
        super(builder);
    }

    @Override
    public void init() {
        // Touching the arrow hides the tutorial. Returning false leaves the event unconsumed, so
        // other handlers still receive it.
        arrow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideTutorialView();
                return false;
            }
        });
        setSurfaceView(drawerView);
        setVisibility(View.VISIBLE);
        // Highlight positions and radii depend on measured sizes, so the whole two-step sequence
        // waits for the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(Number14_15TutorialView.this, this);
                // getHighlightViews must hold at least two entries, because indexes 0 and 1 are
                // read here without a check.
                setFocusView((View) getHighlightViews().get(0));
                // The point's x and the radius are both halved. The radius uses integer division,
                // so 201 becomes 100.
                getPoint().x = getPoint().x / 2;
                setRadius(getRadius() / 2);
                addRadiusPadding(getResources().getDimension(R.dimen.gap_mini_negative));
                animateTo();
                // If this is the UI-thread subclass, showImages is queued and runs after this
                // callback has finished the second focus step.
                showImages();
                // The hide callback receives this view, so its click logic runs before the focus
                // moves to the second highlight view.
                getHideCallback().onClick(Number14_15TutorialView.this);
                setFocusView((View) getHighlightViews().get(1));
                addRadiusPadding(getResources().getDimension(R.dimen.gap_s_small));
                animateTo();
                showArrow();
                // Set last, so touches can dismiss the step only once the arrow and the second
                // focus have been set up.
                state = State.SECOND;
            }
        });
        // Text sizing runs right away in init and does not wait for layout like the highlight
        // steps do.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_micro));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_x_big));
        text.resizeText();
    }

    public void showArrow() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_down);
        arrowContainer.startAnimation(animation);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowContainer.getLayoutParams();
        // The top margin is a fixed 40 px and the bottom margin equals the current radius, so a
        // radius of 100 gives a 100 px bottom margin.
        params.setMargins(0, 40, 0, getRadius());
        arrowContainer.requestLayout();

        // Alpha is zeroed before the view becomes visible so the arrow does not flash at full
        // opacity. The fade below starts from this 0.
        arrowContainer.setAlpha(0);
        arrowContainer.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 1);
        alpha.setInterpolator(new LinearInterpolator());
        // Both animators wait 150 ms and then run 150 ms together, so the arrow is fully shown 300
        // ms after the call.
        alpha.setStartDelay(150);
        alpha.setDuration(150);
        ObjectAnimator transY = ObjectAnimator.ofFloat(arrowContainer, "translationY", 40, 0);
        transY.setInterpolator(new LinearInterpolator());
        transY.setStartDelay(150);
        transY.setDuration(150);
        set.play(transY).with(alpha);
        set.start();
    }

    public void hideArrow() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start from the arrow's current alpha and translation, so a partly shown
        // arrow fades out from where it is and does not jump first.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 0);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(150);
        ObjectAnimator transY = ObjectAnimator.ofFloat(arrowContainer, "translationY", arrowContainer.getTranslationY(), 40);
        transY.setInterpolator(new LinearInterpolator());
        transY.setDuration(150);
        animatorSet.play(transY).with(alpha);
        animatorSet.start();
    }

    @UiThread
    @Override
    public void hideImages() {
        // The doctor fade and the text fade-and-slide run at the same time over 150 ms. Unlike the
        // entrance, there is no delay between them.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlpha = ObjectAnimator.ofFloat(doctor, "alpha", doctor.getAlpha(), 0);
        doctorAlpha.setInterpolator(new LinearInterpolator());
        doctorAlpha.setDuration(150);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(textContainer, "alpha", textContainer.getAlpha(), 0);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(150);
        // The slide always starts from 0, whatever the text's current translation is.
        ObjectAnimator transY = ObjectAnimator.ofFloat(textContainer, "translationY", 0, 40);
        transY.setInterpolator(new LinearInterpolator());
        transY.setDuration(150);
        animatorSet.play(doctorAlpha);
        animatorSet.play(alpha).with(transY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both force alpha to 0, so an interrupted hide still leaves the
                // views invisible. clear() then removes the entrance set's listeners, not this
                // set's.
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
                clear();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
                clear();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.setVisibility(View.VISIBLE);
        // A new set replaces the field each time. The doctor fades in, then the text fades in and
        // rises 40 px, for 300 ms in total.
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
        animatorSet.play(doctorAlpha);
        animatorSet.play(alpha).with(transY).after(doctorAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Zeroing both views at start keeps the text hidden during the 150 ms it waits
                // behind the doctor fade.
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

    public void clear() {
        // The null check covers a hide that happens before any showImages call has created the
        // set.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
        }
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent touchEvent) {
        // Uses the straight-line distance from the raw screen touch to the highlight point. For a
        // touch at (400, 700) and a point at (300, 700), dX is 100 and dY is 0, so the distance is
        // 100.
        float dX = Math.abs(touchEvent.getRawX() - getPoint().x);
        float dY = Math.abs(touchEvent.getRawY() - getPoint().y);
        double radius = Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
        if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a touch down in the SECOND state and strictly inside the radius dismisses the
            // step. With a radius of 120, the distance of 100 above qualifies and the event is
            // consumed.
            if (state == State.SECOND && radius < getRadius()) {
                hideArrow();
                hideTutorialView();
                return true;
            }
        }
        // All other touches, including moves and touches in the FIRST state, are left unconsumed.
        return false;
    }
}
