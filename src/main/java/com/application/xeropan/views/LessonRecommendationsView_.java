/*
 * AndroidAnnotations wires the annotated LessonRecommendationsView through this subclass. Its
 * constructors inject the application and the singleton beans. onFinishInflate inflates the layout
 * a single time and then triggers onViewChanged. That method fills every @ViewById field, connects
 * the catalogue click and calls init. reFetchLesson is moved onto BackgroundExecutor so the
 * network call runs off the calling thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.WebServerService_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonRecommendationsView_ extends LessonRecommendationsView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when both a build method and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonRecommendationsView_(Context context) {
        super(context);
        init_();
    }

    public LessonRecommendationsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LessonRecommendationsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views built in code never pass through XML inflation, so each build method calls
     * onFinishInflate itself to get its children and bindings.
     */
    public static LessonRecommendationsView build(Context context) {
        LessonRecommendationsView_ instance = new LessonRecommendationsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonRecommendationsView build(Context context, AttributeSet attrs) {
        LessonRecommendationsView_ instance = new LessonRecommendationsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonRecommendationsView build(Context context, AttributeSet attrs, int defStyle) {
        LessonRecommendationsView_ instance = new LessonRecommendationsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier while registering, so the listener is attached to it,
        // and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        lessonManager = LessonManager_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view, so internalFindViewById resolves ids among its own
            // children.
            inflate(getContext(), R.layout.view_lesson_recommendations, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        openCatalogueText = ((TextView) hasViews.internalFindViewById(R.id.openCatalogueText));
        openCatalogueIcon = ((ImageView) hasViews.internalFindViewById(R.id.openCatalogueIcon));
        openCatalogueLoading = ((CircularProgressView) hasViews.internalFindViewById(R.id.openCatalogueLoading));
        weeklyLessonsSectionTitle = ((TextView) hasViews.internalFindViewById(R.id.weeklyLessonsSectionTitle));
        weeklyLessonRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.weeklyLessonRecycleView));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        divider = hasViews.internalFindViewById(R.id.divider);
        openCatalogue = ((RelativeLayout) hasViews.internalFindViewById(R.id.openCatalogue));
        titleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.titleContainer));
        {
            // Finds no click target when the layout lacks openCatalogue, and then leaves the
            // button unwired.
            View view = openCatalogue;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LessonRecommendationsView_.this.openCatalouge();
                    }
                });
            }
        }
        // Calls the @AfterViews method only after all view fields are assigned, since it may pad
        // root.
        init();
    }

    @Override
    void reFetchLesson(final int id) {
        // The empty id and serial with a zero delay queue the task with no grouping or
        // cancellation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LessonRecommendationsView_.super.reFetchLesson(id);
                } catch (Throwable e) {
                    // Exceptions thrown on the worker thread go to the default uncaught handler
                    // instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
