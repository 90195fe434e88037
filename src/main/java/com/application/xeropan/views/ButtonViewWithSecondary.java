/*
 * Holds a primary and a secondary UxMainButtonView from R.layout.view_button_with_secondary, with
 * fine-print and discount labels handled as in ButtonView. It binds both buttons and shows or
 * hides the primary button, either at once or with a two-step animation. That animation grows or
 * shrinks buttonContainer's height, fades the button's alpha and reports the final state through
 * ButtonAnimationListener. visibilityAnimationInProgress is shared by the animation and its
 * listeners, so only one animated show or hide runs at a time.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_button_with_secondary)
public class ButtonViewWithSecondary extends LinearLayout {
    @ViewById
    ConstraintLayout buttonRoot;
    @ViewById
    ConstraintLayout buttonInnerRoot;
    @ViewById
    ConstraintLayout buttonContainer;
    @ViewById
    ConstraintLayout secondaryButtonContainer;

    @ViewById
    UxMainButtonView button;
    @ViewById
    UxMainButtonView secondaryButton;

    @ViewById
    FrameLayout          finePrintLabelContainer;
    @ViewById
    TextView             finePrintLabel;
    @ViewById
    DiscountLabel        buttonDiscountLabel;

    private ButtonView.ButtonType buttonType;
    /**
     * True from the start of an animated show or hide until it ends or is cancelled. Calls that
     * arrive meanwhile are dropped, not queued.
     */
    private boolean visibilityAnimationInProgress;

    public void setText(String text) {
        button.bindTitle(text);
    }

    public UxMainButtonView getButton() {
        return button;
    }

    public ButtonView.ButtonType getButtonType() {
        return buttonType;
    }

    public ViewGroup getPrimaryButtonContainer() {
        return buttonContainer;
    }

    /**
     * Returns the height of buttonRoot minus that of component: for example, 300 px and 120 px
     * give 180. Returns 0 if either view is null. It uses the current laid-out heights, which are
     * 0 before the first layout.
     */
    public int getRootHeightWithoutComponent(View component) {
        return buttonRoot != null && component != null ? buttonRoot.getHeight() - component.getHeight() : 0;
    }

    public ButtonViewWithSecondary(Context context) {
        super(context);
    }

    public ButtonViewWithSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonViewWithSecondary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public void bind(String finishButtonText, OnClickListener finishListener) {
        button.bind(finishButtonText, finishListener);
    }

    public void bindWithSecondaryButton(String finishButtonText, OnClickListener finishListener, boolean finishButtonProgressBar, String secondaryButtonText, OnClickListener secondaryButtonOnClick, boolean secondaryButtonProgressBar) {
        // Without a secondary container nothing is bound, not even the primary button.
        if (secondaryButtonContainer != null) {
            button.bind(finishButtonText, finishListener);
            button.setEnableProgressBar(finishButtonProgressBar);
            secondaryButton.bind(secondaryButtonText, secondaryButtonOnClick);
            secondaryButton.setEnableProgressBar(secondaryButtonProgressBar);
        }
    }

    public void clear() {
        if (button != null) {
            button.clear();
        }
    }

    public void setFinePrintLabel(String text) {
        if(finePrintLabel != null && text != null && !text.isEmpty()) {
            finePrintLabel.setText(text);
            finePrintLabel.setVisibility(VISIBLE);
        }
    }
    public void setDiscountLabel(int discount) {
        if (buttonDiscountLabel != null) {
            if (discount != 0) {
                buttonDiscountLabel.bind(getResources().getString(R.string.short_discount_label, discount));
                buttonDiscountLabel.setVisibility(VISIBLE);
            } else {
                buttonDiscountLabel.setVisibility(GONE);
            }
        }
    }

    public void setSecondaryButtonVisibility(boolean visible) {
        if (secondaryButtonContainer != null) {
            secondaryButtonContainer.setVisibility(visible ? ViewGroup.VISIBLE : ViewGroup.GONE);
        }
    }

    public void setPrimaryButtonVisibility(View outerContainer, boolean visibility, ButtonAnimationListener animationListener) {
        // A null outerContainer makes the whole call a no-op.
        if (visibilityAnimationInProgress || outerContainer == null) {
            return;
        }

        visibilityAnimationInProgress = true;

        // With animations off, the container's visibility is switched directly and the listener
        // hears the new state at once; height and alpha are left untouched.
        if (!UiUtils.isAnimationEnabled(getContext())) {
            buttonContainer.setVisibility(visibility ? ViewGroup.VISIBLE : ViewGroup.GONE);
            visibilityAnimationInProgress = false;

            if (animationListener != null) {
                animationListener.onButtonStateChanged(buttonContainer.getVisibility() == VISIBLE);
            }

            return;
        }

        AnimatorSet animSet = new AnimatorSet();
        // Fades the button itself over 150 ms. For a show it is made VISIBLE as the fade starts,
        // since an alpha change alone would not make a GONE view appear.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(button, ALPHA, getStartAlpha(visibility), getEndAlpha(visibility));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (button != null && visibility) {
                    button.setVisibility(VISIBLE);
                }
            }
        });
        alphaAnimator.setDuration(150);

        // Animates buttonContainer's layout height between 0 and evaluation_button_height over 150
        // ms, applied frame by frame in updateButtonContainerHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getStartHeight(visibility), getEndHeight(visibility));
        animator.setDuration(150);
        animator.addUpdateListener(animation -> updateButtonContainerHeight(animation));

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end the flag is cleared, a hidden button is set to GONE, and the
                // listener gets the button's final visibility.
                if (button != null) {
                    visibilityAnimationInProgress = false;

                    if (!visibility) {
                        button.setVisibility(GONE);
                    }

                    if (animationListener != null) {
                        animationListener.onButtonStateChanged(button.getVisibility() == VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the state is judged by the container height instead: any height other
                // than 0 counts as visible.
                if (buttonContainer != null) {
                    visibilityAnimationInProgress = false;

                    if (animationListener != null) {
                        animationListener.onButtonStateChanged(buttonContainer.getLayoutParams().height != 0);
                    }
                }
            }
        });

        // Showing opens the space first and then fades the button in. Hiding fades it out first
        // and then collapses the space, 300 ms in total either way.
        if (visibility) {
            animSet.play(animator).before(alphaAnimator);
        } else {
            animSet.play(alphaAnimator).before(animator);
        }

        animSet.start();
    }

    /**
     * Switches the container's visibility at once. It ignores the animation flag and leaves any
     * height or alpha set by an animated call.
     */
    public void setPrimaryButtonVisibility(boolean visibility) {
        if (buttonContainer != null) {
            buttonContainer.setVisibility(visibility ? ViewGroup.VISIBLE : ViewGroup.GONE);
        }
    }

    private int getStartHeight(boolean visibility) {
        // The dimension is rounded to whole pixels, for example 112.4 px becomes 112, because the
        // height animator works with ints.
        return visibility ? 0 : Math.round(getResources().getDimension(R.dimen.evaluation_button_height));
    }

    private int getEndHeight(boolean visibility) {
        return visibility ? Math.round(getResources().getDimension(R.dimen.evaluation_button_height)) : 0;
    }

    /**
     * The values 0 and 1 are returned as ints and widened to float when passed to
     * ObjectAnimator.ofFloat.
     */
    private int getStartAlpha(boolean visibility) {
        return visibility ? 0 : 1;
    }

    private int getEndAlpha(boolean visibility) {
        return visibility ? 1 : 0;
    }

    public void updateButtonContainerHeight(ValueAnimator animation) {
        if (buttonContainer != null) {
            // Writes the animated int straight into the layout params and requests a layout so the
            // new height is measured on the next pass.
            buttonContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            buttonContainer.requestLayout();
        }
    }

    public void setEnableProgressBar(boolean enable) {
        button.setEnableProgressBar(enable);
    }

    public void setButtonType(ButtonView.ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public void resetButtonWithOnlyPrimary(ButtonResetListener buttonResetListener) {
        if (button != null) {
            // Resets the primary button and hides the secondary container. The listener is called
            // only when button is bound.
            button.resetButton();
            secondaryButtonContainer.setVisibility(GONE);

            if (buttonResetListener != null) {
                buttonResetListener.onButtonReset();
            }
        }
    }

    public interface ButtonResetListener {
        void onButtonReset();
    }

    public interface ButtonAnimationListener {
        void onButtonStateChanged(boolean visible);
    }
}
