/*
 * A concrete subclass of `LearnedLanguageView` that performs the setup the annotations describe.
 * Every constructor calls `init_`, which registers this instance as a listener on its own notifier
 * and injects the application object. The layout is added in `onFinishInflate`, which notifies the
 * notifier. That leads to `onViewChanged`, which assigns the child view fields and attaches click
 * listeners calling `onChangeLanguageClick`. Until `onFinishInflate` has run, the view fields are
 * null. This is why the static `build` methods call it right after construction.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnedLanguageView_
        extends LearnedLanguageView
        implements HasViews, OnViewChangedListener {

    /**
     * `onFinishInflate` can be reached both from `build` and from the framework after XML
     * inflation, so this flag keeps the layout from being added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public LearnedLanguageView_(Context context) {
        super(context);
        init_();
    }

    public LearnedLanguageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LearnedLanguageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LearnedLanguageView_(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views made with `new` never get `onFinishInflate` from the framework, so each `build` calls
     * it to inflate and wire the children before returning.
     */
    public static LearnedLanguageView build(Context context) {
        LearnedLanguageView_ instance = new LearnedLanguageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LearnedLanguageView build(Context context, AttributeSet attrs) {
        LearnedLanguageView_ instance = new LearnedLanguageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LearnedLanguageView build(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        LearnedLanguageView_ instance =
                new LearnedLanguageView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static LearnedLanguageView build(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        LearnedLanguageView_ instance =
                new LearnedLanguageView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The listener registration is static, so this instance's notifier is made current just long
     * enough to register on it. The previous notifier is then restored, so any outer view still
     * being built keeps its own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This fills the `@App` field before any click or bind can use it.
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * `onViewChanged` finds children through this `HasViews` hook, which here is simply
     * `findViewById` on this view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With `this` as root, the layout's views become children of this `FrameLayout`
            // instead of a separate hierarchy.
            FrameLayout.inflate(getContext(), R.layout.view_learned_language, this);
            // This runs `onViewChanged(this)`, because `init_` registered this view on the
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback still runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // `findViewById` returns null for an id missing from the layout, leaving the field null.
        collectedStarsByLanguage = hasViews.internalFindViewById(R.id.collectedStarsByLanguage);
        learnedLanguageImage = hasViews.internalFindViewById(R.id.learnedLanguageImage);
        learnedLanguage = hasViews.internalFindViewById(R.id.learnedLanguage);
        View view_learnedLanguageButtonLayout =
                hasViews.internalFindViewById(R.id.learnedLanguageButtonLayout);
        // The null check means a layout without this id just gets no listener, instead of failing.
        if (view_learnedLanguageButtonLayout != null) {
            view_learnedLanguageButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LearnedLanguageView_.this.onChangeLanguageClick();
                }
            });
        }
        // The image was already looked up above, so the field is reused rather than searched
        // again.
        View view_learnedLanguageImage = learnedLanguageImage;
        if (view_learnedLanguageImage != null) {
            view_learnedLanguageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LearnedLanguageView_.this.onChangeLanguageClick();
                }
            });
        }
    }
}
