/*
 * Inflates the professor layout into itself, binds its four child views by id and then runs init.
 * The constructor registers the instance on its own view-changed notifier. onFinishInflate
 * inflates the layout and fires that notifier, which calls onViewChanged. The build methods call
 * onFinishInflate directly for views created in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfessorOnTestView_
        extends ProfessorOnTestView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures inflation and binding happen once per instance, so a second onFinishInflate call
     * only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ProfessorOnTestView build(Context context) {
        ProfessorOnTestView_ instance = new ProfessorOnTestView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfessorOnTestView build(Context context, AttributeSet attrs) {
        ProfessorOnTestView_ instance = new ProfessorOnTestView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfessorOnTestView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfessorOnTestView_ instance = new ProfessorOnTestView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfessorOnTestView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProfessorOnTestView_ instance = new ProfessorOnTestView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public ProfessorOnTestView_(Context context) {
        super(context);
        init_();
    }

    public ProfessorOnTestView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfessorOnTestView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProfessorOnTestView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Installs this instance's notifier as the static current notifier so that
        // registerOnViewChangedListener attaches to it, then restores whichever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast without a check, so the type the caller assigns it to decides T.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating attaches the layout's views under this FrameLayout, and findViewById needs
            // them there before the notifier binds them.
            FrameLayout.inflate(getContext(), R.layout.view_professor_on_test, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are set before init runs, because init uses indicatorText directly and
        // uses professorIcon through setupNormalProf.
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        professorIcon = (ImageView) hasViews.internalFindViewById(R.id.professorIcon);
        indicatorContainer = (LinearLayout) hasViews.internalFindViewById(R.id.indicatorContainer);
        indicatorText = (TextSwitcher) hasViews.internalFindViewById(R.id.indicatorText);

        // Runs once per instance, because alreadyInflated_ limits how often this listener can be
        // notified.
        init();
    }
}
