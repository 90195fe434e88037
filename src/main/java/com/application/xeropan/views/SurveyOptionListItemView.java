/*
 * Shows one survey option as a list row whose checkbox both reflects and updates a shared option
 * object, with a text field shown only when editing is allowed. The generated view group fills the
 * two view fields from the layout, and bind must run only after that. A later bind call moves the
 * row to another option.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.SurveyOptionContainer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One survey option with a checkbox; an editable row also takes a typed answer.
 */
@EViewGroup(R.layout.view_survey_option_list_item)
public class SurveyOptionListItemView extends RelativeLayout {

    @ViewById
    CheckBox optionCheckBox;
    @ViewById
    EditText optionInput;

    private SurveyOptionContainer optionContainer;

    public SurveyOptionListItemView(Context context) {
        super(context);
    }

    public SurveyOptionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyOptionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The box shows the option's checked state; checking it is written into the option.
     */
    public void bind(SurveyOptionContainer optionContainer, boolean isAvailableEdit) {
        this.optionContainer = optionContainer;
        // setChecked calls any listener already set, so the listener is cleared first; only
        // toggles made after the new listener is attached write into the option.
        optionCheckBox.setOnCheckedChangeListener(null);
        optionCheckBox.setChecked(optionContainer.isChecked());
        // The lambda reads the field when it is called, so it writes into whichever option was
        // bound last.
        optionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> this.optionContainer.setIsChecked(isChecked));
        // A row that does not allow editing both hides and disables the input, so it cannot take a
        // typed answer.
        optionInput.setVisibility(isAvailableEdit ? VISIBLE : GONE);
        optionInput.setEnabled(isAvailableEdit);
    }
}
