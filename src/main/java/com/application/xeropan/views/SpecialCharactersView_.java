/*
 * A subclass that inflates view_special_characters into itself and assigns charactersContainer and
 * uppercaseIcon by id. Each constructor registers the instance with a notifier of its own. A build
 * method, or the XML inflater, then calls onFinishInflate, which inflates once and fires that
 * notifier so onViewChanged can look the children up. Only after that are the fields non-null, so
 * bind must come after build or XML inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_special_characters and binds its views; the keys are added by bind.
 */
public final class SpecialCharactersView_
    extends SpecialCharactersView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stays true for the life of the view, so any later onFinishInflate goes straight to the
     * superclass without adding the layout again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * One notifier per instance, so the lookup in onViewChanged runs for this view only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SpecialCharactersView_(Context context) {
        super(context);
        init_();
    }

    public SpecialCharactersView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SpecialCharactersView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use these instead of the bare constructors in code, since a constructor alone leaves the
     * view empty until onFinishInflate runs.
     */
    public static SpecialCharactersView build(Context context) {
        SpecialCharactersView_ instance = new SpecialCharactersView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SpecialCharactersView build(Context context, AttributeSet attrs) {
        SpecialCharactersView_ instance = new SpecialCharactersView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SpecialCharactersView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SpecialCharactersView_ instance = new SpecialCharactersView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This instance's notifier is made current just long enough to register the listener; the
        // previous one is then restored, so views built meanwhile do not register with it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own hierarchy, which the inflate call has just filled.
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_special_characters, this);
            // Fired after inflating, so the ids already exist when onViewChanged looks them up.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        charactersContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.charactersContainer));
        uppercaseIcon = ((ImageView) hasViews.internalFindViewById(R.id.uppercaseIcon));
    }

}
