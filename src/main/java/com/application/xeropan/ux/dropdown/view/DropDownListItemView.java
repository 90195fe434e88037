/*
 * Renders one DropDownModel as a popup row: a title whose text size adapts, plus at most one
 * trailing control chosen from the model (check icon, switch or next arrow). bind stores the
 * model, so DropDownHelper.handleItemClick can read it back from the tapped view through getModel.
 * The @ViewById fields must be injected, by inflating the layout, before bind runs.
 */
package com.application.xeropan.ux.dropdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.application.xeropan.views.AutoResizeTextView;
import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_drop_down_list_item)
public class DropDownListItemView extends RelativeLayout {
    @ViewById
    AutoResizeTextView title;
    @ViewById
    ImageView checkIcon;
    @ViewById
    SwitchButton switchButton;
    @ViewById
    View separator;
    @ViewById
    ImageView nextIcon;
    private DropDownModel model;

    public DropDownListItemView(Context context) {
        super(context);
    }

    public DropDownListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(DropDownModel model, DropDownHelper.OnItemClicked clicked, boolean hideSeparator) {
        this.model = model;
        // Example: a label of "" falls back to the string resource, while "Save" is shown as is.
        if(model.getLabel() != null && !model.getLabel().isEmpty()) {
            title.setText(model.getLabel());
        } else {
            title.setText(model.getStringResId());
        }
        // The size range must be set before resizeText so the fitted size stays between these two
        // dimensions.
        title.setMinTextSize(getResources().getDimension(R.dimen._7sdp));
        title.setMaxTextSize(getResources().getDimension(R.dimen._14sdp));
        title.resizeText();
        if(model.getSelection() != null) {
            // A non-null Selection skips the next-arrow branch even when hasNext is true.
            if(model.getSelection().isCheckbox() && model.getSelection().isChecked()) {
                checkIcon.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams par = (LayoutParams) title.getLayoutParams();
                // Placing the title before the icon keeps long text from running under it.
                par.addRule(RelativeLayout.START_OF, R.id.checkIcon);
            } else if(model.getSelection().isRadioButton()) {

                RelativeLayout.LayoutParams par = (LayoutParams) title.getLayoutParams();
                par.addRule(RelativeLayout.START_OF, R.id.switchButton);

                switchButton.setVisibility(VISIBLE);
                switchButton.setChecked(model.getSelection().isChecked());
                // Each toggle then reports this row's model through DropDownCheckedChangeListener.
                switchButton.setOnCheckedChangeListener(new DropDownCheckedChangeListener(clicked, model));
            }
        } else if(model.isHasNext()) {
            nextIcon.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams par = (LayoutParams) title.getLayoutParams();
            par.addRule(RelativeLayout.START_OF, R.id.nextIcon);
        }

        // Set both ways, so a later bind on the same view overrides an earlier one.
        if(hideSeparator) {
            separator.setVisibility(GONE);
        } else {
            separator.setVisibility(VISIBLE);
        }

        // 0 means no colour was given; any other value is resolved through ContextCompat as a
        // color resource id.
        if(model.getTextColor() != 0) {
            title.setTextColor(ContextCompat.getColor(getContext(), model.getTextColor()));
        }
    }

    public DropDownModel getModel() {
        return model;
    }
}
