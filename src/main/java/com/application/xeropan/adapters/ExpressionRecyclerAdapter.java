/*
 * Shows an alphabetical expression list in which a row starts a new letter group, drawn as a
 * header view, whenever its first letter differs from the row before. While isShowSpinner is set,
 * a spinner row sits one past the last item. Paging is a handshake with the subclass: fetchNewData
 * requests the next page through addNewItems, and the owner resets newDataInProgress and
 * isNewItems afterwards. Binding the last position notifies an optional bottom-reached listener.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.views.ExpressionListHeaderView;
import com.application.xeropan.views.ExpressionListHeaderView_;
import com.application.xeropan.views.ExpressionListItemBaseView;
import com.application.xeropan.views.ExpressionListItemView;
import com.application.xeropan.views.ExpressionListItemView_;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.ViewWrapper;

import java.util.List;

public abstract class ExpressionRecyclerAdapter extends RecyclerViewAdapterBase<ExpressionDTO, ExpressionListItemBaseView> {

    Context context;
    private final ExpressionListItemCallback callback;
    private boolean fadeAnim;

    /**
     * Page size shared by all instances, since the field is static; the next page number is the
     * item count divided by it.
     */
    public static int cardsPerService = 15;
    private boolean isNewItems = false;
    private boolean newDataInProgress = false;
    private boolean isShowSpinner = false;
    private ObservableScrollView.OnBottomReachedListener onBottomReachedListener;

    public ExpressionRecyclerAdapter(Context context, ExpressionListItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ExpressionListItemBaseView onCreateItemView(ViewGroup viewGroup, int i) {
        // Type 0 gets a header view; both 1 and the spinner type 2 get a plain item view.
        if (i == 0) {
            return ExpressionListHeaderView_.build(viewGroup.getContext());
        } else {
            return ExpressionListItemView_.build(viewGroup.getContext());
        }
    }


    @Override
    public int getItemCount() {
        if (isShowSpinner) {
            return super.getItemCount() + 1;
        }

        return super.getItemCount();
    }

    // 0: header row, 1: normal row, 2: loading spinner row
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return 2;
        }

        else if (position != 0) {
            // Compares lowercased first letters: for apple, ant, bee the types are 0, 1, 0, so
            // only apple and bee are headers.
            String current = items.get(position).getExpression().toLowerCase();
            String before = items.get(position - 1).getExpression().toLowerCase();

            if (!current.substring(0, 1).equals(before.substring(0, 1))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ExpressionListItemBaseView> viewWrapper, int position) {
        ExpressionListItemBaseView rowView = viewWrapper.getView();
        // The spinner row is bound as an item view with no model; getItemViewType returns 2 here,
        // so the item branch is the one taken.
        if (position == super.getItemCount()) {
            if (getItemViewType(position) == 0) {
                ((ExpressionListHeaderView) rowView).bind(position, null, "", fadeAnim, callback);
            } else {
                ((ExpressionListItemView) rowView).bind(position, null, false, fadeAnim, callback);
            }
        } else {
            ExpressionDTO item = items.get(position);
            // Position 0 takes its header letter from the expression without lowercasing, unlike
            // later headers.
            if (position != 0) {
                String current = items.get(position).getExpression().toLowerCase();
                String before = items.get(position - 1).getExpression().toLowerCase();

                if (!current.substring(0, 1).equals(before.substring(0, 1))) {
                    ((ExpressionListHeaderView) rowView).bind(position, item, current.substring(0, 1), fadeAnim, callback);
                } else {
                    ((ExpressionListItemView) rowView).bind(position, item, false, fadeAnim, callback);
                }
            } else {
                ((ExpressionListHeaderView) rowView).bind(position, item, (items.get(position).getExpression()).substring(0, 1), fadeAnim, callback);

            }
        }

        if(onBottomReachedListener != null && position == size()-1){
            onBottomReachedListener.onBottomReached();
        }


    }

    public void setFadeAnim(boolean fadeAnim) {
        this.fadeAnim = fadeAnim;
    }

    public void setIsNewItems(boolean isNewItems){
        this.isNewItems = isNewItems;
        if(!isNewItems) hideSpinner();
    }

    public void setNewDataInProgress(boolean newDataInProgress) {
        this.newDataInProgress = newDataInProgress;
    }

    public abstract void addNewItems(int page);

    public void fetchNewData(){
        // For example, 30 items request page 2, while fewer than 15 give 0 and nothing is fetched.
        if(!newDataInProgress && isNewItems && items.size() / cardsPerService != 0){
            // The guard has just checked the flag is false, so this sets it to true.
            newDataInProgress = !newDataInProgress;
            addNewItems(items.size() / cardsPerService);
        }

    }

    public void setOnBottomReachedListener(ObservableScrollView.OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }


    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show up in the
     * adapter.
     */
    public List<ExpressionDTO> provideItems(){
        return items;
    }

    /**
     * Only flips the flag and notifies nothing, so getItemCount changes at once while the
     * RecyclerView learns of it only through a later notify call.
     */
    public void setShowSpinner(boolean showSpinner) {
        isShowSpinner = showSpinner;
    }

    public void hideSpinner(){
        setShowSpinner(false);
    }

    public void notifyItem(){
        // Points at size, the spinner row.
        notifyItemChanged(items.size());
    }

}
