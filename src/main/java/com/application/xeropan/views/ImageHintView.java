/*
 * Shows one image hint as an icon with a text label, both chosen from the hint type's name.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.enums.ImageHintType;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_image_hint)
public class ImageHintView extends LinearLayout {

    @ViewById
    protected ImageView imageHintIcon;

    @ViewById
    protected TextView imageHintText;


    public ImageHintView(Context context) {
        super(context);
    }

    public ImageHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageHintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The single value type.getName() is resolved through UiUtils into both the label text and the
     * drawable resource id passed to setImageResource. A null type fails at getName before
     * anything is shown.
     */
    public void bind(ImageHintType type) {
        imageHintText.setText(UiUtils.getStringResName(getContext(), type.getName()));
        imageHintIcon.setImageResource(UiUtils.getDrawableResName(getContext(), type.getName()));
    }
}
