/*
 * Shows a list of bottom-bar cells (help, lesson content, methodic), kept as BottomBarVM items in
 * `model` and displayed through a RecyclerView adapter. init fills the list with a single help
 * cell once the child views are bound. The public add, remove, enable and disable methods edit
 * `model` and then refresh the adapter. Some rebuild the adapter's list with updateAdapter; others
 * only notify it and also post the current notification count on ServiceBus. Cell clicks go to an
 * optional BottomBarController through dismissBottomBar, and the lesson-content and methodic cells
 * then fire their own events; the view is registered on ServiceBus only while attached to a
 * window.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.BottomBarRecyclerViewAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ShowBottomBarEvent;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.core.event.ShowLessonMethodicEvent;
import com.application.xeropan.core.event.UpdateIndicatorCounter;
import com.application.xeropan.models.BottomBarVM;
import com.application.xeropan.models.enums.BottomBarItemViewType;
import com.application.xeropan.presentation.BottomBarController;
import com.application.xeropan.presentation.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_bottom_bar)
public class BottomBarView extends FrameLayout {
    /**
     * Refilled from `model` by updateAdapter, and only notified by the methods that change flags
     * on existing items.
     */
    private BottomBarRecyclerViewAdapter adapter;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    LinearLayout root;
    /**
     * Source list of cells, in display order. The add methods check isCellOnTheList first, so
     * filling it through them yields at most one cell per type.
     */
    private ArrayList<BottomBarVM> model;
    private BottomBarController controller;
    private boolean correctAnswerWasAvailableBefore = false;
    private boolean testHelpIsShowing = false;

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs once recyclerView and root have been bound, which happens from
     * BottomBarView_.onViewChanged, so both fields are non-null here.
     */
    @AfterViews
    void init() {
        model = new ArrayList<BottomBarVM>();
        // Starting cell: help, whose click asks the controller to dismiss with isHelp set to true.
        model.add(new BottomBarVM(BottomBarItemViewType.HELP, true, false, false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissBottomBar(true);
            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BottomBarRecyclerViewAdapter(getContext());
        adapter.addAll(model);
        recyclerView.setAdapter(adapter);

        // Adds a divider decoration between rows, spaced by the gap_normal dimension converted to
        // whole pixels.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), (int) getResources().getDimension(R.dimen.gap_normal)));
    }

    /**
     * Each known type adds its cell only when absent, then rebuilds the adapter; a repeated call
     * with the same type changes nothing but the refresh.
     */
    public void addCellByType(BottomBarItemViewType type) {
        switch (type) {
            case METHODIC:
                addMethodic();
                updateAdapter();
                break;
            case HELP:
                addHelp();
                updateAdapter();
                break;
            case LESSON_CONTENT:
                addLessonContent();
                updateAdapter();
                break;
            // Types without a builder here add nothing but still resync the adapter with `model`.
            default:
                updateAdapter();
                break;
        }
    }

    /**
     * Returns without touching the adapter when no cell of this type exists; otherwise the adapter
     * is rebuilt right after each removal.
     */
    public void removeCellByType(BottomBarItemViewType type) {
        if (!isCellOnTheList(type)) {
            return;
        }
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getType() == type) {
                model.remove(i);
                updateAdapter();
            }
        }
    }

    /**
     * `position` indexes `model` directly, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException. The refresh and the counter event only happen when a flag was
     * actually cleared.
     */
    public void removeIndicator(int position) {
        if (model.get(position).isNotification()) {
            model.get(position).setNotification(false);
            notifyAdapterAndUpdateCounter();
        }
    }

    /**
     * Only refreshes the adapter, with no counter event, because the coin flag does not enter
     * countNotifications.
     */
    public void removeCoin(int position) {
        if (model.get(position).isNeedToPay()) {
            model.get(position).setNeedToPay(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every cell of the type available, then refreshes and posts the notification count.
     */
    public void enableCellByType(BottomBarItemViewType type) {
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getType() == type) {
                model.get(i).setAvailable(true);
            }
        }
        notifyAdapterAndUpdateCounter();
    }

    /**
     * Same marking as enableCellByType but only refreshes the adapter and posts no counter event.
     */
    public void enableIconByType(BottomBarItemViewType type) {
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getType() == type) {
                model.get(i).setAvailable(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the notification flag along with availability, so a disabled cell never counts toward
     * the posted total.
     */
    public void disableCellByType(BottomBarItemViewType type) {
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getType() == type) {
                model.get(i).setNotification(false);
                model.get(i).setAvailable(false);
            }
        }
        notifyAdapterAndUpdateCounter();
    }

    /**
     * Linear scan that stops at the first cell of the given type.
     */
    private boolean isCellOnTheList(BottomBarItemViewType type) {
        boolean available = false;
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getType() == type) {
                available = true;
                break;
            }
        }
        return available;
    }

    /**
     * Inserted at index 0 so the help cell is always shown first, ahead of any cells appended
     * later.
     */
    private void addHelp() {
        if (isCellOnTheList(BottomBarItemViewType.HELP)) {
            return;
        }
        model.add(0, new BottomBarVM(BottomBarItemViewType.HELP, true, false, false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBottomBar(true);
            }
        }));
    }

    /**
     * Appended at the end of the list; on click it first dismisses the bar with isHelp false and
     * then posts ShowLessonDescriptionEvent.
     */
    public void addLessonContent() {
        if (isCellOnTheList(BottomBarItemViewType.LESSON_CONTENT)) {
            return;
        }
        model.add(new BottomBarVM(BottomBarItemViewType.LESSON_CONTENT, true, false, false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBottomBar(false);
                ServiceBus.triggerEvent(new ShowLessonDescriptionEvent());
            }
        }));
    }

    /**
     * Appended at the end like lesson content; on click it dismisses with isHelp false, then posts
     * ShowLessonMethodicEvent.
     */
    public void addMethodic() {
        if (isCellOnTheList(BottomBarItemViewType.METHODIC)) {
            return;
        }
        model.add(new BottomBarVM(BottomBarItemViewType.METHODIC, true, false, false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBottomBar(false);
                ServiceBus.triggerEvent(new ShowLessonMethodicEvent());
            }
        }));
    }

    /**
     * Example: if two cells currently have their notification flag set, this posts
     * UpdateIndicatorCounter(2) right after the refresh.
     */
    public void notifyAdapterAndUpdateCounter() {
        adapter.notifyDataSetChanged();
        ServiceBus.triggerEvent(new UpdateIndicatorCounter(countNotifications()));
    }

    /**
     * Counts the cells whose notification flag is set; an empty `model` gives 0.
     */
    public int countNotifications() {
        int count = 0;
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).isNotification()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears the adapter and adds `model` again, so inserts at index 0 and removals show up in the
     * same order as in `model`.
     */
    public void updateAdapter() {
        adapter.clear();
        adapter.addAll(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Without a controller set this does nothing, but lesson-content and methodic clicks still
     * post their events afterwards.
     */
    private void dismissBottomBar(boolean isHelp) {
        if (controller != null) {
            controller.dismissBottomBar(isHelp);
        }
    }

    public void setController(BottomBarController controller) {
        this.controller = controller;
    }

    public void setTestHelpIsShowing(boolean isShowing) {
        this.testHelpIsShowing = isShowing;
    }

    /**
     * Registration here is paired with the unregister in onDetachedFromWindow, so events reach the
     * view only while it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    @Subscribe
    public void onDummyEvent(ShowBottomBarEvent event) {

    }
}
