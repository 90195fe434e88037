/*
 * Concrete subclass through which the card is created. Each constructor registers the instance for
 * view callbacks and sets app. onFinishInflate inflates view_daily_lesson_card into the view once,
 * then fills every @ViewById field, wires the root and info clicks, and runs init. The build
 * factories call onFinishInflate themselves, for views created in code rather than from a layout.
 * The two bonus-state methods are routed through UiThreadExecutor, so the base implementations run
 * as UI-thread tasks.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonBasicCardView_
extends DailyLessonBasicCardView
implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout twice when both build and the framework call
     * it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers only this view's own listener on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonBasicCardView_(Context context) {
        super(context);
        init_();
    }

    public DailyLessonBasicCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyLessonBasicCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DailyLessonBasicCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view constructed in code gets no onFinishInflate call from inflation, so build makes that
     * call to inflate and bind the views before returning the instance.
     */
    public static DailyLessonBasicCardView build(Context context) {
        DailyLessonBasicCardView_ instance = new DailyLessonBasicCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonBasicCardView build(Context context, AttributeSet attrs) {
        DailyLessonBasicCardView_ instance = new DailyLessonBasicCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonBasicCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyLessonBasicCardView_ instance = new DailyLessonBasicCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonBasicCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DailyLessonBasicCardView_ instance = new DailyLessonBasicCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * OnViewChangedNotifier registers listeners on a static current notifier. Swapping in this
     * instance's notifier makes the registration land here, and restoring the previous notifier
     * afterwards leaves any outer notifier as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's explicit cast decides the real type, and a mismatch fails
        // there with ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout as children of this view, then notifies so that onViewChanged
            // can look those children up.
            RelativeLayout.inflate(getContext(), R.layout.view_daily_lesson_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id that is absent from the layout leaves its field
        // null.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        coverImage = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.coverImage));
        cardHint = ((TextView) hasViews.internalFindViewById(R.id.cardHint));
        cardHintContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.cardHintContainer));
        infoIconContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.infoIconContainer));
        lessonCompletedIcon = ((ImageView) hasViews.internalFindViewById(R.id.lessonCompletedIcon));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        contentContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentContainer));
        cardProTag = ((ImageView) hasViews.internalFindViewById(R.id.cardProTag));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        badge = ((ImageView) hasViews.internalFindViewById(R.id.badge));
        bonusLessonTag = ((LinearLayout) hasViews.internalFindViewById(R.id.bonusLessonTag));
        availableTag = ((TextView) hasViews.internalFindViewById(R.id.availableTag));
        bonusLessonLockedIcon = ((ImageView) hasViews.internalFindViewById(R.id.bonusLessonLockedIcon));
        bonusLessonRequiredStarsText = ((TextView) hasViews.internalFindViewById(R.id.bonusLessonRequiredStarsText));
        bonusLessonStarIcon = ((ImageView) hasViews.internalFindViewById(R.id.bonusLessonStarIcon));
        // Click wiring for the @Click methods: root opens the lesson and infoIconContainer reports
        // INFO. Each listener is attached only if its view exists.
        View view_root = hasViews.internalFindViewById(R.id.root);
        if (view_root!= null) {
            view_root.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openDailyLesson();
                }

            }
            );
        }
        View view_infoIconContainer = hasViews.internalFindViewById(R.id.infoIconContainer);
        if (view_infoIconContainer!= null) {
            view_infoIconContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    infoIconClicked();
                }

            }
            );
        }
        // init runs last, so shimmerLayout, root and contentContainer are assigned before the
        // ShimmerLoader captures them.
        init();
    }

    @Override
    void setItemForLockedState() {
        // Hands the base method to UiThreadExecutor as a task with an empty id and no delay,
        // instead of calling it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyLessonBasicCardView_. super.setItemForLockedState();
            }

        }
        , 0L);
    }

    @Override
    void setItemForUnlockedState() {
        // Uses the same routing as setItemForLockedState.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyLessonBasicCardView_. super.setItemForUnlockedState();
            }

        }
        , 0L);
    }

}
