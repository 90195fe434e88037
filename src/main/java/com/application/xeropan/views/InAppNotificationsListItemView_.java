/*
 * Concrete subclass that inflates the notification row layout into itself and assigns the parent's
 * annotated view fields. Each constructor registers this object with its own private notifier.
 * build then calls onFinishInflate, which inflates the layout once and fires the notifier, so
 * onViewChanged looks up every child and finally calls init. Creating the view through a
 * constructor alone leaves the children uninflated and the fields null until onFinishInflate runs.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InAppNotificationsListItemView_
    extends InAppNotificationsListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose listener is this view, so that firing it fills only this view's
     * fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps inflation to one time, since onFinishInflate can run both from build and from the
     * framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    public InAppNotificationsListItemView_(Context context) {
        super(context);
        init_();
    }

    public InAppNotificationsListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InAppNotificationsListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creates the view and inflates it at once; code that needs a ready row should use this and
     * not the constructor.
     */
    public static InAppNotificationsListItemView build(Context context) {
        InAppNotificationsListItemView_ instance = new InAppNotificationsListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InAppNotificationsListItemView build(Context context, AttributeSet attrs) {
        InAppNotificationsListItemView_ instance = new InAppNotificationsListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InAppNotificationsListItemView build(Context context, AttributeSet attrs, int defStyle) {
        InAppNotificationsListItemView_ instance = new InAppNotificationsListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier into the static slot so that the static register call
        // attaches the listener to it. It then puts the previous notifier back so other views
        // under construction are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type has to match the view type declared in the
        // layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_in_app_notification_list_item, this);
            // Fires onViewChanged after the children exist, which assigns the fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        notificationIcon = ((CircleImageView) hasViews.internalFindViewById(R.id.notificationIcon));
        notificationText = ((TextView) hasViews.internalFindViewById(R.id.notificationText));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.dateText));
        loadingView = ((CircularProgressView) hasViews.internalFindViewById(R.id.loadingView));
        divider = hasViews.internalFindViewById(R.id.divider);
        // Called last so init sees every field already assigned.
        init();
    }

}
