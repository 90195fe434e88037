/*
 * Shows survey options in a list that AndroidAnnotations creates as a bean, with the context
 * injected into the @RootContext field. Only the last row can be editable, and only when
 * isAvailableEdit is set; every other row is bound as not editable. Each position has its own view
 * type.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.models.SurveyOptionContainer;
import com.application.xeropan.views.SurveyOptionListItemView;
import com.application.xeropan.views.SurveyOptionListItemView_;
import com.application.xeropan.views.ViewWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SurveyItemRecyclerAdapter extends RecyclerViewAdapterBase<SurveyOptionContainer, SurveyOptionListItemView> {

    @RootContext
    Context context;
    private boolean isAvailableEdit;

    /**
     * Each item has its own type.
     * @param position position of the item
     * @return type of the item
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<SurveyOptionListItemView> viewHolder, int position) {
        SurveyOptionListItemView view = viewHolder.getView();
        SurveyOptionContainer optionContainer = items.get(position);
        // For example, with 4 options only position 3 receives isAvailableEdit, and positions 0 to
        // 2 always receive false.
        if (getItemCount() - 1 == position) {
            view.bind(optionContainer, isAvailableEdit);
        } else {
            view.bind(optionContainer, false);
        }
    }

    @Override
    protected SurveyOptionListItemView onCreateItemView(ViewGroup parent, int viewType) {
        return SurveyOptionListItemView_.build(parent.getContext());
    }

    @Override
    public void onViewRecycled(ViewWrapper<SurveyOptionListItemView> holder) {
    }

    public void setAllFalse() {
        // Clears the checked flag on every option but does not notify, so rows already on screen
        // change only when they are rebound.
        for(SurveyOptionContainer item:items) {
            item.setIsChecked(false);
        }
    }

    public void setIsAvailableEdit(boolean isAvailableEdit) {
        // Takes effect the next time the last row is bound; nothing is notified here.
        this.isAvailableEdit = isAvailableEdit;
    }
}
