/*
 * Builds the level-jump pop-up view. Each constructor sets up the sales flow manager and registers
 * the instance for view-binding callbacks. The first onFinishInflate inflates the layout into the
 * view and fires the notifier, which calls onViewChanged; that method looks up the child views by
 * id, stores them in the inherited fields and then calls init(). The static build methods
 * construct an instance and call onFinishInflate themselves, so views created from code go through
 * the same construct, inflate, bind, init order as views inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.shop.logic.SalesFlowManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelJumpNoTestPopUpView_
    extends LevelJumpNoTestPopUpView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and bound only once, even if
     * onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelJumpNoTestPopUpView_(Context context) {
        super(context);
        init_();
    }

    public LevelJumpNoTestPopUpView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelJumpNoTestPopUpView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because no XML inflater will call it for a view created in
     * code.
     */
    public static LevelJumpNoTestPopUpView build(Context context) {
        LevelJumpNoTestPopUpView_ instance = new LevelJumpNoTestPopUpView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelJumpNoTestPopUpView build(Context context, AttributeSet attrs) {
        LevelJumpNoTestPopUpView_ instance = new LevelJumpNoTestPopUpView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelJumpNoTestPopUpView build(Context context, AttributeSet attrs, int defStyle) {
        LevelJumpNoTestPopUpView_ instance = new LevelJumpNoTestPopUpView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The static register call adds the listener to whichever notifier is current, so this
     * instance's notifier is swapped in first and the previous one is restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before any inflation, so the manager is already set when init() runs from
        // onViewChanged.
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) super.findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // The framework calls onFinishInflate after XML inflation, and build also calls it, so
        // this flag keeps the layout from being inflated twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_level_jump_no_test, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        moreInfoButton = hasViews.internalFindViewById(R.id.moreInfoButton);
        root = hasViews.internalFindViewById(R.id.root);
        cancelButtonTitle = ((TextView) hasViews.internalFindViewById(R.id.cancelButtonTitle));
        buttonInfoLabelContainer = hasViews.internalFindViewById(R.id.buttonInfoLabelContainer);
        buttonInfoLabelText = ((TextView) hasViews.internalFindViewById(R.id.buttonInfoLabelText));
        discountContainer = hasViews.internalFindViewById(R.id.discountContainer);
        discountLabel = ((TextView) hasViews.internalFindViewById(R.id.discountLabel));
        // Called last, so init() sees every view field already assigned.
        init();
    }

}
