/*
 * Shows the profile's result counters: perfect lessons, collected stars, current and longest
 * streak, time in app, and student group count. Views and the SessionManager are injected into the
 * fields. Once the views exist, init hides the student group row for DKT members and starts a
 * ShimmerLoader whose onLoaded callback reveals the content and title and fades out the shimmer.
 * Callers fill the counters with bindItemsWithValues and stop the loader with
 * hideShimmerContainer.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.models.dto.MyResultsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_my_results)
public class MyResultsView extends FrameLayout {

    @ViewById
    protected TextView threeStarsLessonsItemCounterView;
    @ViewById
    protected TextView scoredStarsItemCounterView;
    @ViewById
    protected TextView studentGroupMembersCounterView;
    @ViewById
    protected TextView allAtOnceActualCounterView;
    @ViewById
    protected TextView allAtOnceLargestCounterView;
    @ViewById
    protected TextView timeInAppItemCounterView;

    @ViewById
    LinearLayout studentGroupMembersShimmerContainer;
    @ViewById
    RelativeLayout studentGroupMembersContainer;

    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected ConstraintLayout content;
    @ViewById
    protected ShimmerFrameLayout shimmerLayout;
    @ViewById
    protected TextView myResultTitle;

    @Bean
    SessionManager sessionManager;

    /**
     * Assigned only in init, so it stays null until the views are bound.
     */
    protected ShimmerLoader shimmerLoader;

    /**
     * Holds the six counter views in the order their ids are listed here.
     */
    @ViewsById({R.id.threeStarsLessonsItemCounterView, R.id.scoredStarsItemCounterView,
            R.id.studentGroupMembersCounterView, R.id.allAtOnceActualCounterView, R.id.allAtOnceLargestCounterView,
            R.id.timeInAppItemCounterView})
    List<TextView> textViews;

    public MyResultsView(Context context) {
        super(context);
    }

    public MyResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyResultsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Fades the shimmer out instead of removing it, and does nothing if the layout has no
     * shimmerLayout.
     */
    private void hideShimmerLayout() {
        if (shimmerLayout != null) {
            AnimationHelper.alphaFadeOutAnimation(shimmerLayout);
        }
    }

    /**
     * Marked to run on the UI thread, so callers off the main thread may use it. The subclass
     * posts the body there.
     */
    @UiThread
    public void bindItemsWithValues(ProfileDTO profileDTO) {
        // A profile without results leaves every counter showing its previous text. Each number is
        // shown in decimal, so a stars count of 12 appears as "12".
        if(profileDTO.getMyResults() != null) {
            MyResultsDTO myResultsDTO = profileDTO.getMyResults();

            threeStarsLessonsItemCounterView.setText(String.valueOf(myResultsDTO.getPerfectLessonsCount()));
            scoredStarsItemCounterView.setText(String.valueOf(myResultsDTO.getCollectedStars()));
            allAtOnceActualCounterView.setText(String.valueOf(myResultsDTO.getCurrentStreakCount()));
            allAtOnceLargestCounterView.setText(String.valueOf(myResultsDTO.getLongestStreakCount()));
            timeInAppItemCounterView.setText(String.valueOf(myResultsDTO.getTimeInAppCount()));

            // DKT members get no group count because init hides that row for them. Both places
            // must use the same check.
            if (!sessionManager.isDktMember()) {
                studentGroupMembersCounterView.setText(String.valueOf(myResultsDTO.getStudentGroupCount()));
            }

            // Relayouts the root because the new counter texts can change the sizes of their
            // views.
            root.requestLayout();
        }
    }

    /**
     * The null check covers calls made before init has created the loader.
     */
    public void hideShimmerContainer(){
        if(shimmerLoader != null){
            shimmerLoader.stopLoading();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @AfterViews
    protected void init(){
        // Hides both the real row and its shimmer placeholder, so no empty slot remains while
        // loading or after it.
        if(sessionManager.isDktMember()){
            studentGroupMembersContainer.setVisibility(GONE);
            studentGroupMembersShimmerContainer.setVisibility(GONE);
        }
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
            }

            @Override
            protected void onLoaded() {
                // Only content is checked for null. myResultTitle is assumed to exist whenever
                // content does.
                if (content != null) {
                    content.setVisibility(VISIBLE);
                    myResultTitle.setVisibility(VISIBLE);
                    hideShimmerLayout();
                }
            }
        };
        // Loading starts as soon as the views are bound, and callers end it through
        // hideShimmerContainer.
        shimmerLoader.startLoading();
    }
}
