/*
 * Shows a list of daily challenge items in a RecyclerView with dividers and vertical scrolling
 * turned off, and passes taps on the info view to an info controller. bind may be called before or
 * after the child views exist. It always stores its arguments, but it sets up the adapter only
 * once init has set isAfterViews, and init then repeats bind with the stored values. playAnim
 * starts the animation on the first three item views, but only once all three are laid out.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.MotivationalTaskRecyclerAdapter;
import com.application.xeropan.models.dto.DailyChallengeItemDTO;
import com.application.xeropan.presentation.ActionController;
import com.application.xeropan.presentation.DailyTaskDividerItemDecoration;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.presentation.MotivationalTaskInfoController;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_task)
public class TaskView extends RelativeLayout {

    /**
     * The subclass assigns both fields from the view_task layout before init runs.
     */
    @ViewById
    LinearLayout container;
    @ViewById
    RecyclerView taskRecyclerView;

    private static final int INFO_DIALOG = 2001;

    private List<DailyChallengeItemDTO> dailyChallengeItemDTOs;
    private MotivationalController controller;
    private MotivationalTaskInfoController motivationalTaskInfoController;
    private MotivationalTaskRecyclerAdapter adapter;
    private ActionController actionController;

    /**
     * Stays false until init runs. Until then bind only stores its arguments, because
     * taskRecyclerView has not been assigned yet.
     */
    private boolean isAfterViews = false;

    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps all four arguments so that init can repeat the call. With a null list nothing is set
     * up. The adapter receives the controller and the action controller, not the info controller.
     */
    public void bind(List<DailyChallengeItemDTO> dailyChallengeItemDTOs, MotivationalController controller, MotivationalTaskInfoController motivationalTaskInfoController, ActionController actionController) {
        this.dailyChallengeItemDTOs = dailyChallengeItemDTOs;
        this.controller = controller;
        this.motivationalTaskInfoController = motivationalTaskInfoController;
        this.actionController = actionController;
        if (isAfterViews) {
            if (dailyChallengeItemDTOs != null) {
                adapter = new MotivationalTaskRecyclerAdapter(getContext(), controller, actionController);
                adapter.addAll(dailyChallengeItemDTOs);
                taskRecyclerView.setAdapter(adapter);
                taskRecyclerView.addItemDecoration(new DailyTaskDividerItemDecoration(getContext()));
                taskRecyclerView.setHasFixedSize(true);
                // canScrollVertically returns false, so the list itself never scrolls vertically.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setAutoMeasureEnabled(false);
                taskRecyclerView.setLayoutManager(linearLayoutManager);
            }
        }
    }

    @Click(R.id.info)
    public void infoClick() {
        // Uses the info controller stored by the most recent bind call.
        motivationalTaskInfoController.infoClicked();
    }

    @AfterViews
    void init() {
        // The flag must be set before bind is repeated, or the repeated call would skip the
        // adapter setup again.
        isAfterViews = true;
        bind(dailyChallengeItemDTOs, controller, motivationalTaskInfoController, actionController);
    }

    public void playAnim() {
        // Acts only when view holders exist for positions 0, 1 and 2, that is, when at least three
        // items are bound and laid out; otherwise nothing animates. Each item view is cast to
        // TaskItemView.
        if (taskRecyclerView.findViewHolderForAdapterPosition(0) != null && taskRecyclerView.findViewHolderForAdapterPosition(1) != null
                && taskRecyclerView.findViewHolderForAdapterPosition(2) != null) {
            ((TaskItemView) taskRecyclerView.findViewHolderForAdapterPosition(0).itemView).playAnim();
            ((TaskItemView) taskRecyclerView.findViewHolderForAdapterPosition(1).itemView).playAnim();
            ((TaskItemView) taskRecyclerView.findViewHolderForAdapterPosition(2).itemView).playAnim();
        }
    }

}
