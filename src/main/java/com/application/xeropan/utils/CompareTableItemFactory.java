/*
 * Builds the rows of a comparison table, one view per CompareTableItem constant in declaration
 * order, with a header view put at the front.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.models.enums.CompareTableItem;
import com.application.xeropan.views.CompareTableItemBaseView;
import com.application.xeropan.views.CompareTableItemHeaderView_;
import com.application.xeropan.views.CompareTableItemView;
import com.application.xeropan.views.CompareTableItemView_;

import java.util.ArrayList;
import java.util.List;

public class CompareTableItemFactory {

    public static List<CompareTableItemBaseView> getCompareItems(Context context){
        List<CompareTableItemBaseView> compareItems = new ArrayList<>();
        if (CompareTableItem.values().length != 0) {
            for (CompareTableItem compareTableItem :  CompareTableItem.values()) {
                CompareTableItemView compareTableItemView = CompareTableItemView_.build(context);
                // Each row gets the item's text resource name, its base and pro flags, and whether
                // it is the final constant, so only the last row is flagged as last.
                compareTableItemView.bind(compareTableItem.getTestResourceName(),
                        compareTableItem.isEnableInBaseVersion(),
                        compareTableItem.isEnableInProVersion(),
                        compareTableItem.ordinal() == CompareTableItem.values().length - 1);
                compareItems.add(compareTableItemView);
            }
        }
        // The header is inserted at index 0 after the loop, so it comes first, and it is the only
        // entry when the enum has no constants.
        compareItems.add(0, CompareTableItemHeaderView_.build(context));
        return compareItems;
    }
}
