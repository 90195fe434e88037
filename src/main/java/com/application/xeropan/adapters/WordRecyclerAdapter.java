/*
 * Shows expression rows from its own collection list and not from the inherited items. getItem,
 * getItemCount, onBindViewHolder, clear and removeItem all read collection, which addItem and
 * addItems fill. Every row is bound with its position, its item, the tooltip flag and listener,
 * the sample-test flag and the callback. dispose empties the list and drops the context and
 * listener.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.interfaces.ExpressionItemTooltipListener;
import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.views.ExpressionListItemView;
import com.application.xeropan.views.ExpressionListItemView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class WordRecyclerAdapter extends RecyclerViewAdapterBase<ExpressionDTO, ExpressionListItemView> {

    private Context context;
    /**
     * Source of every row shown. It starts empty and non-null.
     */
    private List<ExpressionDTO> collection = new ArrayList<>();

    private ExpressionItemTooltipListener listener;
    private boolean enableTooltip = true;
    private final ExpressionListItemCallback callback;

    private boolean isSampleTest;

    public WordRecyclerAdapter(Context context, ExpressionListItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * addItem and addItems do not notify the adapter, so the caller must notify after adding.
     * clear and removeItem do notify.
     */
    public void addItem(int pos, ExpressionDTO item) {
        if (collection != null) {
            collection.add(pos, item);
        }
    }

    public void addItems(List<ExpressionDTO> items) {
        if (collection != null) {
            collection.addAll(items);
        }
    }

    @Override
    public void clear() {
        if (collection != null) {
            collection.clear();
            // Notifies the whole data set so that the emptied list is redrawn.
            notifyDataSetChanged();
        }
    }

    public void dispose() {
        // clear runs first, while the context is still set. Rows bound after dispose get a null
        // listener.
        clear();
        context = null;
        listener = null;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public ExpressionDTO getItem(int position) {
        // Returns null only when collection is null. Otherwise the position must be in range.
        return collection != null ? collection.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return collection != null ? collection.size() : 0;
    }

    public boolean isSampleTest() {
        return isSampleTest;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ExpressionListItemView> viewWrapper, int position) {
        ExpressionDTO item = collection.get(position);
        // The two fixed boolean arguments are the same for every row. enableTooltip and listener
        // are read at bind time.
        viewWrapper.getView().bind(position, item, true, false, enableTooltip, listener, this.isSampleTest, callback);
    }

    @Override
    protected ExpressionListItemView onCreateItemView(ViewGroup parent, int viewType) {
        return ExpressionListItemView_.build(parent.getContext());
    }

    public List<ExpressionDTO> provideItems() {
        // Returns collection, which holds the rows actually shown.
        return collection;
    }

    public void removeItem(int position) {
        // A call on an empty list is ignored. Otherwise the position must be in range, and the
        // notification lets the rows after it shift up.
        if (collection != null && collection.size() > 0) {
            collection.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setSampleTest(boolean sampleTest) {
        isSampleTest = sampleTest;
    }

    public void setTooltipListener(ExpressionItemTooltipListener listener) {
        this.listener = listener;
    }

    public void showTooltipOnlyOnce() {
        // Nothing shown sets the flag back to true. Rows bound from now on get false, while rows
        // already bound keep their earlier value until they are rebound.
        enableTooltip = false;
    }
}
