/*
 * Shows expression categories as ExpressionCategoryListItemView rows and controls whether each
 * bind plays a fade animation. The fade flag is shared by all rows and is set by whichever add
 * method ran last: addAll turns it off, and addAllWithFadeAnim sets it as asked. Before a refresh,
 * prepareViewHoldersToRefresh lets each visible row prepare itself.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.views.ExpressionCategoryListItemView;
import com.application.xeropan.views.ExpressionCategoryListItemView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ExpressionCategoryRecyclerAdapter extends RecyclerViewAdapterBase<ExpressionCategoryDTO, ExpressionCategoryListItemView> {

    @RootContext
    Context context;
    private boolean enableFadeAnim;

    @Override
    protected ExpressionCategoryListItemView onCreateItemView(ViewGroup viewGroup, int i) {
        return ExpressionCategoryListItemView_.build(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ExpressionCategoryListItemView> viewWrapper, int i) {
        ExpressionCategoryListItemView item = viewWrapper.getView();
        item.bind(i, items.get(i), enableFadeAnim);
    }

    @Override
    public void addAll(List<? extends ExpressionCategoryDTO> items) {
        enableFadeAnim = false;

        super.addAll(items);
    }

    /**
     * Calls super.addAll rather than addAll, since the override would reset the flag to false.
     */
    public void addAllWithFadeAnim(List<? extends ExpressionCategoryDTO> items, boolean enableFadeAnim) {
        this.enableFadeAnim = enableFadeAnim;

        super.addAll(items);
    }

    public void prepareViewHoldersToRefresh(LinearLayoutManager layoutManager){
        if(layoutManager != null){
            // Walks from the first to the last visible position inclusive and skips positions
            // whose view is missing or of another class.
            int i = layoutManager.findFirstVisibleItemPosition();
            int count = layoutManager.findLastVisibleItemPosition();
            while(i<=count){
                View v = layoutManager.findViewByPosition(i++);
                if(v instanceof ExpressionCategoryListItemView){
                    ((ExpressionCategoryListItemView) v).prepareToRefresh();
                }
            }
        }

    }
}
