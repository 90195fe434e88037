/*
 * Lists strings as DailyLessonListItemView rows and scales them so that only the first binding of
 * position 0 appears at full size while all other rows are shrunk.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.views.DailyLessonListItemView;
import com.application.xeropan.views.DailyLessonListItemView_;
import com.application.xeropan.views.ViewWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DailyLessonRecyclerAdapter extends RecyclerViewAdapterBase<String, DailyLessonListItemView> {

    @RootContext
    Context context;

    /**
     * Cleared after the first bind of position 0; from then on every bind, position 0 included,
     * sets a scale of 0.8.
     */
    boolean firstRun = true;

    @Override
    protected DailyLessonListItemView onCreateItemView(ViewGroup viewGroup, int viewType) {
        return DailyLessonListItemView_.build(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<DailyLessonListItemView> viewHolder, int position) {
        DailyLessonListItemView item = viewHolder.getView();
        String model = items.get(position);

        if(firstRun && position == 0) {
            item.setScaleX(1f);
            item.setScaleY(1f);
            firstRun = false;
        } else {
            item.setScaleX(0.8f);
            item.setScaleY(0.8f);
        }
    }
}
