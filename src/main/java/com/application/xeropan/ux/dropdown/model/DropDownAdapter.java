/*
 * Feeds a popup list with one DropDownListItemView per DropDownModel. It reuses a recycled row
 * when the list hands one back and builds a new row otherwise. Each row is bound with the shared
 * click callback and a flag telling it whether it is the last row.
 */
package com.application.xeropan.ux.dropdown.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.view.DropDownListItemView;
import com.application.xeropan.ux.dropdown.view.DropDownListItemView_;

import java.util.List;

/**
 * Rows of a dropdown popup; the last row has no separator under it.
 */
public class DropDownAdapter extends BaseAdapter {

    private List<DropDownModel> items;
    private DropDownHelper.OnItemClicked clicked;

    public DropDownAdapter(List<DropDownModel> items, DropDownHelper.OnItemClicked clicked) {
        this.items = items;
        this.clicked = clicked;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty dropdown; getItem still needs a non-null list and an index
        // from 0 to getCount()-1.
        return items != null ? items.size() : 0;
    }

    @Override
    public DropDownModel getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id comes from the model, not from the position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be null or a view of another type, and only a DropDownListItemView is
        // reused.
        DropDownListItemView view = convertView instanceof DropDownListItemView
                ? (DropDownListItemView) convertView
                : DropDownListItemView_.build(parent.getContext());
        // With three items, only position 2 gets true.
        view.bind(getItem(position), clicked, position == getCount() - 1);
        return view;
    }
}
