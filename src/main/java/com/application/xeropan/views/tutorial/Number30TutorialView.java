/*
 * Shows a tutorial step with a doctor image, a text box and an arrow pointing at a highlighted
 * view, drawn over a DrawerView surface and dismissed by tapping root. init makes the view
 * visible, starts the arrow_anim_down animation on the arrow container, fits the text, and defers
 * animateIn to the first global layout. showImages positions and fades in the arrow through
 * showArrowImages, then fades in the doctor and text. hideImages fades the arrow out through
 * hideArrowImages and passes the doctor and text to defaultHide. The arrow's position uses
 * getPoint() together with measured sizes, which are 0 until the views have been measured.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_30)
public class Number30TutorialView extends BaseTutorialView {

    @ViewById
    LinearLayout textContainer;
    @ViewById
    ImageView doctor;
    @ViewById
    RelativeLayout tutorialContainer;
    @ViewById
    LinearLayout arrowContainer;
    @ViewById
    ImageView arrow;
    @ViewById
    DrawerView drawerView;
    @ViewById
    AutoResizeTextView text;

    /**
     * Last set started by showArrowImages or showImages; each of them replaces it with a new one.
     */
    AnimatorSet animatorSet;

    public Number30TutorialView(Context context) {
        super(context);
    }

    public Number30TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number30TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number30TutorialView(Builder builder) {
        super(builder);
    }

    @Click(R.id.root)
    public void dismiss() {
        hideTutorialView();
    }

    @UiThread
    public void hideArrowImages() {
        AnimatorSet arrowAnimatorSet = new AnimatorSet();
        // The fade starts from the current alpha, so hiding picks up from wherever a running show
        // animation left the arrow instead of jumping to fully visible first.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 0f);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setDuration(150);

        // Moves the arrow container 40 px up as it fades, reversing the -40 to 0 slide in
        // showArrowImages.
        ObjectAnimator textTranslationY = ObjectAnimator.ofFloat(arrowContainer, "translationY", arrowContainer.getTranslationY(), -40);
        textTranslationY.setInterpolator(new LinearInterpolator());
        textTranslationY.setDuration(150);

        arrowAnimatorSet.play(arrowAnimator).with(textTranslationY);

        arrowAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                arrowContainer.setAlpha(0f);
            }

            // Cancelling also forces alpha 0, so the arrow ends up hidden whether the set finishes
            // or is cancelled.
            @Override
            public void onAnimationCancel(Animator animator) {
                arrowContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        arrowAnimatorSet.start();
    }

    @UiThread
    public void hideImages() {
        // Through Number30TutorialView_ this call resolves to the override that only queues the
        // work, so the arrow fade starts on a later pass of the UI queue than defaultHide below.
        hideArrowImages();
        defaultHide(doctor, textContainer);
    }

    @Override
    public void init() {
        setSurfaceView(drawerView);
        setVisibility(VISIBLE);

        // This is a view Animation, separate from the property animators in this class; it changes
        // how arrowContainer is drawn, not its alpha or translationY properties.
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_down);
        arrowContainer.startAnimation(a);

        // The listener removes itself through XActivity before calling animateIn, because global
        // layout fires on every layout pass and the entry animation should start only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(Number30TutorialView.this, this);
                Number30TutorialView.this.animateIn();
            }
        });

        // Unlike Number29TutorialView, the text is fitted here in init, with text_medium as the
        // lower bound instead of text_nano.
        text.setMinTextSize(getResources().getDimension(R.dimen.text_medium));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_xl_big));
        text.resizeText();
    }

    @UiThread
    public void showArrowImages() {
        // place the arrow just above the highlighted view, centered on the tutorial point
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
        // Example: a tutorial point at y = 500 and a highlighted view measured at 120 px tall give
        // a bottom margin of 500 + 120 / 2 = 560. Integer division drops the half pixel when the
        // height is odd.
        layoutParams.setMargins(0, 0, 0, getPoint().y + builder.getView().getMeasuredHeight() / 2);
        arrowContainer.setLayoutParams(layoutParams);

        // Example: x = 300 with an arrow measured 48 px wide gives a left padding of 300 - 24 =
        // 276. If the arrow has not been measured yet, its width is 0 and the padding is just x.
        arrowContainer.setPadding(getPoint().x - arrow.getMeasuredWidth() / 2, 0, 0, 0);

        animatorSet = new AnimatorSet();
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0f, 1f);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setDuration(150);

        ObjectAnimator textTranslationY = ObjectAnimator.ofFloat(arrowContainer, "translationY", -40f, 0f);
        textTranslationY.setInterpolator(new LinearInterpolator());
        textTranslationY.setDuration(150);

        // The arrow fades in and drops 40 px into place at the same time, over 150 ms.
        animatorSet.play(arrowAnimator).with(textTranslationY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                arrowContainer.setAlpha(0f);
                // arrow becomes visible only when the set starts, with its container already at
                // alpha 0, so it appears through the fade rather than all at once.
                arrow.setVisibility(VISIBLE);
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

    @UiThread
    public void showImages() {
        // Through Number30TutorialView_ this resolves to the queued override. The arrow placement
        // and its set therefore run after the rest of this method, and that assignment to
        // animatorSet replaces the one made below.
        showArrowImages();
        // tutorialContainer is shown right away, while the doctor and text alphas are only zeroed
        // in onAnimationStart.
        tutorialContainer.setVisibility(VISIBLE);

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

        animatorSet.play(imageAnimator);
        // The doctor fades in over 0 to 150 ms, then the text fades in and rises 40 px over 150 to
        // 300 ms.
        animatorSet.play(textAnimator).with(textTranslationY).after(imageAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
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
