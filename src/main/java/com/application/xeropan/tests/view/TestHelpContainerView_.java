/*
 * Subclass of TestHelpContainerView that inflates view_test_help_container, binds the title,
 * webViewContainer and tooltipContainer fields, and injects the four helper beans. It also moves
 * two calls onto other threads: getContentExpression runs on the BackgroundExecutor and notifyUi
 * runs on the UI thread. Each constructor registers the view on its own notifier and fills in the
 * beans. onFinishInflate inflates the layout once and fires the notifier. Its onViewChanged
 * callback binds the views and then calls init, which replays any earlier bind. The build variants
 * call onFinishInflate so that views created in code are inflated too.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ExpressionPopupHelper_;
import com.application.xeropan.utils.ToastHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestHelpContainerView_ extends TestHelpContainerView implements HasViews, OnViewChangedListener {
    /**
     * Ensures that only the first onFinishInflate inflates the layout and notifies listeners.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public TestHelpContainerView_(Context context) {
        super(context);
        init_();
    }

    public TestHelpContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestHelpContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TestHelpContainerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TestHelpContainerView build(Context context) {
        TestHelpContainerView_ instance = new TestHelpContainerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestHelpContainerView build(Context context, AttributeSet attrs) {
        TestHelpContainerView_ instance = new TestHelpContainerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestHelpContainerView build(Context context, AttributeSet attrs, int defStyle) {
        TestHelpContainerView_ instance = new TestHelpContainerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TestHelpContainerView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TestHelpContainerView_ instance = new TestHelpContainerView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped for this view's own while registering and restored
        // afterwards, so the listener is not attached to an enclosing view being built at the same
        // time.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are assigned in the constructor, before inflation, so they are already present
        // when init replays a bind and createTooltip uses tooltipManager.
        webServerService = WebServerService_.getInstance_(getContext());
        toastHelper = ToastHelper_.getInstance_(getContext());
        expressionPopupHelper = ExpressionPopupHelper_.getInstance_(getContext());
        tooltipManager = TooltipManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void getContentExpression(final int id, final DialogInterface.OnCancelListener dialogListener) {
        // The parent's network call runs as a BackgroundExecutor task, off the UI thread. Any
        // throwable is passed to the default uncaught exception handler instead of being lost
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TestHelpContainerView_.super.getContentExpression(id, dialogListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void notifyUi(final ExpressionDTO expressionDTO, final DialogInterface.OnCancelListener dialogListener) {
        // Posts the parent's notifyUi to the UI thread, because it shows a dialog and is reached
        // from the network callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestHelpContainerView_.super.notifyUi(expressionDTO, dialogListener);
            }
        }



        , 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_test_help_container, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the views have been bound on the
        // first one.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        webViewContainer = (LinearLayout) hasViews.internalFindViewById(R.id.webViewContainer);
        tooltipContainer = (FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer);
        // Called after the three view fields are assigned, because the parent's init may call
        // bind, which uses them.
        init();
    }

}
