/*
 * AndroidAnnotations subclass that lets SectionEmptyView be made from code or XML, with one
 * constructor and one build factory for each superclass constructor. Every constructor registers
 * the view with its own OnViewChangedNotifier. onFinishInflate inflates section_empty_view into
 * the view once and fires that notifier. onViewChanged then finds both views by id and runs init
 * to resize the root.
 */
package com.application.xeropan.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionEmptyView_
    extends SectionEmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflation and notification, which
     * would otherwise add a second copy of the layout and re-run init.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SectionEmptyView_(Context context) {
        super(context);
        init_();
    }

    public SectionEmptyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SectionEmptyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SectionEmptyView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code gets no framework onFinishInflate call, so each factory makes that
     * call to inflate, bind and size the view before returning it.
     */
    public static SectionEmptyView build(Context context) {
        SectionEmptyView_ instance = new SectionEmptyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionEmptyView build(Context context, AttributeSet attrs) {
        SectionEmptyView_ instance = new SectionEmptyView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionEmptyView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SectionEmptyView_ instance = new SectionEmptyView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionEmptyView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SectionEmptyView_ instance = new SectionEmptyView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener targets the currently installed notifier, so this view's
        // notifier is installed only for that call and the prior one is restored.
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
            inflate(getContext(), R.layout.section_empty_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, including those where inflation is
        // skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        label = hasViews.internalFindViewById(R.id.label);
        sectionEmptyViewRoot = hasViews.internalFindViewById(R.id.sectionEmptyViewRoot);
        // init must follow both lookups because it reads and replaces sectionEmptyViewRoot's
        // layout params.
        init();
    }

}
