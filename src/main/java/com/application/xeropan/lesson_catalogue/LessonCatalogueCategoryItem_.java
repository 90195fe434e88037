/*
 * Supplies view wiring and threading for the category row. Each constructor registers the row for
 * view-change notification and takes the shared web service. `onFinishInflate` inflates the layout
 * once, then triggers `onViewChanged`, which looks up each view and calls `init`. The static
 * `build` methods construct and inflate in one step. The overrides send `addItems`, `bind` and
 * `fadeIn` to the UI thread executor, and `fetchPage` and `reFetchLesson` to the background
 * executor, whichever thread calls them.
 */
package com.application.xeropan.lesson_catalogue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.dto.LessonCatalogueLessonDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.views.ScrollHandleRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonCatalogueCategoryItem_
        extends LessonCatalogueCategoryItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice. `build` calls `onFinishInflate` itself, and the framework
     * may call it again when the row comes from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonCatalogueCategoryItem_(Context context) {
        super(context);
        init_();
    }

    public LessonCatalogueCategoryItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LessonCatalogueCategoryItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LessonCatalogueCategoryItem_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view itself, so the layout's children become its children. The
            // notification that follows fills the view fields.
            FrameLayout.inflate(getContext(), R.layout.view_lesson_catalogue_category_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * A row built in code is not inflated from XML, so `onFinishInflate` is called here to inflate
     * the layout and run `init` before the row is returned.
     */
    public static LessonCatalogueCategoryItem build(Context context) {
        LessonCatalogueCategoryItem_ instance = new LessonCatalogueCategoryItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategoryItem build(Context context, AttributeSet attrs) {
        LessonCatalogueCategoryItem_ instance = new LessonCatalogueCategoryItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategoryItem build(Context context, AttributeSet attrs, int defStyle) {
        LessonCatalogueCategoryItem_ instance = new LessonCatalogueCategoryItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategoryItem build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        LessonCatalogueCategoryItem_ instance = new LessonCatalogueCategoryItem_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this row's notifier current while registering, so the row listens only on its own
     * notifier. It then restores the previous notifier, leaving any enclosing view's wiring
     * unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        webServerService = WebServerService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Assigns all twelve view fields from the inflated layout, then runs `init`, which needs the
     * list and shimmer views present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = hasViews.internalFindViewById(R.id.root);
        header = hasViews.internalFindViewById(R.id.header);
        titleContainer = hasViews.internalFindViewById(R.id.titleContainer);
        catalogueCategoryTitle = hasViews.internalFindViewById(R.id.catalogueCategoryTitle);
        placeHolder = hasViews.internalFindViewById(R.id.placeHolder);
        shimmerLayout = hasViews.internalFindViewById(R.id.shimmerLayout);
        itemTagContainer = hasViews.internalFindViewById(R.id.itemTagContainer);
        itemTagText = hasViews.internalFindViewById(R.id.itemTagText);
        stateCounter = hasViews.internalFindViewById(R.id.stateCounter);
        lessonContainer = hasViews.internalFindViewById(R.id.lessonContainer);
        stateContainer = hasViews.internalFindViewById(R.id.stateContainer);
        lessonRecycleView = hasViews.internalFindViewById(R.id.lessonRecycleView);
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void addItems(final LessonCatalogueLessonDTO dto) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCatalogueCategoryItem_.super.addItems(dto);
            }
        }, 0);
    }

    @Override
    public void bind(final LessonCatalogueCategoryDTO catalogueVM, final LessonCatalogueProvider lessonCatalogueProvider, final int position, final int size) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCatalogueCategoryItem_.super.bind(catalogueVM, lessonCatalogueProvider, position, size);
            }
        }, 0);
    }

    @Override
    protected void fadeIn(final View view) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCatalogueCategoryItem_.super.fadeIn(view);
            }
        }, 0);
    }

    @Override
    protected void fetchPage(final int groupNumber, final int page, final int tagId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LessonCatalogueCategoryItem_.super.fetchPage(groupNumber, page, tagId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reFetchLesson(final int lessonId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LessonCatalogueCategoryItem_.super.reFetchLesson(lessonId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
