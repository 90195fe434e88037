/*
 * Subclasses UxDialogSimpleItemView so that it inflates the view_ux_dialog_simple_item layout into
 * itself and assigns the textView and icon fields from it. Construction only registers the
 * instance with its private notifier. The layout is inflated and the fields are set later, in
 * onFinishInflate, which the static build methods call before returning and which the framework
 * calls after XML inflation. Calling bind before that point meets null fields.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxDialogSimpleItemView_
    extends UxDialogSimpleItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so any later call skips inflation and keeps a single
     * set of children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UxDialogSimpleItemView_(Context context) {
        super(context);
        init_();
    }

    public UxDialogSimpleItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UxDialogSimpleItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UxDialogSimpleItemView_(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        super(context, attrs, defStyleRes, defStyleAttr);
        init_();
    }

    public static UxDialogSimpleItemView build(Context context) {
        UxDialogSimpleItemView_ instance = new UxDialogSimpleItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogSimpleItemView build(Context context, AttributeSet attrs) {
        UxDialogSimpleItemView_ instance = new UxDialogSimpleItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogSimpleItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UxDialogSimpleItemView_ instance = new UxDialogSimpleItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogSimpleItemView build(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        UxDialogSimpleItemView_ instance = new UxDialogSimpleItemView_(context, attrs, defStyleRes, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily installs this view's notifier as the static current one so the registration
        // below is recorded on it, then puts the earlier notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Casts to whatever type the caller expects; the result is null when no child has the id.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's views as children of this RelativeLayout; notifying before this
            // line would make the lookups in onViewChanged return null.
            inflate(getContext(), R.layout.view_ux_dialog_simple_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs every time, whether or not this call inflated the layout.
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Both fields are replaced on every notification; a child of the wrong type throws
        // ClassCastException here.
        textView = ((TextView) hasViews.internalFindViewById(R.id.textView));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
    }

}
