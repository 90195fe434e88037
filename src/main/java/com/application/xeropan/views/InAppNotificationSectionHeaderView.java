/*
 * Renders the header of an in-app notification group and shows a loading placeholder when the
 * group has no title.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.InAppNotificationGroupDTO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_in_app_notification_section_header)
public class InAppNotificationSectionHeaderView extends LinearLayout {

    @ViewById
    FrameLayout root;

    @ViewById
    TextView title;

    public InAppNotificationSectionHeaderView(Context context) {
        super(context);
    }

    public InAppNotificationSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InAppNotificationSectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(InAppNotificationGroupDTO notificationGroup) {
        // A title that is null or empty counts as missing. For example, the title "" gives the
        // light_shimming_gray background and the loadingGapForCatalogueState string, while "News"
        // gives a transparent background and the text News. Both ternaries use the same test, so
        // the color and the text always match.
        title.setBackgroundColor((notificationGroup.getTitle() != null && !notificationGroup.getTitle().isEmpty()) ?
                getResources().getColor(R.color.transparent) : getResources().getColor(R.color.light_shimming_gray));
        title.setText((notificationGroup.getTitle() != null && !notificationGroup.getTitle().isEmpty()) ?
                 notificationGroup.getTitle() : getResources().getString(R.string.loadingGapForCatalogueState));
    }
}
