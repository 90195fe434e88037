/*
 * Concrete subclass of ChatTranslatedWordView that inflates view_chat_translated_word into itself
 * and binds translatedWord. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and then has the notifier call
 * onViewChanged, which assigns the TextView and calls init. Text bound between construction and
 * inflation is kept and rendered at that point.
 */
package com.application.xeropan.views;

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
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate, for example from the framework after build, from inflating
     * the layout again.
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

    /**
     * Returns a view whose children are already inflated, so bind renders at once instead of only
     * storing the text.
     */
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
     * The instance's notifier is made current only for the register call. The previous one is put
     * back, so this registration does not leak into other views.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Inflation and child binding run at most once. super.onFinishInflate runs on every call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_translated_word, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The TextView is assigned before init runs, because init may call bind, which writes to
     * translatedWord.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        translatedWord = (TextView) hasViews.internalFindViewById(R.id.translatedWord);
        init();
    }
}
