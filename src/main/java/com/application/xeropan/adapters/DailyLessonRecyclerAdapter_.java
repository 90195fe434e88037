/*
 * Instances come from the getInstance_ factories, which store the given context and copy it into
 * the inherited context field through init_; rebind swaps in a new context the same way.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class DailyLessonRecyclerAdapter_
  extends DailyLessonRecyclerAdapter
{

  private Context context_;
  private Object rootFragment_;

  private DailyLessonRecyclerAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private DailyLessonRecyclerAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static DailyLessonRecyclerAdapter_ getInstance_(Context context) {
    return new DailyLessonRecyclerAdapter_(context);
  }

  public static DailyLessonRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
    return new DailyLessonRecyclerAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  /**
   * Only updates the context field; items already held are left as they are.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
