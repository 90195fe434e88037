/*
 * Builds a bottom-sheet row by inflating R.layout.view_bottom_sheet_item into this view and
 * copying its child views into the fields inherited from BottomSheetItemView. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once and fires that notifier, and onViewChanged then looks up each child by id. The static build
 * methods run the same sequence for views made in code, calling onFinishInflate themselves because
 * no layout inflater does it for them.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetItemView_
    extends BottomSheetItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if both build and
     * the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetItemView_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public BottomSheetItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate before returning, so the children exist and the fields are set when
     * the caller gets the view.
     */
    public static BottomSheetItemView build(Context context) {
        BottomSheetItemView_ instance = new BottomSheetItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetItemView build(Context context, AttributeSet attrs) {
        BottomSheetItemView_ instance = new BottomSheetItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetItemView build(Context context, AttributeSet attrs, int defStyle) {
        BottomSheetItemView_ instance = new BottomSheetItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BottomSheetItemView_ instance = new BottomSheetItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register this view as
        // its listener, then restores the previous notifier so an outer view being set up keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bottom_sheet_item, this);
            // Runs onViewChanged on this view, so the fields are assigned only after the children
            // have been added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type. A child of another type throws
        // ClassCastException, and a missing id leaves the field null.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        text = ((AutofitTextView) hasViews.internalFindViewById(R.id.text));
        coinContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.coinContainer));
        coinValue = ((TextView) hasViews.internalFindViewById(R.id.coinValue));
        selectedIcon = ((ImageView) hasViews.internalFindViewById(R.id.selectedIcon));
        notificationIndicator = ((FrameLayout) hasViews.internalFindViewById(R.id.notificationIndicator));
    }

}
