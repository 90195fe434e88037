/*
 * A tag whose lock icon and background follow bind's locked flag, with its three views injected
 * from view_subscription_state_tag by the subclass. setStyleForExpressionLearner sets the icon and
 * background its own way and also turns the text white.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Pro tag of a lesson or feature; a locked one also shows a lock.
 */
@EViewGroup(R.layout.view_subscription_state_tag)
public class SubscriptionStateTag extends LinearLayout {

    @ViewById
    LinearLayout tagContainer;
    @ViewById
    ImageView lockIcon;
    @ViewById
    TextView tagText;

    public SubscriptionStateTag(Context context) {
        super(context);
    }

    public SubscriptionStateTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionStateTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets only the icon and the background, not the text color, so white text set by
     * setStyleForExpressionLearner stays after a later bind.
     */
    public void bind(boolean locked) {
        lockIcon.setVisibility(locked ? VISIBLE : GONE);
        tagContainer.setBackgroundResource(locked ? R.drawable.subscription_state_tag_locked_bg : R.drawable.subscription_state_tag_bg);
    }

    /**
     * The expression learner shows the tag locked, on its own background.
     */
    public void setStyleForExpressionLearner() {
        lockIcon.setVisibility(VISIBLE);
        tagContainer.setBackgroundResource(R.drawable.subscription_state_tag_expression_learner_bg);
        // The only place in this class that changes the text color.
        tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }
}
