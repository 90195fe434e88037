/*
 * Subclass that wires CurrentLevelView. Constructors register this object on a private notifier
 * and inject the application. The build factories construct and then call onFinishInflate, which
 * inflates the layout once and fires onViewChanged. onViewChanged looks up the three views,
 * attaches modifyYourLevelClick to both the button layout and the image, and finally calls init.
 * The level shown is filled in only by that last step.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrentLevelView_
        extends CurrentLevelView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate from inflating the layout again; later calls only reach
     * super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurrentLevelView_(Context context) {
        super(context);
        init_();
    }

    public CurrentLevelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CurrentLevelView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CurrentLevelView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A new instance gets no framework onFinishInflate call, so build makes one to inflate and
     * bind before returning.
     */
    public static CurrentLevelView build(Context context) {
        CurrentLevelView_ instance = new CurrentLevelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CurrentLevelView build(Context context, AttributeSet attrs) {
        CurrentLevelView_ instance = new CurrentLevelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CurrentLevelView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CurrentLevelView_ instance = new CurrentLevelView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CurrentLevelView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CurrentLevelView_ instance = new CurrentLevelView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier just long enough to register, then restores the previous
        // one so an outer notifier is untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be set before inflation, because bind reads app.getCurrentIsland() during
        // onViewChanged.
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view before notifying, so the id lookups can
            // succeed.
            FrameLayout.inflate(getContext(), R.layout.view_current_level, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these may come back null. bind checks only currentLevel, so the other two must
        // exist whenever it does.
        currentLevel = ((TextView) hasViews.internalFindViewById(R.id.currentLevel));
        currentLevelDescription = ((TextView) hasViews.internalFindViewById(R.id.currentLevelDescription));
        currentLevelImage = ((ImageView) hasViews.internalFindViewById(R.id.currentLevelImage));
        View view_currentLevelButtonLayout = hasViews.internalFindViewById(R.id.currentLevelButtonLayout);
        // Wired only if present. A layout without this id still accepts taps on the image.
        if (view_currentLevelButtonLayout != null) {
            view_currentLevelButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurrentLevelView_.this.modifyYourLevelClick();
                }
            });
        }
        // The image is both a display field and a second tap target for the same handler.
        if (currentLevelImage != null) {
            currentLevelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurrentLevelView_.this.modifyYourLevelClick();
                }
            });
        }
        // Called after every field and listener is set, so bind sees the bound views.
        init();
    }

}
