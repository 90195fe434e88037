/*
 * Holds the shared tooltip view. It binds a TooltipVM onto a text view, one or two buttons and a
 * background, and supplies the show and hide animations that subclasses choose from in
 * hideTooltip. A caller first calls bind to fill in text, padding, margins and click listeners. It
 * then calls showWithDownAnim to grow the surrounding container from zero height while fading it
 * in, and later hideTooltip, which the subclasses here route to hideWithUpAnim or
 * hideWithHorizontalAnim. The view fields are filled by AndroidAnnotations after the layout is
 * inflated, so bind and the animations must run after that. clear detaches the listeners and
 * empties root.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipVM;
import com.application.xeropan.utils.UiUtils;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public abstract class TooltipBaseView extends RelativeLayout {

    /**
     * Animation length in milliseconds. Every AnimatorSet in this class is given this duration,
     * and AnimatorSet.setDuration applies it to each child animator as well.
     */
    public static final int NORMAL_ANIM = 300;
    /**
     * Shorter fade length in milliseconds, set on the alpha animators of the hide methods. The
     * later setDuration(NORMAL_ANIM) on the enclosing set replaces it.
     */
    public static final int FAST_ANIM = 200;

    @ViewById
    protected ConstraintLayout mainRoot;

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected TextView tooltipText;

    @ViewById
    protected TextView buttonTitle;

    @ViewById
    protected TextView secondaryButtonTitle;

    @ViewById
    protected MaterialRippleLayout buttonContainer;

    /**
     * Stays null when the inflated layout has no view with this id, so bind and clear check it
     * before use.
     */
    @ViewById
    protected MaterialRippleLayout secondaryButtonContainer;


    /**
     * Removes the tooltip from tooltipContainer with a subclass-specific animation and reports to
     * listener; the subclasses here call okButtonClicked on it.
     */
    public abstract void hideTooltip(ViewGroup tooltipContainer, TooltipListener listener);

    public TooltipBaseView(Context context) {
        super(context);
    }

    public TooltipBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TooltipBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies optional spacing from the view model, and each null value keeps the current layout
     * value. Numbers are rounded to whole units, so a top margin of 12.6 becomes 13 and one of
     * 12.4 becomes 12.
     */
    private void customize(TooltipVM data) {
        if (data.getButtonTopMargin() != null) {
            int pmTop = Math.round(data.getButtonTopMargin().floatValue());
            UiUtils.setMargin(buttonContainer, null, pmTop, null, null);
        }
        if (data.getButtonBottomMargin() != null) {
            int pmBottom = Math.round(data.getButtonBottomMargin().floatValue());
            UiUtils.setMargin(buttonContainer, null, null, null, pmBottom);
        }
        // One side-padding value is used for both left and right, and bottom padding is always
        // kept as it was.
        int left = data.getTextSidePadding() != null ? Math.round(data.getTextSidePadding().floatValue()) :tooltipText.getPaddingLeft();
        int right = data.getTextSidePadding() != null ? Math.round(data.getTextSidePadding().floatValue()) : tooltipText.getPaddingRight();
        int top = data.getTextTopPadding() != null ? Math.round(data.getTextTopPadding().floatValue()) :tooltipText.getPaddingTop();
        tooltipText.setPadding(left, top, right,tooltipText.getPaddingBottom());
    }

    /**
     * Passes no secondary listener, so a listener already set on the secondary button stays in
     * place.
     */
    public void bind(TooltipVM data, View.OnClickListener listener) {
        bind(data, listener, null);
    }

    public void bind(TooltipVM data, View.OnClickListener listener, View.OnClickListener secondaryListener) {
        // A null model leaves the view completely unchanged.
        if (data != null) {
            customize(data);

            // Non-empty plain or HTML text wins. Otherwise the spannable text is used, and if that
            // is also null the previous text stays.
            if (data.getTooltipText() == null || data.getTooltipText().isEmpty()) {
                if (data.getSpannableText() != null) {
                    tooltipText.setText(data.getSpannableText());
                }
            } else {
                if (data.isHtmlTextType()) {
                    tooltipText.setText(Html.fromHtml(data.getTooltipText()));
                } else {
                    tooltipText.setText(data.getTooltipText());
                }
            }
            buttonTitle.setText(data.getTooltipButtonText());

            // The secondary button is handled only when the layout contains it, and it is shown
            // only when the model has secondary text.
            if (secondaryButtonContainer != null && secondaryButtonTitle != null) {
                if (data.getTooltipSecondaryButtonText() != null) {
                    secondaryButtonTitle.setText(data.getTooltipSecondaryButtonText());
                    secondaryButtonContainer.setVisibility(VISIBLE);
                } else {
                    secondaryButtonContainer.setVisibility(GONE);
                }

                if (secondaryListener != null) {
                    secondaryButtonContainer.setOnClickListener(secondaryListener);
                }
            }


            // A negative resource id keeps the background from the layout.
            if (data.getBackgroundResId() >= 0) {
                root.setBackground(getResources().getDrawable(data.getBackgroundResId()));
            }

            if (listener != null) {
                buttonContainer.setOnClickListener(listener);
            }

            // -1 means no override, while 0 and above replace the root's top margin.
            if (data.getTopMargin() > -1) {
                UiUtils.setMargin(root, null, data.getTopMargin(), null, null);
            }

            if (data.getBottomMargin() > -1) {
                // Bottom spacing is applied as padding on mainRoot, which also sets its left, top
                // and right padding to 0.
                mainRoot.setPadding(0,0,0, data.getBottomMargin());
            }
        }
    }

    /**
     * Drops both click listeners and removes every child of root, while the view fields keep their
     * references.
     */
    public void clear() {
        if (buttonContainer != null) {
            buttonContainer.setOnClickListener(null);
        }

        if (secondaryButtonContainer != null) {
            secondaryButtonContainer.setOnClickListener(null);
        }

        if (root != null) {
            root.removeAllViews();
        }
    }

    /**
     * Reads the container's current height, then animates its layout height from 0 up to that
     * value while fading alpha from 0 to 1. For example, a container 240 high is set near 0 on the
     * first frame and back to 240 on the last. The container must already be laid out, because a
     * height of 0 gives nothing to grow to.
     */
    public void showWithDownAnim(final ViewGroup container, final TooltipListener listener) {
        int viewHeight = container.getHeight();
        AnimatorSet set = new AnimatorSet();

        ValueAnimator heightAnim = ValueAnimator.ofInt(0, viewHeight);
        // makes the container visible and grows its height with the animation
        heightAnim.addUpdateListener(valueAnimator -> {
            container.setVisibility(VISIBLE);
            int val = (Integer) valueAnimator.getAnimatedValue();
            container.getLayoutParams().height = val;
            container.requestLayout();
        });
        heightAnim.setDuration(NORMAL_ANIM);


        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.ALPHA, 0.0f, 1.0f);
        animator.setDuration(NORMAL_ANIM);

        // Both animators run at the same time, and the set's duration applies to each of them.
        set.play(animator).with(heightAnim);
        set.setDuration(NORMAL_ANIM);
        set.start();
    }

    /**
     * Reverses the show animation: height shrinks from its current value to 0 while alpha fades to
     * 0. callback.okButtonClicked fires as soon as the fade starts, and the container becomes GONE
     * only when the fade ends.
     */
    protected void hideWithUpAnim(final ViewGroup container, TooltipListener callback) {
        int viewHeight = container.getHeight();
        AnimatorSet set = new AnimatorSet();
        ValueAnimator heightAnim = ValueAnimator.ofInt(viewHeight, 0);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = val;
                container.setLayoutParams(layoutParams);
                container.requestLayout();
            }
        });
        heightAnim.setDuration(NORMAL_ANIM);


        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.ALPHA, 1.0f, 0.0f);
        animator.setDuration(FAST_ANIM);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(callback != null) {
                    callback.okButtonClicked();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The layout height is left at 0 after this.
                container.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.play(heightAnim).with(animator);
        set.setDuration(NORMAL_ANIM);
        set.start();
    }

    /**
     * Works like hideWithUpAnim but collapses the width instead of the height. It calls
     * okButtonClicked only after the fade has ended and the container is GONE.
     */
    protected void hideWithHorizontalAnim(final ViewGroup container, final TooltipListener callback) {
        int viewWidth = container.getWidth();
        AnimatorSet set = new AnimatorSet();
        ValueAnimator widthAnim = ValueAnimator.ofInt(viewWidth, 0);
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.width = val;
                container.setLayoutParams(layoutParams);
                container.requestLayout();
            }
        });

        widthAnim.setDuration(NORMAL_ANIM);


        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.ALPHA, 1.0f, 0.0f);
        animator.setDuration(FAST_ANIM);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                container.setVisibility(GONE);
                if(callback != null) {
                    callback.okButtonClicked();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.play(widthAnim).with(animator);
        set.setDuration(NORMAL_ANIM);
        set.start();
    }


    @UiThread
    public void setTooltipText(String text) {
        tooltipText.setText(text);
    }
}
