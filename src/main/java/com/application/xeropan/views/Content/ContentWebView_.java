/*
 * Concrete subclass that fills in what ContentWebView declares by annotation. init_ supplies the
 * service and popup-helper instances, and onFinishInflate inflates the layout once and then looks
 * up webView and root. Two overrides move work between threads: getContentExpression runs on a
 * background executor and notifyUi on the UI thread. Instances come from the build methods or from
 * layout inflation.
 */
package com.application.xeropan.views.Content;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ExpressionPopupHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentWebView_ extends ContentWebView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice, since build calls onFinishInflate itself and
     * inflation may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContentWebView_(Context context) {
        super(context);
        init_();
    }

    public ContentWebView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Views made in code do not get onFinishInflate from inflation, so build calls it to inflate
     * the layout and bind the views.
     */
    public static ContentWebView build(Context context) {
        ContentWebView_ instance = new ContentWebView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContentWebView build(Context context, AttributeSet attrs) {
        ContentWebView_ instance = new ContentWebView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's own notifier while registering, then restores the previous one, so
        // this listener is tied only to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        webServerService = WebServerService_.getInstance_(getContext());
        expressionPopupHelper = ExpressionPopupHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void getContentExpression(final int expressionID, final DialogInterface.OnCancelListener onCancelListener) {
        // The task has an empty id, zero delay and an empty serial, so it starts at once and is
        // not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContentWebView_.super.getContentExpression(expressionID, onCancelListener);
                } catch (Throwable e) {
                    // Any throwable from the background run is passed to the default
                    // uncaught-exception handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void notifyUi(final ExpressionDTO expressionDTO, final DialogInterface.OnCancelListener onCancelListener) {
        // Runs the base notifyUi on the UI thread with no delay, as the popup code needs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentWebView_.super.notifyUi(expressionDTO, onCancelListener);
            }
        }
        , 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.content_webview, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks views up by the layout's ids; this runs inside onFinishInflate, before any bind or
        // setWebView call can use webView.
        webView = (XWebView) hasViews.internalFindViewById(R.id.webView);
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
    }
}
