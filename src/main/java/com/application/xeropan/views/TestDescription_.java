/*
 * Extends TestDescription to inflate view_test_description into itself once, fill the @ViewById
 * fields from it, and run downAnim and upAnim on the main thread. Each constructor registers the
 * instance on its own notifier; onFinishInflate inflates the layout and fires that notifier, which
 * calls onViewChanged. The build factories return views made in code with this already done.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestDescription_ extends TestDescription
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestDescription_(Context context) {
        super(context);
        init_();
    }

    public TestDescription_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestDescription_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TestDescription build(Context context) {
        TestDescription_ instance = new TestDescription_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestDescription build(Context context, AttributeSet attrs) {
        TestDescription_ instance = new TestDescription_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestDescription build(Context context, AttributeSet attrs, int defStyle) {
        TestDescription_ instance = new TestDescription_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current just long enough to register itself on it, then
     * restores the previous one so views being built around it keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void downAnim() {
        // Hands the base slide to UiThreadExecutor with an empty id and no delay, so the animation
        // runs on the main thread whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestDescription_.super.downAnim();
            }

        }
        , 0L);
    }

    @Override
    public 

    <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_test_description, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned from findViewById, so an id missing from the layout leaves its field
        // null.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        line = ((LinearLayout) hasViews.internalFindViewById(R.id.line));
        autoResizeDescription = ((TextView) hasViews.internalFindViewById(R.id.autoResizeDescription));
    }

    @Override
    public void upAnim() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestDescription_.super.upAnim();
            }

        }
        , 0L);
    }

}
