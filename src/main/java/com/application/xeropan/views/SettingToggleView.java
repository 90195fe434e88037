/*
 * A settings row with an icon, a name and a switch, filled by bindToggle from the icon and text
 * read by SettingView. Its layout fields are assigned by SettingToggleView_, which must inflate
 * before bindToggle is called.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.application.xeropan.R;
import com.application.xeropan.exceptions.BindFailureException;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_setting_toggle)
public class SettingToggleView extends SettingView {

    @ViewById
    AppCompatTextView settingName;

    @ViewById
    ImageView settingIcon;

    @ViewById
    SwitchCompat switchButton;

    @ViewById
    LinearLayout root;

    public SettingToggleView(Context context) {
        super(context);
    }

    public SettingToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingToggleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * state is unboxed by setChecked, so it must not be null. The method throws
     * BindFailureException unless the row was declared with the toggle attribute.
     */
    public void bindToggle(Boolean state, CompoundButton.OnCheckedChangeListener listener){
        switchButton.setChecked(state);
        if (!isToggleButton) throw new BindFailureException(getResources().getString(R.string.bind_failure));
        setSettingName(settingName);

        settingIcon.setImageDrawable(icon);

        // The listener is attached after setChecked, so setting the initial state here does not
        // fire it.
        switchButton.setOnCheckedChangeListener(listener);
    }

}
