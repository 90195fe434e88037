/*
 * Instances come from getInstance_, with or without a root fragment; each path stores the context,
 * and init_ copies it into the inherited context field, which rebind repeats for a new context.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class ExpressionCategoryRecyclerAdapter_
  extends ExpressionCategoryRecyclerAdapter
{

  private Context context_;
  private Object rootFragment_;

  private ExpressionCategoryRecyclerAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private ExpressionCategoryRecyclerAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static ExpressionCategoryRecyclerAdapter_ getInstance_(Context context) {
    return new ExpressionCategoryRecyclerAdapter_(context);
  }

  public static ExpressionCategoryRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
    return new ExpressionCategoryRecyclerAdapter_(context, rootFragment);
  }

  /**
   * Runs from both constructors and from rebind, so the inherited field always matches context_.
   */
  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
