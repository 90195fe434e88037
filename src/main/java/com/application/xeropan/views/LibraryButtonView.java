/*
 * Card-style library button with three variants chosen by Type; bind sets the title, description
 * and icon, stores the click listener and applies badge info. Tapping the root swaps the icon for
 * a progress spinner and forwards the click, and the host calls hideProgress to bring the icon
 * back. BadgeInfo controls a badge image and a hint line that appears with an animated transition
 * only when its count is positive.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.models.dto.BadgeInfo;
import com.application.xeropan.net.AnalyticsManager;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_library_button)
public class LibraryButtonView extends RelativeLayout {

    @Bean
    protected AnalyticsManager analyticsManager;

    @ViewById
    protected TextView title;
    @ViewById
    protected TextView description;
    @ViewById
    protected FrameLayout buttonHintContainer;
    @ViewById
    protected TextView buttonHintText;
    @ViewById
    protected CircularProgressView progressView;
    @ViewById
    protected ImageView buttonIcon;
    @ViewById
    protected ImageView badge;
    @ViewById
    protected CardView card;
    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected ConstraintLayout contentRoot;
    /**
     * Supplies the description text for the teach-bot and grammar variants, which take the context
     * instead of a fixed string.
     */
    @Bean
    ResourceManager resourceManager;
    /**
     * Set by bind; handleButtonClick calls it without a null check, so bind must run before the
     * root can be clicked.
     */
    private OnClickListener clickListener;


    public LibraryButtonView(Context context) {
        super(context);
    }

    public LibraryButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LibraryButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null badgeInfo leaves the badge and hint as they were.
     */
    public void bind(Type type, BadgeInfo badgeInfo, OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        switch (type) {
            case EXPRESSION_LEARNER:
                title.setText(getContext().getResources().getString(R.string.library_expression_button_title));
                description.setText(getContext().getResources().getString(R.string.library_expression_button_description));
                buttonIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_library_expression_learner));
                break;
            case TEACH_BOT:
                title.setText(getContext().getResources().getString(R.string.library_teachbot_button_title));
                description.setText(resourceManager.getLibraryTeachbotButtonDescription(getContext()));
                buttonIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_library_teach_bot));
                break;
            case GRAMMAR:
                title.setText(getContext().getResources().getString(R.string.library_grammar_button_title));
                description.setText(resourceManager.getLibraryGrammarButtonDescription(getContext()));
                buttonIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_library_grammar));
                break;
        }
        updateBadge(badgeInfo);
        title.requestLayout();
    }

    @Click(R.id.root)
    protected void handleButtonClick() {
        progressView.setVisibility(VISIBLE);
        buttonIcon.setVisibility(GONE);
        clickListener.onClick(this);
    }

    public void hideProgress() {
        // A null progressView means the views are not bound yet, so nothing is changed.
        if (progressView != null) {
            progressView.setVisibility(GONE);
            buttonIcon.setVisibility(VISIBLE);
        }
    }

    @AfterViews
    protected void init() {
        // The value 1 is TextViewCompat's uniform auto-size type, so the title shrinks to fit
        // using the default size range.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(title, 1);
    }

    public void setButtonBadgeVisibility(boolean show) {
        if (badge != null) {
            badge.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setButtonClickable(boolean clickable) {
        // Disabling the root stops its clicks from reaching handleButtonClick.
        root.setEnabled(clickable);
    }

    public void setButtonHintVisibility(boolean show) {
        if (contentRoot != null) {
            // Animates the hint container's visibility change and the layout change it causes
            // inside contentRoot.
            TransitionManager.beginDelayedTransition(contentRoot, new AutoTransition());
            buttonHintContainer.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * A count of zero or less hides the hint and keeps its old text. A positive count updates the
     * text and shows the container only if it is not already visible, which avoids a needless
     * transition. For example, a count of 3 sets and shows the hint, and a later 0 hides it.
     */
    public void showButtonHint(String text, int expressionCount) {
        if (expressionCount > 0) {
            buttonHintText.setText(text);
        } else {
            setButtonHintVisibility(false);
            return;
        }
        if (buttonHintContainer.getVisibility() != VISIBLE) {
            setButtonHintVisibility(true);
        }
    }

    public void updateBadge(BadgeInfo badgeInfo) {
        if (badgeInfo != null) {
            setButtonBadgeVisibility(badgeInfo.isExpressionLearnerBadge());
            // The expression-learner count fills the hint's format string and also decides whether
            // the hint is shown.
            showButtonHint(getResources().getString(R.string.passive_expressions_in_vocabulary_hint, badgeInfo.getExpressionLearnerBadgeCount()), badgeInfo.getExpressionLearnerBadgeCount());
        }
    }

    /**
     * Selects which title, description and icon bind applies.
     */
    public enum Type {
        EXPRESSION_LEARNER,
        TEACH_BOT,
        GRAMMAR;
    }

}
