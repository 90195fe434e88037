/*
 * Lists lesson catalogue categories, one LessonCatalogueCategoryItem per
 * LessonCatalogueCategoryDTO in the inherited items list. Each row is bound with the provider
 * given to the constructor, its position and the total item count, so an item knows where it sits
 * in the list.
 */
package com.application.xeropan.adapters;

import android.view.ViewGroup;

import com.application.xeropan.lesson_catalogue.LessonCatalogueCategoryBasicItem;
import com.application.xeropan.lesson_catalogue.LessonCatalogueCategoryItem;
import com.application.xeropan.lesson_catalogue.LessonCatalogueCategoryItem_;
import com.application.xeropan.lesson_catalogue.LessonCatalogueProvider;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.views.ViewWrapper;

import java.util.List;

public class LessonCatalogueAdapter extends RecyclerViewAdapterBase<LessonCatalogueCategoryDTO, LessonCatalogueCategoryBasicItem> {
    private LessonCatalogueProvider lessonCatalogueProvider;

    public LessonCatalogueAdapter(LessonCatalogueProvider lessonCatalogueProvider) {
        super();
        this.lessonCatalogueProvider = lessonCatalogueProvider;
    }

    @Override
    protected LessonCatalogueCategoryBasicItem onCreateItemView(final ViewGroup parent, final int viewType) {
        // Every view is built as a LessonCatalogueCategoryItem, which is what lets
        // onBindViewHolder cast the holder's view to that type.
        return LessonCatalogueCategoryItem_.build(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<LessonCatalogueCategoryBasicItem> holder, final int position) {
        ((LessonCatalogueCategoryItem) holder.getView()).bind(items.get(position), lessonCatalogueProvider, position, getItemCount());
    }

    /**
     * Returns the inherited list itself rather than a copy, so callers see later changes made
     * through the adapter.
     */
    public List<LessonCatalogueCategoryDTO> getItems() {
        return items;
    }
}
