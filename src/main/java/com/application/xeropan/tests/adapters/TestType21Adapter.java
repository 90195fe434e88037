/*
 * Backs a RecyclerView of FillTheGapItem answers drawn as TestType5ListItem rows and counts how
 * many are selected against a fixed valid count. selectTag updates that counter, the highlighted
 * index and the item's selected flag. onBindViewHolder reads all three, so a row shows as
 * highlighted only when it is the last selected index and the count has reached validItemsCount.
 * selectTag sends no change notification, so the caller must refresh the list after calling it.
 */
package com.application.xeropan.tests.adapters;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.models.tests.FillTheGapItem;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.tests.view.TestType5ListItem_;
import com.application.xeropan.views.ViewWrapper;

import java.util.List;

public class TestType21Adapter extends RecyclerView.Adapter<ViewWrapper<TestType5ListItem>> {
    private List<FillTheGapItem> dataSet;
    /**
     * -1 means no row is highlighted, because no bound position can equal it.
     */
    private int highlightedAnswer = -1;
    private int validItemsCount;
    private int selectedItems = 0;


    public TestType21Adapter(List<FillTheGapItem> dataSet, int validItemsCount) {
        this.validItemsCount = validItemsCount;
        this.dataSet = dataSet;
    }

    public List<FillTheGapItem> getDataSet() {
        return dataSet;
    }

    public Integer getHighlightedItem() {
        return highlightedAnswer;
    }

    public FillTheGapItem getItem(int position) {
        return dataSet.get(position);
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TestType5ListItem> holder, int position) {
        TestType5ListItem view = holder.getView();
        FillTheGapItem item = dataSet.get(position);
        // The third flag is true only for the highlighted position, and only once selectedItems
        // equals validItemsCount. For example, with validItemsCount 2 the highlight appears after
        // the second selection.
        view.bind(item.getAnswer(), item.isSelected(), position == highlightedAnswer && validItemsCount == selectedItems);
    }

    @Override
    public ViewWrapper<TestType5ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(TestType5ListItem_.build(parent.getContext()));
    }


    public void selectTag(int index, boolean isSelect) {
        if (isSelect) {
            // Caps the counter at validItemsCount, so further selections still mark the item but
            // never push the count past the threshold used in onBindViewHolder.
            if (selectedItems < validItemsCount) {
                selectedItems++;
            }
        } else {
            selectedItems--;
        }
        Log.d("SELECT_TAG", "Index: " + index + ", isSelect: " + isSelect);

        // Deselecting leaves highlightedAnswer where it was.
        if (isSelect) {
            highlightedAnswer = index;
        }
        getItem(index).setSelected(isSelect);
    }

    public void setHighlightedAnswer(int highlightedAnswer) {
        this.highlightedAnswer = highlightedAnswer;
    }
}
