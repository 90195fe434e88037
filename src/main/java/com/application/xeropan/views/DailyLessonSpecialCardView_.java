/*
 * Completes DailyLessonSpecialCardView by inflating view_daily_lesson_special into itself and
 * binding contentRoot and specialCardText. Each of the four constructors registers this object on
 * its private notifier. The matching build methods call onFinishInflate, which inflates once and
 * fires the notifier. In onViewChanged the fields are assigned, a click on contentRoot is routed
 * to cardIsClicked, and then init runs, so the content starts out hidden. bind must come after
 * this step, because it dereferences contentRoot and specialCardText.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonSpecialCardView_
    extends DailyLessonSpecialCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation, which would duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private to this view, so the notifyViewChanged call reaches only this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonSpecialCardView_(Context context) {
        super(context);
        init_();
    }

    public DailyLessonSpecialCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyLessonSpecialCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DailyLessonSpecialCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view made in code gets no framework onFinishInflate, so build calls it; otherwise both
     * fields stay null and bind would fail.
     */
    public static DailyLessonSpecialCardView build(Context context) {
        DailyLessonSpecialCardView_ instance = new DailyLessonSpecialCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonSpecialCardView build(Context context, AttributeSet attrs) {
        DailyLessonSpecialCardView_ instance = new DailyLessonSpecialCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonSpecialCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyLessonSpecialCardView_ instance = new DailyLessonSpecialCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonSpecialCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DailyLessonSpecialCardView_ instance = new DailyLessonSpecialCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The listener must be registered while this view's notifier is current; the previous
        // notifier is put back afterwards so outer components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched type surfaces at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The static View.inflate attaches the layout's children to this view.
            inflate(getContext(), R.layout.view_daily_lesson_special, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        specialCardText = ((TextView) hasViews.internalFindViewById(R.id.specialCardText));
        // Skipped when the layout has no contentRoot, and then the card cannot be clicked.
        if (contentRoot != null) {
            contentRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DailyLessonSpecialCardView_.this.cardIsClicked();
                }
            });
        }
        // Runs last, so that init finds contentRoot assigned when it hides it.
        init();
    }

}
