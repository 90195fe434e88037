/*
 * Text row for a choice list: bind shows a zero-based item as profile-photo option text,
 * bindForMessageFileChooserSource as file-source option text, and both keep the index for
 * getItemId.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.view_select_profile_image_item)
public class DialogSelectProfileImageItemView extends FrameLayout {

    @ViewById
    TextView name;

    /**
     * Zero-based position given to the last bind call.
     */
    private int itemId;

    public DialogSelectProfileImageItemView(Context context) {
        super(context);
    }

    public DialogSelectProfileImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSelectProfileImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogSelectProfileImageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(int itemId){
        this.itemId = itemId;
        // The string resource name uses a one-based number, so itemId 0 shows
        // select_profile_photo_item_1.
        name.setText(getResources().getString(UiUtils.getStringResName(getContext(), "select_profile_photo_item_" + (itemId + 1))));
    }

    public void bindForMessageFileChooserSource(int itemId){
        this.itemId = itemId;
        // Same numbering as bind, e.g. itemId 2 shows select_file_source_item_3.
        name.setText(getResources().getString(UiUtils.getStringResName(getContext(), "select_file_source_item_" + (itemId + 1))));
    }

    public int getItemId() {
        return itemId;
    }
}
