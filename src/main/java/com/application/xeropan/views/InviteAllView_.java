/*
 * Subclass of InviteAllView that inflates view_invite_all into itself, assigns the child views
 * found by id to the parent's fields, sends clicks on the close container to closeInfo, and then
 * calls the parent's init. Each constructor registers the instance as the listener of its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged. The static build methods construct an instance and call onFinishInflate
 * themselves, so a view made in code ends up in the same state as one inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteAllView_
        extends InviteAllView
        implements HasViews, OnViewChangedListener {

    /**
     * Limits inflation to once per instance, so a second onFinishInflate call neither adds a
     * duplicate set of children nor reassigns the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InviteAllView_(Context context) {
        super(context);
        init_();
    }

    public InviteAllView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InviteAllView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public InviteAllView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static InviteAllView build(Context context) {
        InviteAllView_ instance = new InviteAllView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteAllView build(Context context, AttributeSet attrs) {
        InviteAllView_ instance = new InviteAllView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteAllView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InviteAllView_ instance = new InviteAllView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteAllView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        InviteAllView_ instance = new InviteAllView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is made the static current one only for the registration call, and the
        // previous one is then put back, so this view is registered with its own notifier and not
        // with whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this view. The notify that follows must
            // come after it, because the lookups in onViewChanged search these children.
            inflate(getContext(), R.layout.view_invite_all, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = hasViews.internalFindViewById(R.id.root);
        inviteAll = hasViews.internalFindViewById(R.id.inviteAll);
        infoContainer = hasViews.internalFindViewById(R.id.infoContainer);
        description = hasViews.internalFindViewById(R.id.description);
        closeIcon = hasViews.internalFindViewById(R.id.closeIcon);
        // The close container is not kept in a field; it is only needed to attach the click
        // listener, and the null check skips that step when the layout has no such id.
        View view_closeIconContainer = hasViews.internalFindViewById(R.id.closeIconContainer);
        if (view_closeIconContainer!= null) {
            view_closeIconContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InviteAllView_.this.closeInfo();
                }
            });
        }
        // Called last so that the parent's init sees every field already assigned.
        init();
    }

}
