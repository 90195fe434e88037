/*
 * Lists fallback map levels, one LevelListItemView per MapFallbackItemVM, each with a scaled
 * island icon. Icons are cached by island id: onChange fills missing entries whenever the items
 * change and clear empties the cache along with the items, so each island's drawable is scaled
 * once per load. Rows animate while attached to the window and stop when detached.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.fallback.models.MapFallbackItemVM;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.LevelListItemView;
import com.application.xeropan.views.LevelListItemView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class LevelRecyclerAdapter extends RecyclerViewAdapterBase<MapFallbackItemVM, LevelListItemView> {
    @RootContext
    Context context;

    /**
     * Keyed by island id, so items sharing an island share one bitmap; an entry that is missing or
     * null is created on the next onChange.
     */
    HashMap<Integer, Bitmap> icons = new HashMap<>();

    @Override
    protected LevelListItemView onCreateItemView(final ViewGroup parent, final int viewType) {
        return LevelListItemView_.build(parent.getContext());
    }

    @Override
    protected void onChange() {
        super.onChange();

        for(MapFallbackItemVM model : items) {
            if(icons.get(model.getIslandId()) == null){
                icons.put(model.getIslandId(), UiUtils.getScaledDrawable(context.getResources(), model.getImageResourceId(), R.dimen.tutorial_flow_lesson_list_item_container));
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        clearIcons();
    }

    public void clearIcons() {
        icons.clear();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a view only
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(ViewWrapper<LevelListItemView> holder) {
    }

    @Override
    public void onBindViewHolder(ViewWrapper<LevelListItemView> holder, int position) {
        LevelListItemView view = holder.getView();
        MapFallbackItemVM currentItem = items.get(position);
        // nextItem is null for the last row, which makes shouldShowLevelCode return true there.
        MapFallbackItemVM nextItem = position + 1 < size() ? items.get(position + 1) : null;
        view.bind(position, currentItem, getItemCount(), icons.get(currentItem.getIslandId()), shouldShowLevelCode(currentItem, nextItem), position == size() - 1);
    }

    @Override
    public void onViewAttachedToWindow(ViewWrapper<LevelListItemView> holder) {
        super.onViewAttachedToWindow(holder);
        LevelListItemView view = holder.getView();
        view.anim();
    }

    @Override
    public void onViewDetachedFromWindow(ViewWrapper<LevelListItemView> holder) {
        super.onViewDetachedFromWindow(holder);
        LevelListItemView view = holder.getView();
        view.clearAnim();
    }

    /**
     * Shows the level code on the last item of each run of items with the same level code
     * resource, e.g. codes A, A, B show it on the second and third items.
     */
    private boolean shouldShowLevelCode(MapFallbackItemVM currentItem, MapFallbackItemVM nextItem){
        if(nextItem == null){
            return true;
        }

        return currentItem.getLevelCodeRes() != nextItem.getLevelCodeRes();
    }
}
