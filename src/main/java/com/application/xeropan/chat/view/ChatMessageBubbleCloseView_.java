/*
 * Inflates view_chat_message_bubble_close into itself, fills in the seven view fields and connects
 * the cta1 and cta2 click listeners. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate, called by a build factory or by the framework after XML
 * inflation, inflates the layout once and notifies that notifier. The notifier then calls
 * onViewChanged, which looks up the children and attaches the listeners. The listeners forward to
 * cta1Click and cta2Click, which send the ChatBotCTAEvent values. Until onFinishInflate has run,
 * the fields are null and the buttons do nothing.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatMessageBubbleCloseView_ extends ChatMessageBubbleCloseView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatMessageBubbleCloseView_(Context context) {
        super(context);
        init_();
    }

    public ChatMessageBubbleCloseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatMessageBubbleCloseView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The global notifier is swapped for this instance's notifier just long enough to register
        // this view, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChatMessageBubbleCloseView build(Context context) {
        ChatMessageBubbleCloseView_ instance = new ChatMessageBubbleCloseView_(context);
        // Inflation and listener wiring happen here, so the returned view is ready for bind.
        instance.onFinishInflate();
        return instance;
    }

    public static ChatMessageBubbleCloseView build(Context context, AttributeSet attrs) {
        ChatMessageBubbleCloseView_ instance = new ChatMessageBubbleCloseView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatMessageBubbleCloseView build(Context context, AttributeSet attrs, int defStyle) {
        ChatMessageBubbleCloseView_ instance = new ChatMessageBubbleCloseView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to the first call, so children and click listeners are created
        // only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_message_bubble_close, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageText = (TextView) hasViews.internalFindViewById(R.id.messageText);
        // root must be declared as ChatBubbleRelativeLayout in the layout; that type is what caps
        // the bubble width when it is measured.
        root = (ChatBubbleRelativeLayout) hasViews.internalFindViewById(R.id.root);
        messageContainer = (LinearLayout) hasViews.internalFindViewById(R.id.messageContainer);
        cta1Text = (TextView) hasViews.internalFindViewById(R.id.cta1Text);
        cta2Text = (TextView) hasViews.internalFindViewById(R.id.cta2Text);
        cta1 = (RelativeLayout) hasViews.internalFindViewById(R.id.cta1);
        cta2 = (RelativeLayout) hasViews.internalFindViewById(R.id.cta2);
        // A missing cta1 or cta2 in the layout skips its listener instead of failing. Each
        // listener calls the parent's handler method, so the click logic stays in
        // ChatMessageBubbleCloseView.
        if (cta1 != null) {
            cta1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessageBubbleCloseView_.this.cta1Click();
                }
            });
        }
        if (cta2 != null) {
            cta2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessageBubbleCloseView_.this.cta2Click();
                }
            });
        }
    }

}
