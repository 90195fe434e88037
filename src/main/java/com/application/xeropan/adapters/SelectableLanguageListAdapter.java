/*
 * Lists languages the user can pick from. Each row view gets the interactor when it is built, so a
 * selection reaches the listener through the view and not through this adapter. Resources come
 * from the constructor or from setResources and are passed into every bind.
 */
package com.application.xeropan.adapters;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.views.SelectableLanguageItemView;
import com.application.xeropan.views.SelectableLanguageItemView_;
import com.application.xeropan.views.ViewWrapper;

public class SelectableLanguageListAdapter extends RecyclerViewAdapterBase<SelectableLanguageModel, SelectableLanguageItemView> {

    private SelectableLanguageInteractor interactor;
    /**
     * Stays null when the one-argument constructor is used and setResources is not called, and
     * that null is then passed to each row's bind.
     */
    private Resources resources;

    public SelectableLanguageListAdapter(SelectableLanguageInteractor listener) {
        interactor = listener;
    }

    public SelectableLanguageListAdapter(SelectableLanguageInteractor listener, Resources resources) {
        interactor = listener;
        this.resources = resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<SelectableLanguageItemView> viewHolder, int position) {
        SelectableLanguageModel item = getItem(position);
        // When getItem returns null the view is not rebound, so it keeps whatever it showed
        // before.
        if (item != null) {
            SelectableLanguageItemView view = viewHolder.getView();
            view.bind(item, resources);
        }
    }

    @Override
    protected SelectableLanguageItemView onCreateItemView(ViewGroup parent, int viewType) {
        SelectableLanguageItemView view = SelectableLanguageItemView_.build(parent.getContext(), interactor);
        return view;
    }

    /**
     * Callback that each row view receives when it is created. It is called with the language
     * model the user picks.
     */
    public interface SelectableLanguageInteractor {

        void onLanguageSelected(SelectableLanguageModel languageModel);

    }
}
