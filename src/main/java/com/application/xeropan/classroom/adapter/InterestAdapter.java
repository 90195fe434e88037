/*
 * Binds ExpressionCategoryDTO items into InterestItemView rows built by the generated builder;
 * every bind gives the row its category and a newly created click listener.
 */
package com.application.xeropan.classroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.views.InterestItemView;
import com.application.xeropan.views.InterestItemView_;
import com.application.xeropan.views.ViewWrapper;

public class InterestAdapter extends RecyclerViewAdapterBase<ExpressionCategoryDTO, InterestItemView> {
   @Override
   public void onBindViewHolder(ViewWrapper<InterestItemView> wrapper, int position) {
      wrapper.getView().bind(this.items.get(position), new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
   }

   @Override
   protected InterestItemView onCreateItemView(ViewGroup parent, int viewType) {
      return InterestItemView_.build(parent.getContext());
   }

   /**
    * Passes the clicked category to setSelected, the adapter's single entry point for selection.
    */
   public void onInterestClicked(ExpressionCategoryDTO category) {
      this.setSelected(category);
   }

   public void setSelected(ExpressionCategoryDTO category) {
   }
}
