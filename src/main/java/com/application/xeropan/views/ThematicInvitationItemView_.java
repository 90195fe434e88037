/*
 * Subclass of ThematicInvitationItemView that inflates view_thematic_invitation_item into itself
 * on the first onFinishInflate and then fills the five @ViewById fields by id. Each constructor
 * registers the instance on its own notifier; onFinishInflate inflates the layout and fires the
 * notifier, which calls onViewChanged. The four build factories, one per constructor, return views
 * made in code already inflated and bound.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThematicInvitationItemView_
    extends ThematicInvitationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so any later call does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThematicInvitationItemView_(Context context) {
        super(context);
        init_();
    }

    public ThematicInvitationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThematicInvitationItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The four-argument form maps to the FrameLayout constructor that also takes a default style
     * resource.
     */
    public ThematicInvitationItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ThematicInvitationItemView build(Context context) {
        ThematicInvitationItemView_ instance = new ThematicInvitationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ThematicInvitationItemView build(Context context, AttributeSet attrs) {
        ThematicInvitationItemView_ instance = new ThematicInvitationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ThematicInvitationItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ThematicInvitationItemView_ instance = new ThematicInvitationItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Calling onFinishInflate here binds the fields before the view is returned, since a view made
     * with new is not given that call by the framework.
     */
    public static ThematicInvitationItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ThematicInvitationItemView_ instance = new ThematicInvitationItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public 

    <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type comes from the caller's assignment, so a view of another
        // class fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_thematic_invitation_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        invitationTitle = ((TextView) hasViews.internalFindViewById(R.id.invitationTitle));
        invitationDescription = ((TextView) hasViews.internalFindViewById(R.id.invitationDescription));
        invitationIcon = ((ImageView) hasViews.internalFindViewById(R.id.invitationIcon));
        // An id absent from the layout leaves its field null; bind and onInviteClicked test title
        // and cardRoot for that.
        cardRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardRoot));
    }

}
