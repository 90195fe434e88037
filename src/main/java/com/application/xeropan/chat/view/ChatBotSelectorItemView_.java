/*
 * Inflates view_chat_bot_selector into itself and fills in the image and name fields. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout once and notifies that notifier, which calls onViewChanged to look up the
 * child views. onFinishInflate is run either by a build factory or by the framework after XML
 * inflation. Creating the view with a plain constructor leaves the fields null until
 * onFinishInflate runs, so code should go through build.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatBotSelectorItemView_ extends ChatBotSelectorItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatBotSelectorItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatBotSelectorItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatBotSelectorItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The shared static notifier is swapped for this instance's notifier so the registration
        // lands there. The previous notifier is then restored, so whatever was being set up around
        // this view keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChatBotSelectorItemView build(Context context) {
        ChatBotSelectorItemView_ instance = new ChatBotSelectorItemView_(context);
        // Calling onFinishInflate here does the inflation and field lookup that XML inflation
        // would otherwise trigger. The returned view is ready for bind.
        instance.onFinishInflate();
        return instance;
    }

    public static ChatBotSelectorItemView build(Context context, AttributeSet attrs) {
        ChatBotSelectorItemView_ instance = new ChatBotSelectorItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatBotSelectorItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatBotSelectorItemView_ instance = new ChatBotSelectorItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a repeated call skip inflation, so the layout's children are never added
        // twice. The super call still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_bot_selector, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's ids are declared with these widget types; a different type
        // fails here with ClassCastException.
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
    }

}
