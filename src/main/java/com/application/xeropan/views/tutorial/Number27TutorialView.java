/*
 * Shows a tutorial card over the screen with a doctor picture, a text bubble and a button. init
 * sets the tutorial text and, after the first layout pass, shifts the text container by 15% of its
 * measured height and starts showImages. showImages fades the doctor in, then fades and slides the
 * text in. Tapping the root dismisses; tapping the button dismisses and then reports success to an
 * optional callback. hideImages hands both images to the inherited defaultHide.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UiUtils;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_27)
public class Number27TutorialView extends BaseTutorialView{

    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    LinearLayout textSizeContainer;

    @ViewById
    AppCompatTextView text;

    @ViewById
    ImageView arrow;

    @ViewById
    MaterialRippleLayout buttonContainer;

    /**
     * Fraction of the text container's height used as its negative margin in setMargin.
     */
    static private float TEXT_CONTAINER_POSITION_SCALE = 0.15f;

    @App
    XeropanApplication app;

    AnimatorSet animatorSet;

    /**
     * Optional listener told about button taps; null after removeCallback, in which case a tap
     * only dismisses.
     */
    private SimpleSuccessCallback callback;

    public Number27TutorialView(Context context) {
        super(context);
    }

    public Number27TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number27TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number27TutorialView(Builder builder) {
        super(builder);
    }

    @Click(R.id.buttonContainer)
    protected void buttonClicked() {
        // Dismissal comes first, so the callback runs after the hide has been started.
        dismiss();

        if (callback != null) {
            callback.success();
        }
    }

    @Click(R.id.root)
    public void dismiss() {
        hideTutorialView();
    }

    @UiThread
    @Override
    public void hideImages() {
        defaultHide(doctor, textContainer);
    }

    @Override
    public void init() {
        setVisibility(View.VISIBLE);
        // Overwrites any text set through setTutorialTextResId before init ran.
        text.setText(StringUtils.parseEmoji(getResources().getString(R.string.ux_professor_tutorial)));

        // One-shot listener: it removes itself, then reads textContainer's height, which is only
        // known once layout has measured it, and applies the margin before starting the entry
        // animation.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        XActivity.removeOnGlobalLayoutListener(Number27TutorialView.this, this);

                        setMargin(textContainer.getHeight());
                        showImages();

                    }
                });
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setCallback(SimpleSuccessCallback callback) {
        this.callback = callback;
    }

    @UiThread
    protected void setMargin(int height) {
        // Example: a 200 px tall container gives -round(200 * 0.15) = -30 as the margin, passed as
        // the last of the four arguments with the other three left null.
        int margin = -Math.round((height * TEXT_CONTAINER_POSITION_SCALE));
        UiUtils.setMargin(textContainer, null, null, null, margin);
    }

    public void setTutorialProfessorImage(int tutorialImageResId) {
        // -1 means keep the current image, and the check for doctor skips calls made before the
        // views are bound.
        if (tutorialImageResId != -1 && doctor != null) {
            doctor.setImageResource(tutorialImageResId);
        }
    }

    public void setTutorialTextResId(int tutorialTextResId) {
        if (text != null) {
            // A resource id with no string makes getString throw; nothing is set while text is
            // still unbound.
            text.setText(StringUtils.parseEmoji(getResources().getString(tutorialTextResId)));
        }
    }

    @UiThread
    @Override
    public void showImages() {

        tutorialContainer.requestLayout();

        animatorSet = new AnimatorSet();

        ObjectAnimator alphaUiAnimator = ObjectAnimator.ofFloat(doctor, "alpha", 0, 1);

        alphaUiAnimator.setInterpolator(new LinearInterpolator());
        alphaUiAnimator.setDuration(150);

        ObjectAnimator alphaTextAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0, 1);

        alphaTextAnimator.setInterpolator(new LinearInterpolator());
        alphaTextAnimator.setDuration(150);

        ObjectAnimator textTranslationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", 40, 0);

        textTranslationAnimator.setInterpolator(new LinearInterpolator());
        textTranslationAnimator.setDuration(150);

        // The doctor fades in over 150 ms, then the text's fade and its 40 px upward slide run
        // together for the next 150 ms, 300 ms in all.
        animatorSet.play(alphaUiAnimator);
        animatorSet.play(alphaTextAnimator).with(textTranslationAnimator).after(alphaUiAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are made transparent and the container is shown only once the set
                // starts, so the container does not appear with its children fully opaque before
                // the fade.
                doctor.setAlpha(0.0f);
                textContainer.setAlpha(0.0f);
                tutorialContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }});

        animatorSet.start();
    }
}
