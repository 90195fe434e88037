/*
 * Shows one titled row of a bottom sheet, with a divider above every row except the first. bind
 * stores the item and its position and applies them to the label and divider only after the views
 * are bound. init marks the views as ready and replays the stored bind. This means bind may be
 * called before or after inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_sheet_chat_item)
public class BottomSheetChatItemView extends LinearLayout {
    @ViewById
    LinearLayout root;
    @ViewById
    TextView label;
    @ViewById
    FrameLayout divider;

    private String itemTitle;
    View.OnClickListener itemClicker;

    private int position;

    /**
     * Last item passed to bind, kept so init can apply it once the views are ready.
     */
    protected BottomSheetItemVM bottomSheetItemVM;
    /**
     * Set by init; until then bind only stores its arguments.
     */
    protected boolean isAfterViews = false;

    public BottomSheetChatItemView(Context context) {
        super(context);
    }

    public BottomSheetChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: position 0 hides the divider with GONE, and position 1 or higher shows it.
     */
    public void bind(BottomSheetItemVM callMeItemVM, int position) {

        bottomSheetItemVM = callMeItemVM;
        this.position = position;

        itemTitle = callMeItemVM.getTitle();
        itemClicker = callMeItemVM.getOnClickListener();
        int divider_visibility = position == 0 ? LinearLayout.GONE : LinearLayout.VISIBLE;

        // Before views are bound, only the values are stored and the divider, text and click are
        // applied later.
        if(isAfterViews) {

            divider.setVisibility(divider_visibility);
            label.setText(itemTitle);
            label.setOnClickListener(itemClicker);
            root.requestLayout();
        }

    }

    /**
     * Replays the stored bind, if any, now that label, divider and root exist.
     */
    @AfterViews
    void init() {
        isAfterViews = true;
        if(bottomSheetItemVM!=null) {
            bind(bottomSheetItemVM, position);
        }
    }

}
