/*
 * Concrete Checker whose constructors inject the application and refresh its locale, and whose
 * onFinishInflate inflates layout_checker into the view once, binds every field by id and calls
 * init(). The static build methods call onFinishInflate themselves for views created in code,
 * while views inflated from XML get that call from the framework. enableSkip is rerouted through
 * UiThreadExecutor so the base logic runs on the UI thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Checker_ extends Checker
        implements HasViews, OnViewChangedListener {

    /**
     * build() calls onFinishInflate and the framework can call it too, so this flag lets the
     * layout be added only on the first call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view's listener, so notifyViewChanged binds this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Checker_(Context context) {
        super(context);
        init_();
    }

    public Checker_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Checker_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static Checker build(Context context) {
        Checker_ instance = new Checker_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Checker build(Context context, AttributeSet attrs) {
        Checker_ instance = new Checker_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Checker build(Context context, AttributeSet attrs, int defStyle) {
        Checker_ instance = new Checker_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes the private notifier current just long enough for registerOnViewChangedListener to
        // land on it, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = XeropanApplication_.getInstance();
        // Runs before any view exists, so the locale is already refreshed when init() reads string
        // resources.
        initLanguage();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void enableSkip(final OnClickListener skipClickListener) {
        // Posts the base enableSkip with an empty id and zero delay, so a caller on another thread
        // doesn't touch the views directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Checker_.super.enableSkip(skipClickListener);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view itself, so the layout's views become its children and
            // findViewById can reach them.
            inflate(getContext(), R.layout.layout_checker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field must be bound before init() at the end, because init() writes to nextText.
        nextContainer = (LinearLayout) hasViews.internalFindViewById(R.id.nextContainer);
        next = (LinearLayout) hasViews.internalFindViewById(R.id.next);
        check = (LinearLayout) hasViews.internalFindViewById(R.id.check);
        nextText = (TextSwitcher) hasViews.internalFindViewById(R.id.nextText);
        translationIcon = (ImageView) hasViews.internalFindViewById(R.id.translationIcon);
        translation = (LinearLayout) hasViews.internalFindViewById(R.id.translation);
        checkText = (TextView) hasViews.internalFindViewById(R.id.checkText);
        skipTest = (LinearLayout) hasViews.internalFindViewById(R.id.skipTest);
        skipText = (TextView) hasViews.internalFindViewById(R.id.skipText);
        init();
    }
}
