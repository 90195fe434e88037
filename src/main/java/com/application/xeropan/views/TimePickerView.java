/*
 * Shows a horizontal, snapping list of time strings and tracks which one is selected. init, run
 * once the layout's views are injected, builds the layout manager, the adapter and a
 * LinearSnapHelper. It then adds listeners that keep selectedPosition and the item colors in step
 * with scrolling, attaching and resizing. The adapter reports taps back through itemClicked. bind
 * and itemClicked set selectedPosition and call scrollToSelected, which either glides the item to
 * the middle or jumps there after layout. colorItem alone decides an item's color, from
 * selectedPosition and active.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.TimePickerAdapter;
import com.application.xeropan.interfaces.DayAndTimePickerController;
import com.application.xeropan.interfaces.TimePickerNumberController;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Horizontal wheel of times; the time snapped to the middle, or tapped, is the selected one and is
 * drawn in the selected color.
 */
@EViewGroup(R.layout.view_time_picker)
public class TimePickerView extends RelativeLayout implements TimePickerNumberController {

    @ViewById
    LinearLayout startGradient;
    @ViewById
    LinearLayout endGradient;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout root;
    @ViewById
    View startGradientGap;
    @ViewById
    View endGradientGap;
    @ViewById
    View startGradientShadow;
    @ViewById
    View endGradientShadow;

    private TimePickerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;
    /**
     * Adapter index of the selected time, written by bind, taps and the end of each scroll; it is
     * never checked against the item count here.
     */
    private int selectedPosition;
    private boolean active = true;
    /**
     * May be null; bind notifies it only when set, so setController must come first to hear the
     * first bind.
     */
    private DayAndTimePickerController controller;

    public TimePickerView(Context context) {
        super(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after view injection, so recyclerView is set; adapter, layoutManager and snapHelper
     * stay null until then, so bind or getSelectedTime called earlier would throw.
     */
    @AfterViews
    void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TimePickerAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setClipToPadding(false);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reading the snap view only once scrolling is idle gives the item the snap helper
                // settled on; e.g. a fling that ends with item 7 in the middle makes 7 the
                // selection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(layoutManager);
                    if (centerView != null) {
                        selectedPosition = layoutManager.getPosition(centerView);
                        refreshColors();
                    }
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // refreshColors reaches only current children, so each item view, recycled ones
                // included, is colored again as it attaches.
                colorItem(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Half the wheel's width on each side lets the first and last time reach the middle.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int sidePadding = (right - left) / 2;
            // Layout listeners run on every relayout, and setPadding causes one, so the check
            // stops repeated padding; e.g. a new width of 1000 px gives 500 px per side, and the
            // selection is scrolled back to the new middle.
            if (recyclerView.getPaddingLeft() != sidePadding) {
                recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
                scrollToSelected(false);
            }
        });
    }

    /**
     * Fills the wheel and selects the given time; the controller hears when it is done.
     */
    public void bind(List<String> times, int selectedPosition) {
        adapter.clear();
        adapter.addAll(times);
        adapter.notifyDataSetChanged();
        this.selectedPosition = selectedPosition;
        scrollToSelected(false);
        if (controller != null) {
            // The scroll to the selection is only posted at this point, so the controller hears of
            // the bind before it runs.
            controller.timePickerBindFinished();
        }
    }

    /**
     * Called by TimePickerAdapter, which was given this view as its TimePickerNumberController;
     * the tapped item is colored at once, and the idle listener sets the selection again when the
     * smooth scroll stops.
     */
    @Override
    public void itemClicked(int position) {
        selectedPosition = position;
        scrollToSelected(true);
        refreshColors();
    }

    private void scrollToSelected(boolean smooth) {
        if (adapter.getItemCount() == 0) {
            return;
        }
        if (smooth) {
            View view = layoutManager.findViewByPosition(selectedPosition);
            if (view != null) {
                // Gives the x and y distance from the item's center to the list's center, which is
                // where a LinearSnapHelper snaps.
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (distance != null) {
                    recyclerView.smoothScrollBy(distance[0], distance[1]);
                    return;
                }
            }
        }
        recyclerView.post(() -> {
            View view = layoutManager.findViewByPosition(selectedPosition);
            int itemWidth = view != null ? view.getWidth() : 0;
            // The offset counts from the padded start, which is the middle: with a 1000 px width
            // and a 120 px item, its left edge lands at 500 - 60 = 440 and its center at 500. An
            // item not yet laid out counts as 0 wide.
            layoutManager.scrollToPositionWithOffset(selectedPosition, -itemWidth / 2);
            refreshColors();
        });
    }

    private void refreshColors() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            colorItem(recyclerView.getChildAt(i));
        }
    }

    private void colorItem(View view) {
        if (view instanceof TimePickerNumberView) {
            TimePickerNumberView numberView = (TimePickerNumberView) view;
            boolean selected = numberView.getPosition() == selectedPosition;
            int colorRes = selected && active ? R.color.LearningReminder_selected : R.color.LearningReminder_deselected;
            numberView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedTime() {
        // A position at or past the end, e.g. after a bind with fewer times, gives null.
        return adapter.getItemCount() > selectedPosition ? adapter.getItem(selectedPosition) : null;
    }

    /**
     * An inactive wheel draws its selected time like the others.
     */
    public void setActive(boolean active) {
        this.active = active;
        refreshColors();
    }

    public void setController(DayAndTimePickerController controller) {
        this.controller = controller;
    }
}
