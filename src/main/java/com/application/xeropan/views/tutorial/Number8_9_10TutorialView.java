/*
 * Runs a multi-step tutorial overlay in which a doctor image and an auto-sized text bubble explain
 * highlighted views, stepping forward on touches. After the first layout, init focuses the first
 * highlight view, sizes the text and fades the images in. The state field, together with the touch
 * position relative to getPoint() and getRadius(), decides how onTouch reacts: the first tap moves
 * to the third highlight with new text, and a later tap inside the circle calls the hide callback.
 * completePurchase switches to the final state, shows an arrow and hides the images, after which a
 * tap inside the circle hides the arrow and the tutorial. Animations are 150 ms linear property
 * animators on alpha and translation.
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

@EViewGroup(R.layout.view_tutorial_number_8_9_10)
public class Number8_9_10TutorialView extends BaseTutorialView {
    @ViewById
    LinearLayout arrowContainer;
    @ViewById
    ImageView arrow;
    @ViewById
    AutoResizeTextView text;
    @ViewById
    RelativeLayout textContainer;
    @ViewById
    DrawerView drawerView;
    @ViewById
    RelativeLayout tutorialContainer;
    @ViewById
    ImageView doctor;


    /**
     * Holds the set last started by showImages; hideImages, showArrow and hideArrow use local sets
     * instead.
     */
    AnimatorSet animatorSet;

    /**
     * Starts at FIRST. onTouch moves it to THIRD and completePurchase moves it to FOURTH; no code
     * here moves it back.
     */
    State state = State.FIRST;
    enum State {
        FIRST,
        THIRD,
        FOURTH,
    }

    public Number8_9_10TutorialView(Context context) {
        super(context);
    }

    public Number8_9_10TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number8_9_10TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Number8_9_10TutorialView(Builder builder) {
        super(builder);
    }

    @Override
    public void init() {
        this.setSurfaceView(drawerView);
        arrow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideTutorialView();
                return false;
            }
        });

        // Runs once after the first layout so the highlight views have positions. The text size
        // bounds are set before resizeText so that the resize uses them.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(Number8_9_10TutorialView.this, this);
                // Requires getHighlightViews() to hold at least one entry, and onTouch later needs
                // index 2, so at least three; fewer throws IndexOutOfBoundsException.
                setFocusView(getHighlightViews().get(0));
                addRadiusPadding(getResources().getDimension(R.dimen.gap_normal_negative));
                animateTo();
                text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
                text.setMaxTextSize(getResources().getDimension(R.dimen.text_big_x));
                text.resizeText();
                showImages();
            }
        });
    }

    /**
     * Enables the FOURTH branch of onTouch, reveals the arrow, and fades out the doctor and text.
     */
    public void completePurchase(){
        state = State.FOURTH;
        showArrow();
        hideImages();
    }
    /**
     * Mirror of showArrow: from the current alpha and offset it animates to alpha 0 and
     * translation (-25, 45) together, in a local set that shadows the field.
     */
    public void hideArrow(){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator arrowAlpha = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 0f);
        arrowAlpha.setInterpolator(new LinearInterpolator());
        arrowAlpha.setDuration(150);
        ObjectAnimator arrowYTrans = ObjectAnimator.ofFloat(arrowContainer, "translationY",arrowContainer.getTranslationY(), 45);
        arrowYTrans.setInterpolator(new LinearInterpolator());
        arrowYTrans.setDuration(150);

        ObjectAnimator arrowXTrans = ObjectAnimator.ofFloat(arrowContainer, "translationX",arrowContainer.getTranslationX(), -25);
        arrowXTrans.setInterpolator(new LinearInterpolator());
        arrowXTrans.setDuration(150);
        animatorSet.play(arrowXTrans).with(arrowYTrans).with(arrowAlpha);
        animatorSet.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The value named radians is the straight-line pixel distance from the raw touch to
        // getPoint(). For example, a touch at (130, 140) with the point at (100, 100) gives
        // sqrt(30² + 40²) = 50, which counts as inside when getRadius() is 60.
        float x = Math.abs(event.getRawX() - getPoint().x);
        float y = Math.abs(event.getRawY() - getPoint().y);
        double radians = Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
        // Only ACTION_DOWN events are considered. In FOURTH, a down inside the circle hides the
        // arrow and the tutorial. In FIRST, any down advances, wherever it lands. In THIRD, only a
        // down inside the circle fires the hide callback. Everything else returns false and is not
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && radians < getRadius() && state == State.FOURTH) {
            hideArrow();
            // hide tutorial
            hideTutorialView();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && state == State.FIRST){
            // keep tutorial
            state = State.THIRD;
            // Jumps from index 0 to index 2; index 1 of the highlight list is not used by this
            // view.
            setFocusView(getHighlightViews().get(2));
            changeTextTo(getResources().getString(R.string.number_10_tutorial), text, textContainer);
            animateTo();
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_DOWN && radians < getRadius() && state == State.THIRD){
            getHideCallback().onClick(Number8_9_10TutorialView.this);
            return true;
        }
        return false;
    }

    /**
     * The resource animation and the property animators below both act on arrowContainer at the
     * same time.
     */
    public void showArrow(){
        Animation arrowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_up_right);
        arrowContainer.startAnimation(arrowAnim);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
        // Edits the existing layout params in place, and requestLayout applies them: the top
        // margin is point y plus the radius, and the right margin is one radius.
        layoutParams.setMargins(0, getPoint().y+getRadius() ,getRadius()*1,0);
        arrowContainer.requestLayout();
        // The right padding centres the arrow under point x, measured from the right edge. For
        // example, with a width of 1080, x of 700 and an arrow 80 wide, the padding is 1080 - 700
        // - 40 = 340.
        arrowContainer.setPadding(0,0,getMeasuredWidth()-getPoint().x-arrow.getMeasuredWidth()/2,0);
        // Alpha is set to 0 before the view is made visible, so it never appears opaque before the
        // fade starts from that alpha.
        arrowContainer.setAlpha(0);
        arrowContainer.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator arrowAlpha = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 1f);
        arrowAlpha.setInterpolator(new LinearInterpolator());
        arrowAlpha.setDuration(150);

        ObjectAnimator arrowYTrans = ObjectAnimator.ofFloat(arrowContainer, "translationY",45, 0);
        arrowYTrans.setInterpolator(new LinearInterpolator());
        arrowYTrans.setDuration(150);

        ObjectAnimator arrowXTrans = ObjectAnimator.ofFloat(arrowContainer, "translationX",-25, 0);
        arrowXTrans.setInterpolator(new LinearInterpolator());
        arrowXTrans.setDuration(150);
        animatorSet.play(arrowXTrans).with(arrowYTrans).with(arrowAlpha);
        animatorSet.start();
    }
    /**
     * The doctor fades in over 150 ms, then the text container fades in and slides up 40 px,
     * giving about 300 ms in total.
     */
    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        ObjectAnimator speakerAlpha = ObjectAnimator.ofFloat(doctor, "alpha", 0,1);
        speakerAlpha.setInterpolator(new LinearInterpolator());
        speakerAlpha.setDuration(150);

        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(textContainer, "alpha", 0,1);
        textAlpha.setInterpolator(new LinearInterpolator());
        textAlpha.setDuration(150);

        ObjectAnimator textYTrans = ObjectAnimator.ofFloat(textContainer, "translationY",40, 0);
        textYTrans.setInterpolator(new LinearInterpolator());
        textYTrans.setDuration(150);

        animatorSet.play(speakerAlpha);
        animatorSet.play(textAlpha).with(textYTrans).after(speakerAlpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reset at start so neither view shows at full alpha before its animator reaches
                // it.
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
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
    /**
     * The doctor and text fade out together from their current alpha, while the text slides from 0
     * to 40 px down.
     */
    @UiThread
    @Override
    public void hideImages(){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator speakerAlpha = ObjectAnimator.ofFloat(doctor, "alpha",doctor.getAlpha(), 0);
        speakerAlpha.setInterpolator(new LinearInterpolator());
        speakerAlpha.setDuration(150);

        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(textContainer, "alpha",textContainer.getAlpha(), 0);
        textAlpha.setInterpolator(new LinearInterpolator());
        textAlpha.setDuration(150);

        // The slide always starts at 0 rather than the current translation, so hiding in the
        // middle of showImages jumps the text to 0 first.
        ObjectAnimator textYTrans = ObjectAnimator.ofFloat(textContainer, "translationY",0, 40);
        textYTrans.setInterpolator(new LinearInterpolator());
        textYTrans.setDuration(150);

        animatorSet.play(speakerAlpha);
        animatorSet.play(textAlpha).with(textYTrans);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // End and cancel both force alpha to 0, so an interrupted hide still leaves the doctor
            // and text invisible.
            @Override
            public void onAnimationEnd(Animator animation) {
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                doctor.setAlpha(0);
                textContainer.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }
}
