/*
 * Base settings row that reads an icon, a text and a toggle flag from the SettingView_ styleable
 * attributes and shares them, together with the isComplete flag, with its subclasses.
 * setSettingName writes the stored text into a given label on the hosting activity's UI thread.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;

public class SettingView extends LinearLayout {

    protected Drawable icon;

    protected String text;

    protected boolean isToggleButton;

    OnClickListener onClickListener;

    protected boolean isComplete;

    /**
     * No attributes are read on this path, so icon and text stay null and isToggleButton stays
     * false.
     */
    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVariables(attrs);
    }

    /**
     * Styleable indices 0, 1 and 2 are read as the toggle flag, the icon and the text. A missing
     * flag defaults to false, and a missing icon or text gives null. The array is recycled after
     * reading and must not be used afterwards.
     */
    private void initVariables(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView_);
        icon = typedArray.getDrawable(1);
        text = typedArray.getString(2);
        isToggleButton = typedArray.getBoolean(0,false);
        typedArray.recycle();
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The context must be an XActivity. runOnUiThread sets the text at once when called on the UI
     * thread and posts it otherwise.
     */
    public void setSettingName(final AppCompatTextView settingName){
        ((XActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingName.setText(text);
            }
        });
    }
}
