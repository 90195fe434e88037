/*
 * Wires the classroom row view. Each constructor registers this instance as a listener on its own
 * notifier. onFinishInflate inflates item_classroom into the view once and then fires that
 * notifier, and onViewChanged assigns every view field by id lookup. The static build methods
 * construct an instance and call onFinishInflate directly. This way rows created in code are
 * inflated and wired before bind is called, just like rows the framework inflates from XML.
 */
package com.application.xeropan.classroom.classroom_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.UsersPresenterView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassRoomListItemView_ extends ClassRoomListItemView implements
        HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once on the same
     * instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this instance's listener, so notifying it wires this view and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassRoomListItemView_(Context context) {
        super(context);
        init_();
    }

    public ClassRoomListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassRoomListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is required: without it the fields stay null and bind would
     * fail.
     */
    public static ClassRoomListItemView build(Context context) {
        ClassRoomListItemView_ instance = new ClassRoomListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassRoomListItemView build(Context context, AttributeSet attrs) {
        ClassRoomListItemView_ instance = new ClassRoomListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassRoomListItemView build(Context context, AttributeSet attrs, int defStyle) {
        ClassRoomListItemView_ instance = new ClassRoomListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The previous global notifier is swapped out only while registering and then restored, so
        // registrations made by surrounding code are not redirected to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up ids within this view's own children, which exist only after inflate has run.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.item_classroom, this);
            // Fired after inflating so every id lookup in onViewChanged finds its child.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the element type in item_classroom; a mismatch throws
        // ClassCastException during inflation.
        contentRoot = (RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        subTitle = (TextView) hasViews.internalFindViewById(R.id.subTitle);
        assignmentsLabel = (TextView) hasViews.internalFindViewById(R.id.assignmentsLabel);
        navigateToClassButton = (ConstraintLayout) hasViews.internalFindViewById(R.id.navigateToClassButton);
        titleShimmer = hasViews.internalFindViewById(R.id.titleShimmer);
        subTitleShimmer = hasViews.internalFindViewById(R.id.subTitleShimmer);
        assingmentsShimmer = hasViews.internalFindViewById(R.id.assingmentsShimmer);
        badge = (ImageView) hasViews.internalFindViewById(R.id.badge);
        usersPresenterView = (UsersPresenterView) hasViews.internalFindViewById(R.id.usersPresenterView);
        languageFlag = (ImageView) hasViews.internalFindViewById(R.id.languageFlag);
    }

}
