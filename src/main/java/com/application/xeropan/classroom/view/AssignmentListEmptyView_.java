/*
 * AndroidAnnotations subclass that lets AssignmentListEmptyView be made from code or XML. Each
 * constructor registers the view with its own OnViewChangedNotifier. onFinishInflate inflates the
 * layout into the view once and then fires that notifier. onViewChanged then looks up both labels
 * by id. A view made with a plain constructor stays empty until onFinishInflate runs, which the
 * build factories do at once.
 */
package com.application.xeropan.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssignmentListEmptyView_
    extends AssignmentListEmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call skips inflating and notifying, which
     * would otherwise add the layout to this view a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AssignmentListEmptyView_(Context context) {
        super(context);
        init_();
    }

    public AssignmentListEmptyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AssignmentListEmptyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code gets no framework onFinishInflate call, so each factory makes that
     * call itself to inflate and bind before returning.
     */
    public static AssignmentListEmptyView build(Context context) {
        AssignmentListEmptyView_ instance = new AssignmentListEmptyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AssignmentListEmptyView build(Context context, AttributeSet attrs) {
        AssignmentListEmptyView_ instance = new AssignmentListEmptyView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AssignmentListEmptyView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AssignmentListEmptyView_ instance = new AssignmentListEmptyView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // view's notifier is swapped in for that call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.assignment_list_empty_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleLabel = hasViews.internalFindViewById(R.id.titleLabel);
        descriptionLabel = hasViews.internalFindViewById(R.id.descriptionLabel);
    }

}
