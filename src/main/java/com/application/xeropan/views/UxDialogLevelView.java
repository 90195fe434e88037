/*
 * Shows one level entry in a dialog: an icon plus two strings chosen by the level's island id. The
 * view fields are filled by the inflating subclass, so bind has an effect only after that has
 * happened.
 */
package com.application.xeropan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.UxDialogItemLevel;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_dialog_level)
public class UxDialogLevelView extends FrameLayout {

    @ViewById
    protected TextView levelTitle;
    @ViewById
    protected TextView levelName;
    @ViewById
    protected ImageView currentLevelImage;

    public UxDialogLevelView(Context context) {
        super(context);
    }

    public UxDialogLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UxDialogLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public UxDialogLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing while currentLevelImage is unbound. For island id 3, levelTitle gets the string
     * named level_chooser_level_name_3 and levelName gets level_chooser_level_title_3. UiUtils
     * turns each name into the id passed to getString.
     */
    public void bind(UxDialogItemLevel level){
        if (currentLevelImage != null){
            currentLevelImage.setImageResource(level.getLevelIconRes());
            levelTitle.setText(getResources().
                    getString(UiUtils.getStringResName(getContext(),
                            "level_chooser_level_name_" + level.getIslandId())));
            levelName.setText(getResources().
                    getString(UiUtils.getStringResName(getContext(),
                            "level_chooser_level_title_" + level.getIslandId())));
        }
    }
}
