/*
 * A buy button that shows an optional coin count and a discount, fits its label into a fixed range
 * of text sizes, and slides its container in. The view fields are filled by id before init runs,
 * and init sets up autosizing on the label. bind with a text resource sets the label, then falls
 * through to the two-argument bind. That bind fills the coin and discount views and triggers
 * animateIn only while the container isn't visible. disableButton and enableButton change only
 * whether the container is enabled, not its visibility.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_buy_button)
public class BuyButtonView extends RelativeLayout {

    /**
     * Autosize bounds in sp; with a step of 1 the label can take any of the nine sizes from 7 to
     * 15.
     */
    private final static int MIN_TEXT_SIZE = 7;
    private final static int MAX_TEXT_SIZE = 15;
    @ViewById
    TextView coinValue;
    @ViewById
    TextView discount;
    @ViewById
    TextView text;
    @ViewById
    RelativeLayout buyAllContainer;
    @ViewById
    LinearLayout coinContainer;

    public BuyButtonView(Context context) {
        super(context);
    }

    public BuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BuyButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs only after the fields are bound, because it passes the text view to TextViewCompat.
     */
    @AfterViews
    void init() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, MIN_TEXT_SIZE, MAX_TEXT_SIZE, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Plays two 300 ms eased animations together on the container: translationY from 1000 px to 0
     * and alpha from 0.4 to 1.
     */
    public void animateIn() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translate = ObjectAnimator.ofFloat(buyAllContainer, "translationY", new float[]{1000.0f, 0.0f});
        translate.setDuration(300L);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(buyAllContainer, "alpha", new float[]{0.4f, 1.0f});
        alpha.setDuration(300L);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(translate, alpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Visibility is switched on as the animation starts, so the
                                // container first appears offset by 1000 px and partly transparent
                                // rather than at its resting place.
                                buyAllContainer.setVisibility(View.VISIBLE);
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
                        }
        );

        animatorSet.start();
    }

    /**
     * Zero or negative coins hide the coin row; a later positive value sets the text and
     * makes the row visible again. The discount string is formatted into R.string.negativePercent.
     * The slide-in plays only while the container is not yet visible, so repeated binds don't
     * replay it.
     */
    public void bind(int coins, String discount) {
        if (coins > 0) {
            coinValue.setText(String.valueOf(coins));
            coinContainer.setVisibility(View.VISIBLE);
        } else {
            coinContainer.setVisibility(View.GONE);
        }
        this.discount.setText(getResources().getString(R.string.negativePercent, discount));

        if (buyAllContainer.getVisibility() != View.VISIBLE) {
            animateIn();
        }
    }

    /**
     * The label text is set and a layout pass is requested before the shared bind runs, which may
     * start the slide-in.
     */
    public void bind(int coins, String discount, int textResId) {
        text.setText(textResId);
        text.requestLayout();
        bind(coins, discount);
    }

    /**
     * Only the container's enabled state changes; it stays visible.
     */
    public void disableButton() {
        buyAllContainer.setEnabled(false);
    }

    public void enableButton() {
        buyAllContainer.setEnabled(true);
    }
}
