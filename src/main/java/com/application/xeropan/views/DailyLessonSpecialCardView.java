/*
 * Shows special entries in the lesson list on top of LessonCardView, and PRO_OFFER is the only
 * type. bind stores the position and click listener and hides contentRoot. For PRO_OFFER it sets
 * the recommendation text after emoji parsing and hands contentRoot to the inherited addAnimation,
 * then calls startCardAnimations. A click on contentRoot reports OPEN_PRO_OFFER to the listener,
 * together with the bound position.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_lesson_special)
public class DailyLessonSpecialCardView extends LessonCardView {

    public enum SpecialCardType {
        PRO_OFFER
    }

    @ViewById
    protected TextView specialCardText;
    @ViewById
    protected ConstraintLayout contentRoot;

    /**
     * Read when a click happens, so a listener bound later still receives clicks.
     */
    protected DailyLessonItemClickListener clickListener;

    protected int position;

    public DailyLessonSpecialCardView(Context context) {
        super(context);
    }

    public DailyLessonSpecialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLessonSpecialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyLessonSpecialCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(int position, final SpecialCardType type, DailyLessonItemClickListener clickListener) {
        this.position = position;
        this.clickListener = clickListener;
        // Hidden at the start of each bind, before the type-specific setup runs.
        contentRoot.setVisibility(View.GONE);

        // type must not be null, because equals is called on it.
        if (type.equals(SpecialCardType.PRO_OFFER)) {
            specialCardText.setText(StringUtils.parseEmoji(getResources().getString(R.string.pro_recommendation_text)));
            addAnimation(contentRoot);
        }

        startCardAnimations();
    }

    @AfterViews
    protected void init() {
        contentRoot.setVisibility(View.GONE);
    }

    @Click(R.id.contentRoot)
    protected void cardIsClicked() {
        // Clicks that arrive before bind, or after a null listener was bound, are ignored.
        if (clickListener != null) {
            clickListener.onClick(this, position, DailyLessonBasicCardView.ClickAction.OPEN_PRO_OFFER);
        }
    }

}
