/*
 * Shows the number strings of a time picker. Each row view gets the shared controller once, when
 * it is created, so recycled views keep it. Binding passes only the string and its position.
 */
package com.application.xeropan.adapters;

import android.view.ViewGroup;

import com.application.xeropan.interfaces.TimePickerNumberController;
import com.application.xeropan.views.TimePickerNumberView;
import com.application.xeropan.views.TimePickerNumberView_;
import com.application.xeropan.views.ViewWrapper;

public class TimePickerAdapter extends RecyclerViewAdapterBase<String, TimePickerNumberView> {

    private TimePickerNumberController controller;

    public TimePickerAdapter(TimePickerNumberController timePickerNumberController) {
        controller = timePickerNumberController;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TimePickerNumberView> viewHolder, int position) {
        TimePickerNumberView view = viewHolder.getView();
        // Passes the adapter position along with the string.
        view.bind(getItem(position), position);
    }

    @Override
    protected TimePickerNumberView onCreateItemView(ViewGroup parent, int viewType) {
        TimePickerNumberView view = TimePickerNumberView_.build(parent.getContext());
        view.setController(controller);
        return view;
    }
}
