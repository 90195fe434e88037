/*
 * Lists a class's open assignments page by page and can show a one-time onboarding tooltip above
 * them. getAssignments takes the class id from the hosting ClassRoomPagerActivity and the current
 * student's external id, then resolves a jdeferred promise with a valid AssignmentResponse or
 * null. After each adapter refresh the tooltip is scheduled for DKT members with a non-empty list.
 * showTooltip shifts the shimmer layout by a negative margin and opens the tooltip; dismissTooltip
 * marks it completed, animates the margin back to zero over 200 ms and posts a follow-up runnable.
 */
package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.utils.UiUtils;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_assignment_list)
public class OpenAssignmentsFragment extends AssignmentListFragment {

    /**
     * Consulted only for the DKT membership check that gates the tooltip.
     */
    @Bean
    SessionManager sessionManager;

    // Animates the shimmer layout's top margin from the given value back to zero.
    private void animateMarginChange(int margin) {
        // For a margin of -40 the animator emits values from -40 up to 0 across 200 ms, each
        // delivered to OpenAssignmentsAnimatorListener.
        ValueAnimator marginAnimator = ValueAnimator.ofInt(margin, 0);
        marginAnimator.addUpdateListener(new OpenAssignmentsAnimatorListener(this));

        marginAnimator.setDuration(200L);
        marginAnimator.start();
    }

    private boolean shouldShowDktOnboardingTooltip(List<AssignmentDTO> assignmentDTOList) {
        // All three must hold; an empty page never shows the tooltip.
        return tooltipManager.shouldShow(TooltipType.DKT_ONBOARDING_ASSIGNMENT_LIST)
                && sessionManager.isDktMember() && !assignmentDTOList.isEmpty();
    }

    private void showToolTip() {
        // Posting on the main looper with a 200 ms delay runs the runnable on the UI thread after
        // the adapter refresh completes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new OpenAssignmentsRefreshRunnable(this), 200);
    }

    public void onMarginAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt produces boxed Integer values; the value goes in setMargin's second argument, the
        // others are passed as null.
        int margin = (Integer) valueAnimator.getAnimatedValue();
        UiUtils.setMargin(shimmerLayout, null, margin, null, null);
    }

    public void dismissTooltip(int margin) {
        // Completion is recorded before the margin animation starts.
        tooltipManager.setTooltipCompleted(TooltipType.DKT_ONBOARDING_ASSIGNMENT_LIST);
        animateMarginChange(margin);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new OpenAssignmentsRunnable(this), 200);
    }

    @Override
    protected void doOnViewCreated() {
    }

    @Override
    public org.jdeferred.Promise getAssignments(int page) {
        // Every branch resolves and none rejects: a valid response resolves with it, an invalid or
        // null one, a network failure, or a missing student resolves with null.
        org.jdeferred.impl.DeferredObject deferred = new org.jdeferred.impl.DeferredObject<>();
        String classId = ((ClassRoomPagerActivity)getXActivity()).getClassId();
        if (app.getStudent() !=  null) {
            ((XActivity) getXActivity()).classRoomWebServerService.getOpenAssignmentsByStudent((int) app.getStudent().getExternalId(), classId, page, new Callback<AssignmentResponse>() {
                @Override
                public void success(AssignmentResponse response, Response response2) {
                    if (response != null && response.isValid()) {
                        deferred.resolve(response);
                    } else {
                        deferred.resolve(null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The retry callback carries the failed page number, and the promise still
                    // resolves with null.
                    ClassRoomErrorHandler.handleError(error, getXActivity(), new OpenAssignmentsRetryCallback(OpenAssignmentsFragment.this, page));
                    deferred.resolve(null);
                }

                public void requestPage(int page) {
                    OpenAssignmentsFragment.this.getAssignments(page);
                }
            });

            deferred.promise();
            return deferred;
        } else {
            deferred.resolve(null);
            return deferred;
        }
    }

    @Override
    protected int getHeader() {
        return R.string.open_assignments;
    }

    public void hideTooltipContainer() {
        tooltipContainer.setVisibility(View.GONE);
    }

    public void showTooltip() {
        // Guards against the delayed call arriving after the fragment was detached, when
        // getResources would throw.
        if (isAdded()) {
            // Shift the list up so the tooltip overlaps it; the margin is animated back on dismiss.
            int shimmerLayoutParams = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(shimmerLayout, null, shimmerLayoutParams, null, null);
            tooltipContainer.setVisibility(View.VISIBLE);
            // The listener receives the applied margin so that dismissal can animate it back to
            // zero.
            tooltipManager.createTooltip(getXActivity(), TooltipType.DKT_ONBOARDING_ASSIGNMENT_LIST, tooltipContainer, new OpenAssignmentsTooltipOkListener(this, shimmerLayoutParams));
        }
    }

    @Override
    protected void refreshAdapterData(List<AssignmentDTO> assignmentDTOList) {
        // The adapter is refreshed first, and the tooltip is only scheduled afterwards.
        super.refreshAdapterData(assignmentDTOList);
        if (shouldShowDktOnboardingTooltip(assignmentDTOList)) {
            showToolTip();
        }
    }
}
