/*
 * Bridges DropDownHelper's item-click callback to the activity: the DropDownModel of the chosen
 * item is passed unchanged to ChatBotActivity.onDropDownItemSelected on the held instance.
 */
package com.application.xeropan.chat;

import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;

public final class DropDownItemClickListener implements DropDownHelper.OnItemClicked {
    private final ChatBotActivity activity;

    public DropDownItemClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClicked(DropDownModel dropDownModel) {
        this.activity.onDropDownItemSelected(dropDownModel);
    }
}
