/*
 * Drives a tutorial overlay that fades in a character image and a text panel, then, once the view
 * has been laid out, places an arrow over a highlighted circle and fades the image and text away
 * again. init hands over the drawer view, sizes the text and waits for the first global layout
 * before calling animateIn and completePurchase, because showArrow needs measured sizes and the
 * circle's point. The state field starts at FIRST and switches to SECOND in completePurchase, and
 * onTouch reads it to choose between the hide callback and hideTutorialView. isUnlocked, set only
 * by the Builder constructor, decides whether showImages animates the image and text in or leaves
 * them transparent.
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

@EViewGroup(R.layout.view_tutorial_monster)
public class MonsterLessonTutorialView extends BaseTutorialView {

    @ViewById
    DrawerView drawerView;

    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    LinearLayout arrowContainer;

    @ViewById
    ImageView arrow;

    @ViewById
    AutoResizeTextView text;

    /**
     * Holds the entrance set built by showImages; changeState, hideImages and showArrow build
     * their own local sets and leave this field unchanged.
     */
    AnimatorSet animatorSet;

    /**
     * FIRST until completePurchase runs, then SECOND; onTouch uses it to pick what a press inside
     * the circle does.
     */
    State state = State.FIRST;

    /**
     * When true, showImages keeps the image and text transparent instead of fading them in; it
     * stays false for the three context constructors.
     */
    private boolean isUnlocked;

    enum State {
        FIRST,
        SECOND
    }

    public MonsterLessonTutorialView(Context context) {
        super(context);
    }

    public MonsterLessonTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonsterLessonTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that sets isUnlocked; the flag is read later by showImages.
     */
    public MonsterLessonTutorialView(Builder builder, boolean isUnlocked) {
        super(builder);
        this.isUnlocked = isUnlocked;
    }

    /**
     * Fades the image and the text panel from their current alpha to 0 while sliding the text 40
     * px down, each over 150 ms. The two play calls set no order between them, so all three start
     * together. Starting from the current alpha avoids a jump if a fade-in is still running, while
     * translationY always restarts at 0.
     */
    public void changeState() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideImage = ObjectAnimator.ofFloat(doctor, "alpha", doctor.getAlpha(), 0f);
        hideImage.setInterpolator(new LinearInterpolator());
        hideImage.setDuration(150);

        ObjectAnimator hideText = ObjectAnimator.ofFloat(textContainer, "alpha", textContainer.getAlpha(), 0f);
        hideText.setInterpolator(new LinearInterpolator());
        hideText.setDuration(150);

        ObjectAnimator translateText = ObjectAnimator.ofFloat(textContainer, "translationY", 0f, 40f);
        translateText.setInterpolator(new LinearInterpolator());
        translateText.setDuration(150);

        animatorSet.play(hideImage);
        animatorSet.play(hideText).with(translateText);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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
     * State switches to SECOND before the animations, so a press that lands while they run already
     * goes to hideTutorialView; showArrow reads measured sizes, so this must run after layout, as
     * init arranges.
     */
    public void completePurchase() {
        state = State.SECOND;
        showArrow();
        changeState();
    }

    @UiThread
    @Override
    public void hideImages() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideImage = ObjectAnimator.ofFloat(doctor, "alpha", doctor.getAlpha(), 0f);
        hideImage.setInterpolator(new LinearInterpolator());
        hideImage.setDuration(150);

        ObjectAnimator hideText = ObjectAnimator.ofFloat(textContainer, "alpha", textContainer.getAlpha(), 0f);
        hideText.setInterpolator(new LinearInterpolator());
        hideText.setDuration(150);

        ObjectAnimator translateText = ObjectAnimator.ofFloat(textContainer, "translationY", 0f, 40f);
        translateText.setInterpolator(new LinearInterpolator());
        translateText.setDuration(150);

        animatorSet.play(hideImage);
        animatorSet.play(hideText).with(translateText);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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

    @Override
    public void init() {
        setSurfaceView(drawerView);
        setVisibility(VISIBLE);
        // The listener removes itself on the first layout so animateIn and completePurchase run
        // only once; waiting for layout gives showArrow non-zero measured sizes to place the arrow
        // with.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(MonsterLessonTutorialView.this, this);
                animateIn();
                completePurchase();
            }
        });
        // Bounds the auto-resizing text between the medium and extra-big dimensions before
        // resizeText fits it.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_x_big));
        text.resizeText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press inside the highlighted circle reacts
        float distanceX = Math.abs(event.getRawX() - getPoint().x);
        // Raw screen coordinates are compared with getPoint(): a press at (130, 140) with the
        // point at (100, 100) gives dx 30 and dy 40, so the displacement is 50. That counts for a
        // radius of 60 but not for a radius of 50, because the test is strict.
        float distanceY = Math.abs(event.getRawY() - getPoint().y);
        double displacement = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
        if (event.getAction() == MotionEvent.ACTION_DOWN && displacement < getRadius()) {
            if(state == State.FIRST){
                getHideCallback().onClick(MonsterLessonTutorialView.this);
            }
            else if(state == State.SECOND) {
                hideTutorialView();
            }
        }
        // Every event is reported as handled, whether or not it was a press inside the circle.
        return true;
    }

    public void showArrow(){
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
        // Bottom margin = measured height - point y + radius. With height 1000, y 600 and radius
        // 50 it is 450, the gap between the circle's top edge at y 550 and the bottom of this
        // view.
        containerLayoutParams.setMargins(0,0,0, getMeasuredHeight() - getPoint().y + getRadius());
        arrowContainer.setLayoutParams(containerLayoutParams);
        LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // Left margin = x minus half the arrow's width, so a 60 px arrow at x 300 gets 270 and its
        // centre lands on x when the container starts at the left edge.
        arrowLayoutParams.setMargins(getPoint().x- arrow.getMeasuredWidth()/2,0,0,0);
        arrow.setLayoutParams(arrowLayoutParams);
        arrowContainer.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator showArrow = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0f, 1f);
        showArrow.setInterpolator(new LinearInterpolator());
        showArrow.setDuration(150);

        ObjectAnimator translateArrow = ObjectAnimator.ofFloat(arrowContainer, "translationY", -40f, 0f);
        translateArrow.setInterpolator(new LinearInterpolator());
        translateArrow.setDuration(150);

        animatorSet.play(showArrow).with(translateArrow);

        // This view animation from arrow_anim_down runs on the container alongside the 150 ms fade
        // and the 40 px drop of the property animators.
        Animation arrowAnimation  = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_down);
        arrowContainer.startAnimation(arrowAnimation);

        animatorSet.start();

    }

    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.setVisibility(VISIBLE);
        // When unlocked, the image and text are hidden at once with no animation, and only the
        // container is made visible.
        if(isUnlocked){
            doctor.setAlpha(0f);
            textContainer.setAlpha(0f);
        } else {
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
            // The text fades in and rises 40 px only after the image's 150 ms fade has finished,
            // so the whole entrance takes 300 ms.
            animatorSet.play(showText).with(translateText).after(showImage);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Zeroing both alphas at the start keeps the text invisible during the 150 ms
                    // it waits for the image fade to end.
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
}
