/*
 * Extends MyResultsView to inflate view_my_results into itself, assign its view fields and counter
 * list, and supply the SessionManager. Each constructor runs init_, which registers this instance
 * on its own notifier and fetches the SessionManager. The first onFinishInflate inflates the
 * layout and fires the notifier, so onViewChanged assigns the views and then calls the parent's
 * init. The override of bindItemsWithValues posts the parent's code to the UI thread. The build
 * factories return views that are already inflated.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyResultsView_
    extends MyResultsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls skip inflation, so the layout is inflated and init runs
     * only once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance, so its onViewChanged reacts only to its own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyResultsView_(Context context) {
        super(context);
        init_();
    }

    public MyResultsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyResultsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in the constructor, before any inflation, so init can already read isDktMember when
        // onViewChanged calls it.
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets it from an inflater.
     * The returned view is already populated and loading.
     */
    public static com.application.xeropan.profile.view.MyResultsView build(Context context) {
        com.application.xeropan.profile.view.MyResultsView_ instance =
            new com.application.xeropan.profile.view.MyResultsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static com.application.xeropan.profile.view.MyResultsView build(Context context, AttributeSet attrs) {
        com.application.xeropan.profile.view.MyResultsView_ instance =
            new com.application.xeropan.profile.view.MyResultsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static com.application.xeropan.profile.view.MyResultsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        com.application.xeropan.profile.view.MyResultsView_ instance =
            new com.application.xeropan.profile.view.MyResultsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public MyResultsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static com.application.xeropan.profile.view.MyResultsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        com.application.xeropan.profile.view.MyResultsView_ instance =
            new com.application.xeropan.profile.view.MyResultsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void bindItemsWithValues(final ProfileDTO profile) {
        // Posts the work to the main thread with a zero delay. When called off the main thread,
        // the counters change later, not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the parent's implementation inside the Runnable, so the override is not
                // entered again.
                MyResultsView_.super.bindItemsWithValues(profile);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. An unknown id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_results, this);
            // Triggers onViewChanged, which assigns the fields and then starts loading through
            // init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are assigned, so the parent's onFinishInflate can use them.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is set from its id. An id missing from the layout leaves that field null.
        threeStarsLessonsItemCounterView = ((TextView) hasViews.internalFindViewById(R.id.threeStarsLessonsItemCounterView));
        scoredStarsItemCounterView = ((TextView) hasViews.internalFindViewById(R.id.scoredStarsItemCounterView));
        studentGroupMembersCounterView = ((TextView) hasViews.internalFindViewById(R.id.studentGroupMembersCounterView));
        allAtOnceActualCounterView = ((TextView) hasViews.internalFindViewById(R.id.allAtOnceActualCounterView));
        allAtOnceLargestCounterView = ((TextView) hasViews.internalFindViewById(R.id.allAtOnceLargestCounterView));
        timeInAppItemCounterView = ((TextView) hasViews.internalFindViewById(R.id.timeInAppItemCounterView));
        studentGroupMembersShimmerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.studentGroupMembersShimmerContainer));
        studentGroupMembersContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.studentGroupMembersContainer));
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        content = ((ConstraintLayout) hasViews.internalFindViewById(R.id.content));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        myResultTitle = ((TextView) hasViews.internalFindViewById(R.id.myResultTitle));
        {
            // Builds the counter list separately, skipping ids that are not found. If one counter
            // is absent, the list has five entries, in the order of the annotation.
            List<TextView> idViews = new ArrayList<TextView>();
            View view = hasViews.internalFindViewById(R.id.threeStarsLessonsItemCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            view = hasViews.internalFindViewById(R.id.scoredStarsItemCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            view = hasViews.internalFindViewById(R.id.studentGroupMembersCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            view = hasViews.internalFindViewById(R.id.allAtOnceActualCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            view = hasViews.internalFindViewById(R.id.allAtOnceLargestCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            view = hasViews.internalFindViewById(R.id.timeInAppItemCounterView);
            if (view!= null) {
                idViews.add(((TextView) view));
            }
            // Replaces the list as a whole, so no caller sees one half-filled.
            textViews = idViews;
        }
        // Called last because init uses studentGroupMembersContainer, shimmerLayout and the other
        // fields assigned above.
        init();
    }

}
