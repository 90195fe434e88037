/*
 * Concrete subclass that inflates view_chat_translated_word into itself and then runs the parent's
 * init. Each constructor runs init_, which registers this object with its own
 * OnViewChangedNotifier. onFinishInflate inflates once and notifies that notifier, which leads to
 * onViewChanged; there translatedWord is looked up before init replays any text stored by an
 * earlier bind. build calls onFinishInflate itself, so an instance made in code is ready when it
 * returns.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatTranslatedWordView_
    extends ChatTranslatedWordView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatTranslatedWordView_(Context context) {
        super(context);
        init_();
    }

    public ChatTranslatedWordView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatTranslatedWordView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ChatTranslatedWordView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ChatTranslatedWordView build(Context context) {
        ChatTranslatedWordView_ instance = new ChatTranslatedWordView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatTranslatedWordView build(Context context, AttributeSet attrs) {
        ChatTranslatedWordView_ instance = new ChatTranslatedWordView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatTranslatedWordView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatTranslatedWordView_ instance = new ChatTranslatedWordView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatTranslatedWordView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ChatTranslatedWordView_ instance = new ChatTranslatedWordView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registration goes to this view's own notifier, and the notifier that was active before is
     * put back afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Inflation and the view lookup happen before the parent's onFinishInflate.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_translated_word, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * init has to come after the lookup, because it may call setText on translatedWord.
     */
    public void onViewChanged(HasViews hasViews) {
        translatedWord = hasViews.internalFindViewById(R.id.translatedWord);
        init();
    }

}
