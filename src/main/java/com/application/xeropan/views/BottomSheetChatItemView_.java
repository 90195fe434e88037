/*
 * Subclass of BottomSheetChatItemView that inflates view_bottom_sheet_chat_item into itself. It
 * then finds label, root and divider, and calls init, which applies any bind made earlier. Each of
 * the three constructors registers the instance on its own OnViewChangedNotifier. onFinishInflate
 * inflates once and fires that notifier, which triggers onViewChanged. The build factories call
 * onFinishInflate themselves, so a built row is ready for bind as soon as it is returned.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetChatItemView_
    extends BottomSheetChatItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by onFinishInflate to run onViewChanged for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    public BottomSheetChatItemView_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetChatItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetChatItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly since no XML inflater does so for a row built in code.
     */
    public static BottomSheetChatItemView build(Context context) {
        BottomSheetChatItemView_ instance_ = new BottomSheetChatItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BottomSheetChatItemView build(Context context, AttributeSet attrs) {
        BottomSheetChatItemView_ instance_ = new BottomSheetChatItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BottomSheetChatItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomSheetChatItemView_ instance_ = new BottomSheetChatItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Makes this instance's notifier current only for the static registration, then restores the
     * previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // After the first call, later calls skip inflation and only run the superclass method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bottom_sheet_chat_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * All three fields are assigned before init, because init may call bind, which writes to them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        label = ((TextView) hasViews.internalFindViewById(R.id.label));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        divider = ((FrameLayout) hasViews.internalFindViewById(R.id.divider));
        init();
    }

}
