/*
 * Concrete subclass that inflates the language item layout into itself and fills the base class's
 * view fields. Each constructor registers the instance with its own OnViewChangedNotifier. The
 * first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to
 * look up each child by id and then run init. The static build methods construct the view and call
 * onFinishInflate at once, so a view created in Java has its fields set before bind is used.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.adapters.SelectableLanguageListAdapter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectableLanguageItemView_
    extends SelectableLanguageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once,
     * once by build and possibly again by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers only this view on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectableLanguageItemView_(Context context) {
        super(context);
        init_();
    }

    public SelectableLanguageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SelectableLanguageItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SelectableLanguageItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Passes the interactor up so init can attach the click listener once the views are found.
     */
    public SelectableLanguageItemView_(Context context, SelectableLanguageListAdapter.SelectableLanguageInteractor interactor) {
        super(context, interactor);
        init_();
    }

    /**
     * A view created in code is not inflated by the framework, so build calls onFinishInflate
     * itself. Without that call every child field stays null.
     */
    public static SelectableLanguageItemView build(Context context) {
        SelectableLanguageItemView_ instance = new SelectableLanguageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectableLanguageItemView build(Context context, AttributeSet attrs) {
        SelectableLanguageItemView_ instance = new SelectableLanguageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectableLanguageItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SelectableLanguageItemView_ instance = new SelectableLanguageItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectableLanguageItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SelectableLanguageItemView_ instance = new SelectableLanguageItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectableLanguageItemView build(Context context, SelectableLanguageListAdapter.SelectableLanguageInteractor interactor) {
        SelectableLanguageItemView_ instance = new SelectableLanguageItemView_(context, interactor);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current so registration attaches to it, then restores the
        // previous notifier so other views being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; the real type check happens where onViewChanged casts the
        // result.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's content under this FrameLayout. The lookups that follow depend on
            // this having happened first.
            FrameLayout.inflate(getContext(), R.layout.view_selectable_language_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        languageSelectorRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.languageSelectorRoot));
        languageImage = ((ImageView) hasViews.internalFindViewById(R.id.languageImage));
        languageText = ((TextView) hasViews.internalFindViewById(R.id.languageText));
        collectedStarsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.collectedStarsContainer));
        collectedStars = ((TextView) hasViews.internalFindViewById(R.id.collectedStars));
        // init runs only after all five fields are assigned, because it uses languageSelectorRoot.
        init();
    }

}
