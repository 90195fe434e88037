/*
 * Makes NewChatMessageItemView usable by supplying its manager, its views and UI-thread dispatch.
 * Constructors call init_, which sets chatBotManager before any inflation. onFinishInflate
 * inflates view_chat_message_item once, and the notifier then calls onViewChanged to fill the view
 * fields that bind relies on. addMessageView(view, notify) is overridden to run its superclass
 * body through UiThreadExecutor, so the Handler runnables queued by bind add bubbles on the main
 * thread. bind must only be called after onFinishInflate, which the build factories ensure.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatBotManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewChatMessageItemView_ extends NewChatMessageItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflate, and with it a duplicate child tree, when onFinishInflate is
     * reached both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewChatMessageItemView_(Context context) {
        super(context);
        init_();
    }

    public NewChatMessageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewChatMessageItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate because a view made in code never receives it from the framework;
     * without it, bind would find messageWrapper and the other fields null.
     */
    public static NewChatMessageItemView build(Context context) {
        NewChatMessageItemView_ instance = new NewChatMessageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NewChatMessageItemView build(Context context, AttributeSet attrs) {
        NewChatMessageItemView_ instance = new NewChatMessageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewChatMessageItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewChatMessageItemView_ instance = new NewChatMessageItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers the listener on this instance's own notifier, swapped in and then restored, and
     * fetches the ChatBotManager instance for this context, so chatBotManager is set before bind
     * can run.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        chatBotManager = ChatBotManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Hands the superclass call to UiThreadExecutor with no delay and an empty id, so bubble
     * insertion and its events happen on the main thread whichever thread calls this.
     */
    @Override
    void addMessageView(final ChatMessageBubbleView view, final boolean notifyListeners) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewChatMessageItemView_.super.addMessageView(view, notifyListeners);
            }
        }, 0L);

    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_message_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();

    }

    /**
     * Each field is null if the inflated layout has no view with that id; bind dereferences them
     * without checks.
     */
    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        profileImage = ((ProfileImageView) hasViews.internalFindViewById(R.id.profileImage));
        messageWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.messageWrapper));
        star1 = ((ImageView) hasViews.internalFindViewById(R.id.star1));
        star2 = ((ImageView) hasViews.internalFindViewById(R.id.star2));
        star3 = ((ImageView) hasViews.internalFindViewById(R.id.star3));
        goalGroupText = ((TextView) hasViews.internalFindViewById(R.id.goalGroupText));
        goalGroupContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.goalGroupContainer));
        goodAnswerContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.goodAnswerContainer));
    }

}
