/*
 * Extends BarChart by inflating the bar chart layout into itself, finding its child views and
 * storing them in the parent's fields, then calling the parent's init(). Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate inflates the layout
 * once and fires that notifier, which leads to onViewChanged. The build factories also call
 * onFinishInflate, because a view created in code never gets that callback. bind and
 * startAnimateProgressBars run the parent's work later on the UI thread, not during the call.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.BarChartVM;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarChart_
    extends BarChart
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call (from build and again from the framework)
     * does not inflate the layout twice and duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance only; init_ puts this view in it as a listener, and onFinishInflate
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BarChart_(Context context) {
        super(context);
        init_();
    }

    public BarChart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BarChart_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BarChart_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate by hand so that inflation and view lookup are done before the instance
     * is returned; the other build overloads do the same.
     */
    public static BarChart build(Context context) {
        BarChart_ instance = new BarChart_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChart build(Context context, AttributeSet attrs) {
        BarChart_ instance = new BarChart_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChart build(Context context, AttributeSet attrs, int defStyleAttr) {
        BarChart_ instance = new BarChart_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChart build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BarChart_ instance = new BarChart_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one, so the static register
        // call adds this view to it; restoring the previous one leaves the notifier that was
        // current before exactly as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bind(final List<BarChartVM> datas) {
        // Posts the parent's bind to the UI thread with an empty task id and zero delay, so this
        // method can return before any binding happens.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs BarChart's own bind; calling bind here would reach
                // this override again and post forever.
                BarChart_.super.bind(datas);
            }
        }
        , 0L);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type decides it; a mismatch fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.view_bar_chart, this);
            // Must come after inflate, because onViewChanged looks the children up by id and would
            // find nothing before.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including a repeated one that skipped inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        (this).root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        {
            // Collects the three number labels in id order and skips any id not found, so the list
            // may be shorter than three and its indexes can shift: if verticalNumber2 is absent
            // the list is [1, 3].
            ArrayList<TextView> _viewsWithSameType = new ArrayList<TextView>();
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.verticalNumber1));
            if (view != null) {
                _viewsWithSameType.add(view);
            }
            TextView view_ = ((TextView) hasViews.internalFindViewById(R.id.verticalNumber2));
            if (view_ != null) {
                _viewsWithSameType.add(view_);
            }
            TextView view__ = ((TextView) hasViews.internalFindViewById(R.id.verticalNumber3));
            if (view__ != null) {
                _viewsWithSameType.add(view__);
            }
            (this).verticalNumbers = _viewsWithSameType;
        }
        {
            // Same rule for the three type labels: missing ids are skipped, so the index in the
            // list may not match the id's number.
            ArrayList<TextView> _viewsWithSameType = new ArrayList<TextView>();
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.verticalNumberType1));
            if (view != null) {
                _viewsWithSameType.add(view);
            }
            TextView view_ = ((TextView) hasViews.internalFindViewById(R.id.verticalNumberType2));
            if (view_ != null) {
                _viewsWithSameType.add(view_);
            }
            TextView view__ = ((TextView) hasViews.internalFindViewById(R.id.verticalNumberType3));
            if (view__ != null) {
                _viewsWithSameType.add(view__);
            }
            (this).verticalNumbersTypes = _viewsWithSameType;
        }
        {
            // Five progress labels, gathered the same way; a missing id shortens the list and
            // moves later labels down one index.
            ArrayList<TextView> _viewsWithSameType = new ArrayList<TextView>();
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.barChartProgressText1));
            if (view != null) {
                _viewsWithSameType.add(view);
            }
            TextView view_ = ((TextView) hasViews.internalFindViewById(R.id.barChartProgressText2));
            if (view_ != null) {
                _viewsWithSameType.add(view_);
            }
            TextView view__ = ((TextView) hasViews.internalFindViewById(R.id.barChartProgressText3));
            if (view__ != null) {
                _viewsWithSameType.add(view__);
            }
            TextView view___ = ((TextView) hasViews.internalFindViewById(R.id.barChartProgressText4));
            if (view___ != null) {
                _viewsWithSameType.add(view___);
            }
            TextView view____ = ((TextView) hasViews.internalFindViewById(R.id.barChartProgressText5));
            if (view____ != null) {
                _viewsWithSameType.add(view____);
            }
            (this).barChartProgressTexts = _viewsWithSameType;
        }
        {
            // Five progress bars, gathered in the same order as the labels above; if one id is
            // missing here but not there, the two lists no longer pair up by index.
            ArrayList<ProgressBar> _viewsWithSameType = new ArrayList<ProgressBar>();
            ProgressBar view = ((ProgressBar) hasViews.internalFindViewById(R.id.barChartProgress1));
            if (view != null) {
                _viewsWithSameType.add(view);
            }
            ProgressBar view_ = ((ProgressBar) hasViews.internalFindViewById(R.id.barChartProgress2));
            if (view_ != null) {
                _viewsWithSameType.add(view_);
            }
            ProgressBar view__ = ((ProgressBar) hasViews.internalFindViewById(R.id.barChartProgress3));
            if (view__ != null) {
                _viewsWithSameType.add(view__);
            }
            ProgressBar view___ = ((ProgressBar) hasViews.internalFindViewById(R.id.barChartProgress4));
            if (view___ != null) {
                _viewsWithSameType.add(view___);
            }
            ProgressBar view____ = ((ProgressBar) hasViews.internalFindViewById(R.id.barChartProgress5));
            if (view____ != null) {
                _viewsWithSameType.add(view____);
            }
            (this).barChartProgreses = _viewsWithSameType;
        }
        // Called only after every field above is set, so init can use root and all four lists.
        init();
    }

    @Override
    public void startAnimateProgressBars(final List<BarChartVM> datas) {
        // Like bind, the animation is posted to the UI thread and starts after this method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BarChart_.super.startAnimateProgressBars(datas);
            }
        }
        , 0L);
    }

}
