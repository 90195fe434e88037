/*
 * Concrete view for the annotated footer, which inflates its layout and looks up its button. Each
 * constructor registers this view with a private notifier. onFinishInflate inflates once and fires
 * that notifier, and onViewChanged then assigns the button field. Create instances through build()
 * or from layout XML so that inflation runs.
 */
package com.application.xeropan.classroom.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassRoomListFooterButtonView_
        extends ClassRoomListFooterButtonView
        implements HasViews, OnViewChangedListener
{

    /**
     * Private to this view, so only this view's listener is notified.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards onFinishInflate so the layout is inflated once, even if the method is called again.
     */
    private boolean alreadyInflated_ = false;

    public ClassRoomListFooterButtonView_(Context context) {
        super(context);
        init_();
    }

    public ClassRoomListFooterButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassRoomListFooterButtonView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code gets no such callback from an
     * inflater.
     */
    public static ClassRoomListFooterButtonView build(Context context) {
        ClassRoomListFooterButtonView_ instance = new ClassRoomListFooterButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassRoomListFooterButtonView build(Context context, AttributeSet attrs) {
        ClassRoomListFooterButtonView_ instance = new ClassRoomListFooterButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassRoomListFooterButtonView build(Context context, AttributeSet attrs, int defStyle) {
        ClassRoomListFooterButtonView_ instance = new ClassRoomListFooterButtonView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier current just long enough to register this view, then restores the
     * previous one so other registrations are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.item_classroom_button, this);
            // Runs after inflation so the button is among the new children when it is looked up.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
            "unchecked", "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Called by the notifier after inflation; the cast fails if the view with this id is not a
     * UxMainButtonView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        joinToClassroomButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.joinToClassroomButton));
    }
}
