/*
 * Renders a settings section header whose text and style come from XML attributes. Constructors
 * that receive attributes read the text and a numeric type; after the views are bound, init
 * applies the text and, for types 1 and 2, a centered Roboto style in grey or blue, leaving any
 * other type with the layout's styling.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_settings_header)
public class SettingsHeaderView extends LinearLayout {


    /**
     * Style selector read from attribute index 1, default 0; only 1 and 2 change the styling.
     */
    int type;
    String text;

    @ViewById
    LinearLayout root;

    @ViewById
    TextView headerText;

    /**
     * Without attributes, text stays null and type stays 0, so the header shows no text and keeps
     * the layout's style.
     */
    public SettingsHeaderView(Context context) {
        super(context);
    }

    public SettingsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public SettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initVariables(attrs);
    }

    private void initVariables(AttributeSet attrs) {
        // Index 0 is read as the text and index 1 as the type; recycle hands the array back and
        // must come after the reads.
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsHeaderView_);
        text = values.getString(0);
        type = values.getInt(1, 0);
        values.recycle();
    }

    @AfterViews
    public void init() {
        headerText.setText(text);

        if (type == 1) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            headerText.setTypeface(font);
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
            // second time.
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ux_small_text_xl));
            headerText.setTextColor(getResources().getColor(R.color.ux_text_grey));
            headerText.setGravity(Gravity.CENTER);
            headerText.setAllCaps(false);
        } else if (type == 2) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            headerText.setTypeface(font);
            // Same as type 1 but one size step larger and in blue.
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ux_small_text_xxl));
            headerText.setTextColor(getResources().getColor(R.color.ux_general_blue));
            headerText.setGravity(Gravity.CENTER);
            headerText.setAllCaps(false);
        }
    }

    /**
     * Works only after the views are bound; before that headerText is null.
     */
    public void setText(String text) {
        headerText.setText(text);
    }
}
