/*
 * Shows daily challenge items as task rows. Each row view is built from the context given to the
 * constructor and is bound with its item and with the same two controller instances, so every row
 * reports to shared controllers. The rows come from the inherited items list.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.models.dto.DailyChallengeItemDTO;
import com.application.xeropan.presentation.ActionController;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.views.TaskItemView;
import com.application.xeropan.views.TaskItemView_;
import com.application.xeropan.views.ViewWrapper;

public class MotivationalTaskRecyclerAdapter extends RecyclerViewAdapterBase<DailyChallengeItemDTO, TaskItemView> {

    private Context context;
    private MotivationalController controller;
    private ActionController actionController;

    public MotivationalTaskRecyclerAdapter(Context context, MotivationalController controller, ActionController actionController) {
        this.context = context;
        this.controller = controller;
        this.actionController = actionController;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TaskItemView> viewHolder, int position) {
        TaskItemView view = viewHolder.getView();
        // Reads straight from the inherited items list by adapter position, so the position must
        // be within that list.
        view.bind(items.get(position), controller, actionController);
    }

    @Override
    protected TaskItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Ignores parent and viewType and uses the context passed to the constructor, so every row
        // is the same kind of view.
        return TaskItemView_.build(context);
    }
}
