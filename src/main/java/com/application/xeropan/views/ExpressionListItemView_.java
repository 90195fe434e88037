/*
 * Concrete expression list row that supplies the collaborators, layout and threading its
 * superclass relies on. The constructor fills in the audio, web-service, tooltip, popup and
 * sales-flow collaborators. onFinishInflate then inflates view_expression_list_item into the row,
 * and onViewChanged binds the child views, attaches the three click handlers and calls init(). The
 * build factories run the same sequence for rows created in code rather than from XML.
 * playExpression is moved onto the main thread and setFavouriteExpression onto a background
 * thread, so callers may invoke either from any thread.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ExpressionPopupHelper_;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionListItemView_ extends ExpressionListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this row's listener, so the notification for this layout reaches this instance
     * and not another view being built at the same time.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes onFinishInflate idempotent, so a repeated call does not inflate the layout and bind
     * the views a second time.
     */
    private boolean alreadyInflated_ = false;

    public ExpressionListItemView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout and binds views, since no XML
     * inflater calls it for a row built in code.
     */
    public static ExpressionListItemView build(Context context) {
        ExpressionListItemView_ instance = new ExpressionListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionListItemView build(Context context, AttributeSet attributeSet) {
        ExpressionListItemView_ instance = new ExpressionListItemView_(context, attributeSet);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionListItemView build(Context context, AttributeSet attributeSet, int i) {
        ExpressionListItemView_ instance = new ExpressionListItemView_(context, attributeSet, i);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This row's notifier is current only long enough to register the row, and the previous
        // one is then restored, so a view constructed during another view's setup neither steals
        // nor loses registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Collaborators are assigned in the constructor, before any inflation, so they are already
        // present when init() runs from onViewChanged.
        audioManager = XAudioManager_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        tooltipManager = TooltipManager_.getInstance_(getContext());
        popupHelper = ExpressionPopupHelper_.getInstance_(getContext());
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) (findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view itself; the notification that follows triggers
            // onViewChanged, which binds the fields and calls init().
            inflate(getContext(), R.layout.view_expression_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id, and the cast fails if the view's type
        // differs from the field's type.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        favouriteIcon = ((ImageView) hasViews.internalFindViewById(R.id.favouriteIcon));
        playIcon = ((ImageView) hasViews.internalFindViewById(R.id.playIcon));
        loading = ((CircularProgressView) hasViews.internalFindViewById(R.id.loading));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        topDivider = ((View) hasViews.internalFindViewById(R.id.topDivider));
        expressionTag = ((TextView) hasViews.internalFindViewById(R.id.expressionTag));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        progressImage = ((ImageView) hasViews.internalFindViewById(R.id.progressImage));
        name = ((AppCompatTextView) hasViews.internalFindViewById(R.id.name));
        name_hun = ((AppCompatTextView) hasViews.internalFindViewById(R.id.name_hun));
        iconContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.iconContainer));
        nameContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.nameContainer));
        progressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.progressView));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        // Listeners are attached only to views that exist, so a layout without one of these ids
        // leaves that action unwired rather than failing.
        if (root != null) {
            root.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    clickCard();
                }
            });
        }
        if (playIcon != null) {
            playIcon.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    clickPlay();
                }
            });
        }
        if (favouriteIcon != null) {
            favouriteIcon.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    clickFavourite();
                }
            });
        }
        // init() runs last, once every field above is bound.
        init();
    }

    public void playExpression() {
        // The superclass call is queued on the main thread with no delay, so the caller can return
        // before playback starts.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ExpressionListItemView_.super.playExpression();
            }
        }
        , 0L);
    }

    public void playExpression(final SimpleSuccessCallback successCallback) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ExpressionListItemView_.super.playExpression(successCallback);
            }
        }
        , 0L);
    }

    protected void setFavouriteExpression() {
        // The superclass method runs on a background executor thread, and the caller does not wait
        // for it to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    ExpressionListItemView_.super.setFavouriteExpression();
                } catch (Throwable throwable) {
                    // A failure on that thread is passed to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }
}
