/*
 * Concrete subclass that inflates view_chat_message_bubble into itself, copies each child view
 * into the parent's fields, supplies toastHelper and wires the image click to openImage. Each
 * constructor runs init_, which registers this object with its own OnViewChangedNotifier and sets
 * toastHelper before any view exists. onFinishInflate inflates the layout and notifies that
 * notifier, which calls onViewChanged. build creates an instance in code and calls onFinishInflate
 * itself, so the views are ready when it returns.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.ToastHelper_;
import com.application.xeropan.views.ChatImageView;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatMessageBubbleView_
    extends ChatMessageBubbleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatMessageBubbleView_(Context context) {
        super(context);
        init_();
    }

    public ChatMessageBubbleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatMessageBubbleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChatMessageBubbleView build(Context context) {
        ChatMessageBubbleView_ instance = new ChatMessageBubbleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatMessageBubbleView build(Context context, AttributeSet attrs) {
        ChatMessageBubbleView_ instance = new ChatMessageBubbleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatMessageBubbleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatMessageBubbleView_ instance = new ChatMessageBubbleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to this view's own notifier, and the notifier that was active before
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        toastHelper = ToastHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_message_bubble, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs after the children are looked up, whether or not
        // inflation happened on this call.
        super.onFinishInflate();
    }

    /**
     * Until this runs, every view field is null; the click listener is attached only if
     * chatImageView is found in the layout.
     */
    public void onViewChanged(HasViews hasViews) {
        messageText = hasViews.internalFindViewById(R.id.messageText);
        dotProgressBar = hasViews.internalFindViewById(R.id.dot_progress_bar);
        root = hasViews.internalFindViewById(R.id.root);
        messageContainer = hasViews.internalFindViewById(R.id.messageContainer);
        chatImageView = hasViews.internalFindViewById(R.id.chatImageView);
        badge = hasViews.internalFindViewById(R.id.badge);
        audioIcon = hasViews.internalFindViewById(R.id.audioIcon);
        View view_chatImageView = chatImageView;
        if (view_chatImageView != null) {
            view_chatImageView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ChatMessageBubbleView_.this.openImage();
                }

            });
        }
    }

}
