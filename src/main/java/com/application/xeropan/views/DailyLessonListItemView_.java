/*
 * Turns DailyLessonListItemView into a usable view by inflating view_daily_lesson_list_item into
 * itself. It offers only the context constructor and a matching build. The constructor registers
 * this object on its own notifier. build then calls onFinishInflate, which inflates once and
 * triggers onViewChanged. That method assigns the eleven injected fields and finally calls init,
 * so any data bound earlier is shown as soon as the views exist.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonListItemView_
    extends DailyLessonListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views created in code receive no framework onFinishInflate, so build makes the call that
     * inflates and binds them.
     */
    public static DailyLessonListItemView build(Context context) {
        DailyLessonListItemView_ instance = new DailyLessonListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration must happen while this view's notifier is the current one; restoring the
        // previous notifier keeps any enclosing component's notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails only where the result is assigned.
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The static View.inflate attaches the layout's children directly to this
            // LinearLayout.
            inflate(getContext(), R.layout.view_daily_lesson_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        conteiner = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.conteiner));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        title = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.title));
        tag = ((TextView) hasViews.internalFindViewById(R.id.tag));
        time = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.time));
        expressions = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.expressions));
        star1 = ((ImageView) hasViews.internalFindViewById(R.id.star1));
        star2 = ((ImageView) hasViews.internalFindViewById(R.id.star2));
        star3 = ((ImageView) hasViews.internalFindViewById(R.id.star3));
        coverImage = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.coverImage));
        // Comes after every field is assigned, because init calls bind, which uses them.
        init();
    }

}
