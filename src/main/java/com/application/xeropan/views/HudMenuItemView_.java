/*
 * Extends HudMenuItemView to inflate view_hud_menu_item once, bind its icon and menuText fields,
 * and move the annotated methods onto the right threads. init_ registers this instance as a
 * listener on its own notifier. The notifyViewChanged call in onFinishInflate then leads to
 * onViewChanged, which looks up the two child views by id. build constructs an instance and calls
 * onFinishInflate itself, since a view made in code gets no such call. openAction runs as a
 * background task, while pulsePlayButton and resize are posted to the UI thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.application.xeropan.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HudMenuItemView_
    extends HudMenuItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HudMenuItemView_(Context context) {
        super(context);
        init_();
    }

    public HudMenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HudMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HudMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static HudMenuItemView build(Context context) {
        HudMenuItemView_ instance = new HudMenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HudMenuItemView build(Context context, AttributeSet attrs) {
        HudMenuItemView_ instance = new HudMenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HudMenuItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HudMenuItemView_ instance = new HudMenuItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static HudMenuItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        HudMenuItemView_ instance = new HudMenuItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_hud_menu_item, this);
            // Must follow inflate, because onViewChanged looks up menuText and icon, which exist
            // only once the layout's children have been added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        menuText = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.menuText));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
    }

    @Override
    void openAction() {
        // Queued with an empty id, no delay and an empty serial key. Any throwable from the
        // parent's openAction, including one thrown by the listener, is passed to the default
        // uncaught exception handler for the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    HudMenuItemView_.super.openAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void pulsePlayButton() {
        // Posted to the UI thread with no delay, because the animators and the icon view must be
        // driven from that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HudMenuItemView_.super.pulsePlayButton();
            }
        }
        , 0);
    }

    @Override
    public void resize(String text) {
        // Posted the same way, so resize can be called from any thread and the label is still
        // changed on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HudMenuItemView_.super.resize(text);
            }
        }
        , 0);
    }

}
