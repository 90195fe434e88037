/*
 * Subclass of the level-up content panel that carries out the AndroidAnnotations wiring. Each of
 * the four constructors assigns the application and the resource manager, and registers the
 * instance with its own notifier. Each of the four build methods constructs an instance and runs
 * onFinishInflate, which on its first call inflates the layout and fires the notifier.
 * onViewChanged then looks up the title, the four row texts and icons and the container by id, and
 * finally calls init. Because init reads the resource manager and the application, they are
 * assigned in the constructor before any inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelUpCustomLocalContentView_
    extends LevelUpCustomLocalContentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelUpCustomLocalContentView_(Context context) {
        super(context);
        init_();
    }

    public LevelUpCustomLocalContentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelUpCustomLocalContentView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LevelUpCustomLocalContentView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * For views created in code, which no XML inflater will finish; calling onFinishInflate here
     * binds the views and runs init before the instance is returned.
     */
    public static LevelUpCustomLocalContentView build(Context context) {
        LevelUpCustomLocalContentView_ instance = new LevelUpCustomLocalContentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpCustomLocalContentView build(Context context, AttributeSet attrs) {
        LevelUpCustomLocalContentView_ instance = new LevelUpCustomLocalContentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpCustomLocalContentView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LevelUpCustomLocalContentView_ instance = new LevelUpCustomLocalContentView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpCustomLocalContentView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LevelUpCustomLocalContentView_ instance = new LevelUpCustomLocalContentView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The static register call targets the current notifier, so this instance's notifier is put in
     * place for it and the previous one is put back afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set here rather than after inflation, since the lessons-limit check in init reads the
        // current user through it.
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) super.findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // onFinishInflate runs from build and from the framework after XML inflation; the flag
        // limits inflation and binding to the first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_level_up_custom_local_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type, so the layout's ids must name views of those
        // types.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        conversationsText = ((TextView) hasViews.internalFindViewById(R.id.conversationsText));
        grammarsText = ((TextView) hasViews.internalFindViewById(R.id.grammarsText));
        vocabularyText = ((TextView) hasViews.internalFindViewById(R.id.vocabularyText));
        expressionsText = ((TextView) hasViews.internalFindViewById(R.id.expressionsText));
        conversationsIcon = ((ImageView) hasViews.internalFindViewById(R.id.conversationsIcon));
        grammarsIcon = ((ImageView) hasViews.internalFindViewById(R.id.grammarsIcon));
        vocabularyIcon = ((ImageView) hasViews.internalFindViewById(R.id.vocabularyIcon));
        expressionsIcon = ((ImageView) hasViews.internalFindViewById(R.id.expressionsIcon));
        customContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.customContainer));
        // Called only after every field above is assigned, since init writes to the title and, on
        // the timer path, to the row views.
        init();
    }

}
