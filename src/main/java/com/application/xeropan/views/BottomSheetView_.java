/*
 * Inflates R.layout.view_bottom_sheet into a BottomSheetView, binds recyclerView and then runs the
 * inherited init to set up the menu list. Constructors register the view with its own
 * OnViewChangedNotifier, and onFinishInflate inflates once and fires it, which leads to
 * onViewChanged. The build methods call onFinishInflate themselves for views made in code, so the
 * list is ready when they return.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetView_
    extends BottomSheetView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and from rerunning init.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetView_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BottomSheetView build(Context context) {
        BottomSheetView_ instance = new BottomSheetView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetView build(Context context, AttributeSet attrs) {
        BottomSheetView_ instance = new BottomSheetView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetView build(Context context, AttributeSet attrs, int defStyle) {
        BottomSheetView_ instance = new BottomSheetView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to this view's own notifier, and the notifier that was current before
        // is put back afterwards.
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
            inflate(getContext(), R.layout.view_bottom_sheet, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // init is called only after recyclerView is assigned, because it sets the layout manager
        // and adapter on that view.
        init();
    }

}
