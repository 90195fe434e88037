/*
 * Builds the follow-us card on top of DailyLessonFollowUsView by inflating
 * view_daily_lesson_follow_us into itself, binding its child views and sending clicks on root to
 * onItemClick. Each constructor runs init_, which registers this object as a listener on its own
 * notifier and sets app from XeropanApplication_.getInstance(). The first onFinishInflate call
 * inflates the layout and fires the notifier. The framework makes that call for views created from
 * XML, and the static build methods make it for views created in code. The notifier then calls
 * onViewChanged, which fills the fields through internalFindViewById.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonFollowUsView_ extends DailyLessonFollowUsView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that later calls skip inflation, since inflating again
     * would attach a second copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance, so notifyViewChanged reaches only the listener registered in init_,
     * which is this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonFollowUsView_(Context context) {
        super(context);
        init_();
    }

    public DailyLessonFollowUsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyLessonFollowUsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DailyLessonFollowUsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate from the framework, so build calls it directly;
     * without that call the layout is never inflated and every bound field stays null.
     */
    public static DailyLessonFollowUsView build(Context context) {
        DailyLessonFollowUsView_ instance_ = new DailyLessonFollowUsView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DailyLessonFollowUsView build(Context context, AttributeSet attrs) {
        DailyLessonFollowUsView_ instance_ = new DailyLessonFollowUsView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DailyLessonFollowUsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyLessonFollowUsView_ instance_ = new DailyLessonFollowUsView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DailyLessonFollowUsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DailyLessonFollowUsView_ instance_ = new DailyLessonFollowUsView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Swaps this view's notifier in as the current static one and keeps the old one, so the
        // registration on the next line lands here; restoring the old notifier afterwards leaves
        // any enclosing component's notifier as it was.
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The static View.inflate, reached through RelativeLayout, attaches the layout's
            // children directly to this view.
            RelativeLayout.inflate(getContext(), R.layout.view_daily_lesson_follow_us, this);
            // Runs onViewChanged on this view now that the children exist.
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        // Called on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null, which is why root is checked before a
        // listener is attached.
        root = ((FrameLayout) hasViews.internalFindViewById(R.id.root));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.coverImage));
        complexTitleContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.complexTitleContainer));
        complexTitle = ((TextView) hasViews.internalFindViewById(R.id.complexTitle));
        complexDescription = ((TextView) hasViews.internalFindViewById(R.id.complexDescription));
        complexIcon = ((ImageView) hasViews.internalFindViewById(R.id.complexIcon));
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DailyLessonFollowUsView_.this.onItemClick();
                }
            });
        }
    }

}
