/*
 * Subclass of IslandThematicListItemView that inflates the thematic list item layout, binds every
 * view field, wires the open-icon click and then runs the parent's init. Each constructor
 * registers the instance on its own notifier and injects the application object. The first
 * onFinishInflate inflates the layout and triggers onViewChanged, which fills the fields. The
 * static build methods do the same for views created in code. changeExpandedState is overridden so
 * the parent's toggle is handed to the UI thread executor.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.github.mikephil.charting.charts.PieChart;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IslandThematicListItemView_ extends IslandThematicListItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated, and the fields from being bound, more than once per
     * instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier that delivers the inflation event to this object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IslandThematicListItemView_(Context context) {
        super(context);
        init_();
    }

    public IslandThematicListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IslandThematicListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For creating the view in code. Calling onFinishInflate here is what inflates the layout,
     * because no XML inflation will call it.
     */
    public static IslandThematicListItemView build(Context context) {
        IslandThematicListItemView_ instance_ = new IslandThematicListItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static IslandThematicListItemView build(Context context, AttributeSet attrs) {
        IslandThematicListItemView_ instance_ = new IslandThematicListItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static IslandThematicListItemView build(Context context, AttributeSet attrs, int defStyle) {
        IslandThematicListItemView_ instance_ = new IslandThematicListItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * app is set during construction, so it is ready before any bind call reads the user's payment
     * state. The earlier notifier is restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Hands the parent's toggle to UiThreadExecutor with an empty task id and zero delay, so the
     * animations and the flag change run on the main thread.
     */
    @Override
    public void changeExpandedState() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the parent's body. Calling changeExpandedState
                // plainly here would re-enter this override and post again without end.
                IslandThematicListItemView_.super.changeExpandedState();
            }
        }, 0);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen before super.onFinishInflate, so the parent sees bound
        // fields.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_island_thematic_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null for an id missing from the layout. The casts throw if a view has
        // a different type.
        root = (CardView) hasViews.internalFindViewById(R.id.root);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        subTitle = (TextView) hasViews.internalFindViewById(R.id.subTitle);
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        openIcon = (ImageView) hasViews.internalFindViewById(R.id.openIcon);
        openIconContainer = (FrameLayout) hasViews.internalFindViewById(R.id.openIconContainer);
        openThematicListButton = (LinearLayout) hasViews.internalFindViewById(R.id.openThematicListButton);
        contentContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.contentContainer);
        collectedStarsCounter = (TextView) hasViews.internalFindViewById(R.id.collectedStarsCounter);
        perfectLessonsCounter = (TextView) hasViews.internalFindViewById(R.id.perfectLessonsCounter);
        barChartCounter = (TextView) hasViews.internalFindViewById(R.id.barChartCounter);
        strongWordsCounter = (TextView) hasViews.internalFindViewById(R.id.strongWordsCounter);
        weakWordsCounter = (TextView) hasViews.internalFindViewById(R.id.weakWordsCounter);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        lessonCompletedIcon = (ImageView) hasViews.internalFindViewById(R.id.lessonCompletedIcon);
        pieChart = (PieChart) hasViews.internalFindViewById(R.id.pieChart);
        lockedIcon = (ImageView) hasViews.internalFindViewById(R.id.lockedIcon);
        headerContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.headerContainer);
        innerRoot = (LinearLayout) hasViews.internalFindViewById(R.id.innerRoot);
        starIcon = (ImageView) hasViews.internalFindViewById(R.id.starIcon);
        statusIndicator = (ImageView) hasViews.internalFindViewById(R.id.statusIndicator);
        minStarsForLevelUp = (TextView) hasViews.internalFindViewById(R.id.minStarsForLevelUp);
        pieChartContainer = (FrameLayout) hasViews.internalFindViewById(R.id.pieChartContainer);

        // This is how the parent's click annotation on the open icon container takes effect. With
        // no container in the layout, no listener is attached.
        if (openIconContainer != null) {
            openIconContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onthematicStatClick();
                }
            });
        }
        // Called last because init uses root and pieChart, which must already be assigned.
        init();
    }
}
