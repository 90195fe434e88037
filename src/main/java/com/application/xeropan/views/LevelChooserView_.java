/*
 * Concrete subclass that supplies layout inflation and view binding for LevelChooserView.
 * Construction registers it for view-changed callbacks and sets app, so getResourcesForString can
 * use it from the start. onFinishInflate inflates view_level_chooser once, then onViewChanged
 * binds the five views and runs init. The build factories call onFinishInflate themselves, so
 * instances created in code match ones inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelChooserView_ extends LevelChooserView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout to a single inflation, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelChooserView_(Context context) {
        super(context);
        init_();
    }

    public LevelChooserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelChooserView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LevelChooserView build(Context context) {
        LevelChooserView_ instance = new LevelChooserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelChooserView build(Context context, AttributeSet attrs) {
        LevelChooserView_ instance = new LevelChooserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelChooserView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LevelChooserView_ instance = new LevelChooserView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The instance's notifier is swapped in only while registering. This ties the listener to
        // this instance and leaves the previous notifier active afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before inflation, so every later call of getResourcesForString sees the application.
        app = XeropanApplication_.getInstance();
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
            inflate(getContext(), R.layout.view_level_chooser, this);
            // Triggers onViewChanged. It has to follow inflate so the lookups find the inflated
            // views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five views must be assigned before init, which resizes the thumb and uses
        // nativeSeekBar, levelTitle and levelDescription.
        nativeSeekBar = (SeekBar) hasViews.internalFindViewById(R.id.nativeSeekBar);
        levelTitle = (TextView) hasViews.internalFindViewById(R.id.levelTitle);
        levelDescription = (TextView) hasViews.internalFindViewById(R.id.levelDescription);
        progressPlaceholder = (ImageView) hasViews.internalFindViewById(R.id.progressPlaceholder);
        dotProgressView = (LevelChooserDotProgressView) hasViews.internalFindViewById(R.id.dotProgressView);
        init();
    }

}
