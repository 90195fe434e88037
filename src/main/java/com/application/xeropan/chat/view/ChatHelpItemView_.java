/*
 * Inflates view_chat_help_item into itself, fills in the five view fields and supplies the
 * toastHelper bean that bind relies on. Each constructor registers the instance with a
 * per-instance OnViewChangedNotifier and injects toastHelper. onFinishInflate, run by build or by
 * the framework after XML inflation, inflates the layout once and notifies that notifier. The
 * notifier then calls onViewChanged to look up the children. Until that has happened the view
 * fields are null and bind cannot be used.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.ToastHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatHelpItemView_ extends ChatHelpItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatHelpItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatHelpItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatHelpItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The static notifier is temporarily replaced so the registration below goes to this
        // instance's notifier. The previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // toastHelper is obtained during construction, before any bind, because bind calls
        // setTextViewHTML on it.
        toastHelper = ToastHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChatHelpItemView build(Context context) {
        ChatHelpItemView_ instance = new ChatHelpItemView_(context);
        // Running onFinishInflate at once means the returned view already has its children and
        // fields set.
        instance.onFinishInflate();
        return instance;
    }

    public static ChatHelpItemView build(Context context, AttributeSet attrs) {
        ChatHelpItemView_ instance = new ChatHelpItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatHelpItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatHelpItemView_ instance = new ChatHelpItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarding with the flag keeps a later onFinishInflate call from inflating the layout and
        // adding the children a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_help_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is cast to the type the field expects; the layout must declare matching widget
        // types or the cast throws.
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        background = (RelativeLayout) hasViews.internalFindViewById(R.id.background);
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        helpSendButton = (ImageView) hasViews.internalFindViewById(R.id.helpSendButton);
        separator = (View) hasViews.internalFindViewById(R.id.separator);
    }

}
