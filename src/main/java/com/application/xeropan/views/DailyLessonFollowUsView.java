/*
 * Shows the follow-us style cards in the daily lesson list and reports taps on them with
 * ClickAction.ON_FOLLOW_US. bind picks the variant by comparing the lesson name with three string
 * resources. The Facebook and Instagram titles show a plain title over their own cover, and the
 * invite title shows a title, description and icon chosen by the current user's PRO status. A name
 * that matches none of them only sets the title text and leaves the other views as they were.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.dto.LessonDTO;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_lesson_follow_us)
public class DailyLessonFollowUsView extends LessonCardView {

    @App
    protected XeropanApplication app;

    @ViewById
    protected FrameLayout root;

    @ViewById
    protected ImageView coverImage, complexIcon;

    @ViewById
    protected ConstraintLayout complexTitleContainer;

    @ViewById
    protected TextView title, complexTitle, complexDescription;

    protected int position;
    protected DailyLessonItemClickListener clickListener;

    public DailyLessonFollowUsView(Context context) {
        super(context);
    }

    public DailyLessonFollowUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLessonFollowUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyLessonFollowUsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The listener and position are stored before the null checks, so taps still report even when
     * the lesson or the views are missing.
     */
    public void bind(LessonDTO lessonDTO, int position, DailyLessonItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.position = position;

        // A null root means the views have not been bound yet.
        if (lessonDTO == null || root == null) {
            return;
        }

        title.setText(lessonDTO.getName());
        if (lessonDTO.getName().equals(getResources().getString(R.string.follow_us_facebook_title))) {
            coverImage.setImageResource(R.drawable.bg_follow_us_facebook);
            complexTitleContainer.setVisibility(GONE);
            title.setVisibility(VISIBLE);
        } else if (lessonDTO.getName().equals(getResources().getString(R.string.follow_us_instagram_title))) {
            coverImage.setImageResource(R.drawable.bg_follow_us_instagram);
            complexTitleContainer.setVisibility(GONE);
            title.setVisibility(VISIBLE);
        } else if (lessonDTO.getName().equals(getResources().getString(R.string.follow_us_invite_title))) {
            // PRO users get the PRO variants of the invite title, the subtitle and the gift icon.
            if (app.getCurrentUser().getState().getPayment().isProStatus()) {
                complexTitle.setText(R.string.follow_us_invite_title_pro);
                complexDescription.setText(R.string.follow_us_invite_subtitle_pro);
                complexIcon.setImageResource(R.drawable.ic_flat_gift_for_pro);
            } else {
                complexTitle.setText(R.string.follow_us_invite_title);
                complexDescription.setText(R.string.follow_us_invite_subtitle);
                complexIcon.setImageResource(R.drawable.ic_flat_gift);
            }
            coverImage.setImageResource(R.drawable.bg_follow_us_invitation);
            complexTitleContainer.setVisibility(VISIBLE);
            title.setVisibility(GONE);
        }
    }

    /**
     * Uses the basic card's ClickAction, so one listener can handle both kinds of card.
     */
    @Click(R.id.root)
    protected void onItemClick() {
        if (clickListener != null)
            clickListener.onClick(this, position, DailyLessonBasicCardView.ClickAction.ON_FOLLOW_US);
    }
}
