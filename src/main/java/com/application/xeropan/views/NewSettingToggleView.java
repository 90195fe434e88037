/*
 * A settings row that pairs a text label with a SwitchCompat, inflated from
 * view_new_setting_toggle and filled through bindToggle once its child views are set.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_new_setting_toggle)
public class NewSettingToggleView extends LinearLayout {

    @ViewById
    TextView settingName;
    @ViewById
    SwitchCompat switchButton;
    @ViewById
    LinearLayout root;

    public NewSettingToggleView(Context context) {
        super(context);
    }

    public NewSettingToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSettingToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The checked state is set before the listener is attached, so the initial value does not fire
     * the new listener. A null enabled fails on unboxing. The last call turns on uniform
     * auto-sizing for the label.
     */
    public void bindToggle(String name, Boolean enabled, CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setChecked(enabled);
        switchButton.setOnCheckedChangeListener(listener);
        settingName.setText(name);

        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(settingName, 1);
    }

    public SwitchCompat getSwitchButton() {
        return switchButton;
    }

    /**
     * Changes only the label, leaving the switch state and its listener as they are.
     */
    public void setText(String text) {
        settingName.setText(text);
    }
}
