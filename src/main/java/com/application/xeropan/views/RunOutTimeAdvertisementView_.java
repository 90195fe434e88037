/*
 * Custom view that inflates the run-out-time advertisement layout into itself and binds its title,
 * description and remaining-time views before calling the parent's init(). Each constructor
 * registers the instance as a listener on its own notifier; inflation in onFinishInflate then
 * fires that notifier, which drives onViewChanged to look up the child views. The static build
 * methods construct the view and call onFinishInflate themselves, so code that creates it outside
 * XML gets a fully bound view.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunOutTimeAdvertisementView_
    extends RunOutTimeAdvertisementView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, because onFinishInflate can be called both by
     * build and by the framework when inflating from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RunOutTimeAdvertisementView_(Context context) {
        super(context);
        init_();
    }

    public RunOutTimeAdvertisementView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RunOutTimeAdvertisementView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public RunOutTimeAdvertisementView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static RunOutTimeAdvertisementView build(Context context) {
        RunOutTimeAdvertisementView_ instance = new RunOutTimeAdvertisementView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RunOutTimeAdvertisementView build(Context context, AttributeSet attrs) {
        RunOutTimeAdvertisementView_ instance = new RunOutTimeAdvertisementView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RunOutTimeAdvertisementView build(Context context, AttributeSet attrs, int defStyle) {
        RunOutTimeAdvertisementView_ instance = new RunOutTimeAdvertisementView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static RunOutTimeAdvertisementView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        RunOutTimeAdvertisementView_ instance = new RunOutTimeAdvertisementView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier as the current one, registers this view on it, then
        // restores the previous notifier so other views being built at the same time keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller's expected type does not match the view found, the
        // ClassCastException appears at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this view; notifyViewChanged must follow
            // so the lookups below find them.
            inflate(getContext(), R.layout.view_run_out_time_advertisement, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after inflation, so the three fields are non-null whenever the layout defines
        // these ids; init() relies on that order.
        this.title = hasViews.internalFindViewById(R.id.title);
        this.description = hasViews.internalFindViewById(R.id.description);
        this.remainingTimeUntilRestart = hasViews.internalFindViewById(R.id.remainingTimeUntilRestart);
        init();
    }

}
