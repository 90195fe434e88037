/*
 * Shows one dialog row: a text label plus an optional icon, taken from the
 * view_ux_dialog_simple_item layout, whose icon and textView fields are filled by id before bind
 * is used.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_dialog_simple_item)
public class UxDialogSimpleItemView extends RelativeLayout {
    @ViewById
    protected ImageView icon;
    @ViewById
    protected TextView textView;

    public UxDialogSimpleItemView(Context context) {
        super(context);
    }

    public UxDialogSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UxDialogSimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UxDialogSimpleItemView(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        super(context, attrs, defStyleRes, defStyleAttr);
    }

    /**
     * Needs the fields bound first, or it fails on null. An iconResourceId of 0 hides the icon
     * with GONE so it takes no space; a nonzero id sets the image without changing the icon's
     * visibility.
     */
    public void bind(String title, int iconResourceId) {
        textView.setText(title);

        if (iconResourceId != 0) {
            icon.setImageResource(iconResourceId);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}
