/*
 * Builds a DailyLessonLoadingCardView by inflating view_daily_lesson_loading_card into itself the
 * first time onFinishInflate runs. Creation goes through build, which calls onFinishInflate at
 * once, or through layout inflation, where the framework calls it. No field lookup is wired here.
 * Each constructor swaps in its own notifier and restores the previous one without registering a
 * listener, so the notification after inflation reaches no listener from this class.
 */
package com.application.xeropan.views.wordcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonLoadingCardView_ extends DailyLessonLoadingCardView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so later calls skip inflating the card layout a second
     * time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonLoadingCardView_(Context context) {
        super(context);
        init_();
    }

    public DailyLessonLoadingCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyLessonLoadingCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DailyLessonLoadingCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views made in code don't get onFinishInflate from the framework, so each factory calls it to
     * inflate the layout before returning the card.
     */
    public static DailyLessonLoadingCardView build(Context context) {
        DailyLessonLoadingCardView_ instance = new DailyLessonLoadingCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonLoadingCardView build(Context context, AttributeSet attrs) {
        DailyLessonLoadingCardView_ instance = new DailyLessonLoadingCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonLoadingCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyLessonLoadingCardView_ instance = new DailyLessonLoadingCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonLoadingCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DailyLessonLoadingCardView_ instance = new DailyLessonLoadingCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swap-and-restore leaves the static current notifier as it was; nothing is registered between
     * the two calls.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives notifier listeners a way to find child views by id inside this card.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this card as the parent, so the layout's views become the card's
            // children.
            RelativeLayout.inflate(getContext(), R.layout.view_daily_lesson_loading_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass step runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }
}
