/*
 * Success callback bound to one expression category; success passes that category to the list
 * fragment's addCategoryItemsIfAdded, which makes the add depend on the fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class ExpressionCategorySuccessCallback implements SimpleSuccessCallback{
   private final ExpressionCategoryDTO category;
   private final ExpressionListFragment fragment;

   public ExpressionCategorySuccessCallback(ExpressionListFragment fragment, ExpressionCategoryDTO category) {
      this.fragment = fragment;
      this.category = category;
   }

   @Override
   public final void success() {
      // Each call passes the same category captured in the constructor; this class does no check
      // of its own before handing it over.
      this.fragment.addCategoryItemsIfAdded(this.category);
   }
}
