/*
 * Draws a white button with a badge, a lock icon and an optional favourite-expression counter, and
 * forwards clicks from its inner root layout. Each setter other than setEnabled checks its
 * injected view for null, so a call that arrives before the child views are bound does nothing.
 * setBadge and setLocked also run on the UI thread. Showing a part fades it in, while hiding sets
 * it to GONE at once.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.AnimationHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_white_button_with_shadow)
public class WhiteButtonWhitShadowView extends RelativeLayout {
    /**
     * Fade time for the counter container, shorter than the 300 ms used for the badge and lock
     * icon.
     */
    private static final int EXPRESSION_CONTAINER_ANIM_TIME = 200;

    private static final int FADE_IN_DURATION = 300;

    @ViewById
    protected RelativeLayout buttonRoot;
    @ViewById
    protected TextView buttonTitle;
    @ViewById
    protected View buttonBadge;
    @ViewById
    protected ImageView buttonIcon;
    @ViewById
    protected ImageView lockedIcon;
    @ViewById
    protected LinearLayout expressionCounterContainer;
    @ViewById
    protected TextView activeFavouriteExpressions;
    @ViewById
    protected TextView allFavouriteExpressions;

    public WhiteButtonWhitShadowView(Context context) {
        super(context);
    }

    public WhiteButtonWhitShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteButtonWhitShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WhiteButtonWhitShadowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null listener leaves any existing listener in place rather than clearing it.
     */
    public void bind(OnClickListener listener) {
        if (listener != null && buttonRoot != null) {
            buttonRoot.setOnClickListener(listener);
        }
    }

    /**
     * Only the inner root is enabled or disabled, since it holds the click listener; the outer
     * layout keeps its own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        buttonRoot.setEnabled(enabled);
    }

    @UiThread
    public void setBadge(boolean show) {
        if (buttonBadge != null) {
            if (show) {
                AnimationHelper.alphaFadeInAnimation(buttonBadge, FADE_IN_DURATION);
            } else {
                buttonBadge.setVisibility(GONE);
            }
        }
    }

    @UiThread
    public void setLocked(boolean isLocked) {
        if (lockedIcon != null) {
            if (isLocked) {
                AnimationHelper.alphaFadeInAnimation(lockedIcon, FADE_IN_DURATION);
            } else {
                lockedIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Only allFavouriteExpressions is null-checked; the other two counter views are assumed to be
     * bound with it. A total of 0 hides the counter. For example, 3 active of 10 shows 3 and 10
     * formatted by the Max_Value string, then fades the container in over 200 ms.
     */
    public void setFavouriteExpressionsCounter(int activeCount, int allCount){
        if (allFavouriteExpressions != null){
            if (allCount != 0){
                activeFavouriteExpressions.setText(String.valueOf(activeCount));
                allFavouriteExpressions.setText(getContext().getResources().getString(R.string.Ux_Expression_Learner_Category_Counter_Max_Value, String.valueOf(allCount)));
                AnimationHelper.alphaFadeInAnimation(expressionCounterContainer, EXPRESSION_CONTAINER_ANIM_TIME);
            }else{
                expressionCounterContainer.setVisibility(GONE);
            }
        }
    }

}
