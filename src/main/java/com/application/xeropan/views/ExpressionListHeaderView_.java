/*
 * Subclass that carries out the parent's annotations. It inflates the header layout, fills the
 * view fields of this class and its base, attaches click handlers, and moves some inherited
 * methods onto other threads. Each constructor registers the instance with its own notifier and
 * assigns the audio, web service, tooltip, popup and sales-flow dependencies through their
 * getInstance_ methods. onFinishInflate() inflates once and fires the notifier, which leads to
 * onViewChanged(); that method ends by calling init(). The playback overrides post the parent's
 * method to the UI thread, and the favourite override runs the parent's method on a background
 * executor.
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
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ExpressionPopupHelper_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionListHeaderView_
    extends ExpressionListHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate() runs both from build() and
     * from the view framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionListHeaderView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionListHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionListHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ExpressionListHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ExpressionListHeaderView build(Context context) {
        ExpressionListHeaderView_ instance = new ExpressionListHeaderView_(context);
        // Views built in code get no framework call to onFinishInflate(), so build() makes it here
        // to inflate the children and bind them.
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionListHeaderView build(Context context, AttributeSet attrs) {
        ExpressionListHeaderView_ instance = new ExpressionListHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionListHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ExpressionListHeaderView_ instance = new ExpressionListHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionListHeaderView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ExpressionListHeaderView_ instance = new ExpressionListHeaderView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These base-class fields are assigned in the constructor, before inflation, so they are
        // ready by the time init() or any click handler runs.
        audioManager = XAudioManager_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        tooltipManager = TooltipManager_.getInstance_(getContext());
        popupHelper = ExpressionPopupHelper_.getInstance_(getContext());
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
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
            // LinearLayout.inflate is the static View.inflate, so the layout is added under this
            // view whatever this view's own layout class is.
            LinearLayout.inflate(getContext(), R.layout.view_expression_list_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        favouriteIcon = ((ImageView) hasViews.internalFindViewById(R.id.favouriteIcon));
        playIcon = ((ImageView) hasViews.internalFindViewById(R.id.playIcon));
        loading = ((CircularProgressView) hasViews.internalFindViewById(R.id.loading));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.headerText));
        expressionView = ((ExpressionListItemView) hasViews.internalFindViewById(R.id.expressionView));
        // Each listener is attached only when its view was found. A layout missing one of these
        // ids leaves that field null and its click unhandled.
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpressionListHeaderView_.this.clickCard();
                }
            });
        }
        if (playIcon != null) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpressionListHeaderView_.this.clickPlay();
                }
            });
        }
        if (favouriteIcon != null) {
            favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpressionListHeaderView_.this.clickFavourite();
                }
            });
        }
        // Called last so that expressionView is already assigned when init() sets its divider.
        init();
    }

    @Override
    public void playExpression() {
        // Hands the parent's playback to UiThreadExecutor with no delay, so callers on any thread
        // get it run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExpressionListHeaderView_.super.playExpression();
            }
        }, 0L);
    }

    @Override
    public void playExpression(final SimpleSuccessCallback callback) {
        // Same as above; the callback goes unchanged to the parent's version.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExpressionListHeaderView_.super.playExpression(callback);
            }
        }, 0L);
    }

    @Override
    protected void setFavouriteExpression() {
        // Runs the parent's method on BackgroundExecutor with no delay, so the caller does not
        // wait for it to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ExpressionListHeaderView_.super.setFavouriteExpression();
                } catch (Throwable e) {
                    // Any Throwable from the parent is passed to the default uncaught exception
                    // handler, so it is not silently dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
