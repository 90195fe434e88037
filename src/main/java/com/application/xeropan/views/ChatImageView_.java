/*
 * Concrete subclass of ChatImageView that inflates view_chat_image into itself and binds its child
 * views. Inflation happens once, in onFinishInflate, which the build factories call right after
 * construction. The OnViewChangedNotifier then calls onViewChanged, which assigns root,
 * attachmentImage and loadingImage by id, attaches the click listener to root and finally calls
 * the @AfterViews init method.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatImageView_
        extends ChatImageView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that later calls from the framework do not inflate the
     * layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatImageView_(Context context) {
        super(context);
        init_();
    }

    public ChatImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatImageView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChatImageView build(Context context) {
        ChatImageView_ instance = new ChatImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatImageView build(Context context, AttributeSet attrs) {
        ChatImageView_ instance = new ChatImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatImageView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatImageView_ instance = new ChatImageView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The static register call attaches to whichever notifier is current. The instance's own
     * notifier is therefore swapped in for the call and the previous one restored afterward.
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
     * Inflating adds the layout's children under this view. The notifier then runs onViewChanged
     * before super.onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs after inflation. The click listener is attached only when a root view exists in the
     * layout, and init runs last, so it can use every bound child.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        attachmentImage = (ImageView) hasViews.internalFindViewById(R.id.attachmentImage);
        loadingImage = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.loadingImage);
        if (root!=null) {
            root.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    imageClicked();
                }
            });
        }
        init();
    }
}
