/*
 * Layout that holds one SwitchButton from view_content_video_audio_switcher. bind attaches the
 * caller's checked-change listener, and getSwitchButton exposes the switch for direct state
 * changes. The annotated field is filled only after inflation, so both methods need an inflated
 * instance.
 */
package com.application.xeropan.views.Content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_content_video_audio_switcher)
public class ContentVideoAudioSwitcher extends RelativeLayout {

    /**
     * Stays null until the subclass finds it after inflation.
     */
    @ViewById
    SwitchButton switchButton;

    public ContentVideoAudioSwitcher(Context context) {
        super(context);
    }

    public ContentVideoAudioSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentVideoAudioSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands the listener straight to the switch; this class keeps no reference of its own.
     */
    public void bind(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
}
