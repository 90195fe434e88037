/*
 * A settings row with an icon, a name and an arrow that can act as a link, plus optional coin,
 * pipe and badge indicators, a sub label and a text label. bindLink fills the row from the icon
 * and text read by SettingView, then wires the ripple view's click to the given listener and keeps
 * that listener for getOnClickListener. The completion method plays a one-time grow-in of the pipe
 * container with a fade of the whole row, and sets the shared isComplete flag when the animation
 * ends. The layout fields are assigned by SettingLinkView_, so the binding methods need that
 * subclass to have inflated first.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.exceptions.BindFailureException;
import com.application.xeropan.utils.UiUtils;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_setting)
public class SettingLinkView extends SettingView {

    /**
     * Duration in milliseconds of each of the three animators in the completion animation.
     */
    public static final int ANIM_DURATION = 200;

    @ViewById
    AppCompatTextView settingName;

    @ViewById
    ImageView settingIcon;

    @ViewById
    ImageView arrow;

    @ViewById
    RelativeLayout additionalCoinContainer;

    @ViewById
    LinearLayout pipeContainer;

    @ViewById
    LinearLayout root;

    @ViewById
    MaterialRippleLayout rippleView;

    @ViewById
    TextView subLabel;

    @ViewById
    LinearLayout subLabelContainer;

    @ViewById
    ImageView dotImageView;

    @ViewById
    TextView textLabel;

    /**
     * Shadows the field of the same name in SettingView; getOnClickListener is overridden to
     * return this one.
     */
    OnClickListener onClickListener;

    public SettingLinkView(Context context) {
        super(context);
    }

    public SettingLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the dot takes no space while hidden.
     */
    public void bindBagde(boolean showBadge) {
        dotImageView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        dotImageView.requestLayout();
    }

    public void bindLink(final OnClickListener listener) {
        bindLink(false, listener);
    }

    public void bindLink(boolean showCoin, final OnClickListener listener) {
        // Link binding is refused for rows declared as toggles through the isToggleButton
        // attribute. The exception message comes from a string resource.
        if (isToggleButton) throw new BindFailureException(getResources().getString(R.string.bind_failure));
        setSettingName(settingName);

        // icon is null for a view built through the single-argument constructor, because that path
        // reads no attributes; the image is then cleared.
        settingIcon.setImageDrawable(icon);
        arrow.setVisibility(View.VISIBLE);

        // Without a listener the arrow is drawn at half opacity and no new click handler is set.
        if(listener == null)
            arrow.setAlpha(0.5f); 
        else {
            // The listener receives rippleView rather than the view passed to onClick.
            rippleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(rippleView);
                }
            });
            onClickListener = listener;
        }

        // With showCoin, both the coin and pipe containers are shown. Without it, the coin
        // container becomes INVISIBLE and keeps its space, and pipeContainer is left as it was.
        if(showCoin){
            additionalCoinContainer.setVisibility(VISIBLE);
            pipeContainer.setVisibility(VISIBLE);
        } else {
            additionalCoinContainer.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Runs only while isComplete is false. The pipe container scales from 0 to 1 on both axes
     * while the row fades from full to 0.7 opacity, all over 200 ms with an accelerating curve.
     * Because isComplete is set only in onAnimationEnd, a second call within those 200 ms starts
     * another run.
     */
    public void completeFacebookShare () {
        if (!isComplete) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(pipeContainer, "scaleX", 0, 1);
            animatorX.setInterpolator(new AccelerateInterpolator());
            animatorX.setDuration(ANIM_DURATION);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(pipeContainer, "scaleY", 0, 1);
            animatorY.setInterpolator(new AccelerateInterpolator());
            animatorY.setDuration(ANIM_DURATION);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0.7f);

            alpha.setInterpolator(new AccelerateInterpolator());
            alpha.setDuration(ANIM_DURATION);
            animatorSet.play(animatorX).with(animatorY).with(alpha);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Scale is forced to 0 before the container is made visible, so it does not
                    // appear at full size for a frame.
                    pipeContainer.setScaleX(0);
                    pipeContainer.setScaleY(0);
                    pipeContainer.setVisibility(VISIBLE);

                    additionalCoinContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isComplete = true;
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

    /**
     * Clears both the stored listener and the click handler, so getOnClickListener and actual taps
     * stay consistent.
     */
    public void deleteListener(){
        onClickListener = null;
        rippleView.setOnClickListener(null);
    }

    @Override
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public TextView getTextLabel() {
        return textLabel;
    }

    /**
     * The null check lets this be called before inflation without effect. The size is applied as
     * both maximum height and maximum width, in pixels.
     */
    public void setSettingIconSize(int size) {
        if(settingIcon != null) {
            settingIcon.setMaxHeight(size);
            settingIcon.setMaxWidth(size);
        }
    }

    public void setSettingsIcon(int iconResId) {
        if(settingIcon != null) {
            settingIcon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    /**
     * A null text, or a row without the container, leaves the sub label as it was. Nothing here
     * hides it again once shown.
     */
    public void setSubLabel(String subLabelText) {
        if(subLabelContainer != null && subLabelText != null) {
            subLabel.setText(subLabelText);
            subLabelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a non-null text is applied. A selected label turns green; an unselected one keeps its
     * current colour.
     */
    public void showTextLabel(String tabText, boolean isSelected) {
        if (tabText != null) {
            textLabel.setText(tabText);

            if (isSelected) {
                textLabel.setTextColor(getResources().getColor(R.color.settingsLinkGreen));
            }


            // The 2sdp dimension is rounded to whole pixels and passed as the third margin
            // argument, with the other three left null.
            int margin = Math.round(getContext().getResources().getDimension(R.dimen._2sdp));
            UiUtils.setMargin(additionalCoinContainer, null, null, margin, null);
            additionalCoinContainer.setVisibility(VISIBLE);
        }
    }
}
