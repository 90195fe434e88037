/*
 * Shows cross-reference items in a RecyclerView, one LessonCrossReferenceItemView per
 * CrossReferenceItemVM, and hands every row the same click listener. The Context comes from the
 * injected context field, and new views are built from it rather than from the parent's Context.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.views.LessonCrossReferenceItemView;
import com.application.xeropan.views.LessonCrossReferenceItemView_;
import com.application.xeropan.views.ViewWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class LessonCrossReferenceRecyclerAdapter extends RecyclerViewAdapterBase<CrossReferenceItemVM, LessonCrossReferenceItemView> {

    @RootContext
    Context context;
    /**
     * Passed to each row at bind time, so rows bound before setClickListener keep the earlier
     * value, possibly null, until they are bound again.
     */
    private View.OnClickListener clickListener;

    @Override
    protected LessonCrossReferenceItemView onCreateItemView(ViewGroup parent, int viewType) {
        return LessonCrossReferenceItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<LessonCrossReferenceItemView> holder, int position) {
        holder.getView().bind(items.get(position), clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
