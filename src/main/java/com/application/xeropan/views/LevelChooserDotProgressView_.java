/*
 * Concrete subclass that supplies the layout and view binding for LevelChooserDotProgressView.
 * Construction registers it for view-changed callbacks. Inflation happens once, through
 * onFinishInflate: it fills the layout, binds dotRoot and runs init. The build factories call
 * onFinishInflate themselves, so views created in code end up in the same state as ones inflated
 * from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelChooserDotProgressView_ extends LevelChooserDotProgressView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout to a single inflation, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelChooserDotProgressView_(Context context) {
        super(context);
        init_();
    }

    public LevelChooserDotProgressView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelChooserDotProgressView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LevelChooserDotProgressView build(Context context) {
        LevelChooserDotProgressView_ instance = new LevelChooserDotProgressView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelChooserDotProgressView build(Context context, AttributeSet attrs) {
        LevelChooserDotProgressView_ instance = new LevelChooserDotProgressView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelChooserDotProgressView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LevelChooserDotProgressView_ instance = new LevelChooserDotProgressView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The instance's own notifier is swapped in only while registering. That way the listener
        // lands on this instance's notifier, and whatever notifier was active before is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.level_chooser_dot_progress_view, this);
            // Triggers onViewChanged, which binds dotRoot and calls init. It has to follow
            // inflate, or the lookup finds nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dotRoot = (LinearLayout) hasViews.internalFindViewById(R.id.dotRoot);
        init();
    }

}
