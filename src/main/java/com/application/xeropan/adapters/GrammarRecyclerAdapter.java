/*
 * Shows LessonVM items as LessonListItemView rows in grammar-lesson mode, telling each row whether
 * it is first or last, and lets callers swap the whole list through refreshData.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.application.xeropan.LessonListActivity;
import com.application.xeropan.interfaces.ILessonAdapter;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.views.LessonListItemView;
import com.application.xeropan.views.LessonListItemView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GrammarRecyclerAdapter extends RecyclerViewAdapterBase<LessonVM, LessonListItemView> implements ILessonAdapter<LessonVM> {

    @RootContext
    Context context;

    HashMap<Integer, Bitmap> icons = new HashMap<>();


    @Override
    protected LessonListItemView onCreateItemView(ViewGroup parent, int viewType) {
        return LessonListItemView_.build(parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<LessonListItemView> viewHolder, int position) {
        LessonListItemView item = viewHolder.getView();
        PositionInfo positionInfo;
        // The first and last flags are each passed twice; with three items, position 0 gets true,
        // false, true, false and position 2 gets false, true, false, true.
        positionInfo = new PositionInfo(position, position == 0, position == items.size() - 1, position == 0, position == items.size() - 1);
        item.bind(positionInfo, items.get(position), LessonListActivity.Mode.GRAMMAR_LESSONS, false, false, LessonRecyclerAdapter.ItemLocation.ON_LESSON_LIST);
    }

    @Override
    public void refreshData(List<LessonVM> items) {
        // Clears and refills the list, then notifies a full data change so every row is bound
        // again.
        clear();
        addAll(items);
        notifyDataSetChanged();
    }
}
