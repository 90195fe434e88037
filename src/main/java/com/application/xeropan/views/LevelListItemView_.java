/*
 * Subclass of the level list row that carries out the AndroidAnnotations wiring. Its single
 * constructor registers the instance with its own notifier. The first onFinishInflate inflates the
 * row layout into the view, and the notifier then calls onViewChanged, which looks up each child
 * view by id into the inherited fields. No init step follows the binding, so callers fill the row
 * afterwards through bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelListItemView_
    extends LevelListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating and binding a second time when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creates the row from code and triggers inflation and binding at once, so its fields are set
     * before bind is called.
     */
    public static LevelListItemView build(Context context) {
        LevelListItemView_ instance = new LevelListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier so the static registration targets it, then restores the
     * previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) super.findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // onFinishInflate can come from both build and the framework; only the first call
        // inflates.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_level_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's type, so the ids in the layout must refer to views of
        // those types.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        levelTitle = ((TextView) hasViews.internalFindViewById(R.id.levelTitle));
        levelName = ((TextView) hasViews.internalFindViewById(R.id.levelName));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        afterLine = hasViews.internalFindViewById(R.id.afterLine);
        beforeLine = hasViews.internalFindViewById(R.id.beforeLine);
        star1 = ((ImageView) hasViews.internalFindViewById(R.id.star1));
        levelPoint = ((TextView) hasViews.internalFindViewById(R.id.levelPoint));
        starsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.starsContainer));
        currentLevelContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.currentLevelContainer));
        overlayLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.overlayLayout));
        levelCode = ((TextView) hasViews.internalFindViewById(R.id.levelCode));
        divider = hasViews.internalFindViewById(R.id.divider);
    }

}
