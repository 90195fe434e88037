/*
 * An option row whose height follows the screen height and whose look shows one of three states.
 * bind sets the row height, then the text, then the state: selected and active gives the selected
 * style, selected but not active gives the inactive style, and not selected gives the unselected
 * style whatever active is. The make methods can also be called alone to change the style without
 * rebinding.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.test_type_5_list_item)
public class TestType5ListItem extends RelativeLayout {

    /**
     * Fraction of UiUtils.getHeight used as the row height; e.g. a height of 1920 gives (int)(1920
     * × 0.05) = 96.
     */
    public static final double FILL_THE_GAP_ITEM_HEIGHT_MULTIPLIER = 0.05;

    @ViewById public LinearLayout test5item;
    @ViewById public FrameLayout itemContainer;
    @ViewById public AppCompatTextView text;

    public TestType5ListItem(Context context) {
        super(context);
    }

    public void bind(String text, boolean selected, boolean active) {

        // Changes the existing layout params object in place with no requestLayout call, so the
        // new height applies at the next layout pass.
        test5item.getLayoutParams().height = (int) (UiUtils.getHeight(getContext()) * FILL_THE_GAP_ITEM_HEIGHT_MULTIPLIER);

        this.text.setText(text);

        // active only matters when selected is true.
        if (selected) {
            if (active) {
                makeSelected();
            } else {
                makeInactive();
            }
        } else {
            makeUnselected();
        }
    }

    public void makeSelected() {
        itemContainer.setBackgroundResource(R.drawable.test_item_selected);
        text.setTextColor(getResources().getColor(R.color.white));
    }

    public void makeInactive() {
        itemContainer.setBackgroundResource(R.drawable.test_item_inactive);
        text.setTextColor(getResources().getColor(R.color.inactive_test_option_text_color));
    }

    public void makeUnselected() {
        itemContainer.setBackgroundResource(R.drawable.test_border);
        text.setTextColor(getResources().getColor(R.color.grey1));
    }

    public String getText() {
        // Reads back the text currently shown, so it reflects the last bind.
        return text.getText().toString();
    }
}
