/*
 * Draws one round lesson indicator that shows either a number or a finish icon on a blue or grey
 * circle. setText and setFinish each switch the mode, toggle which child is visible and choose the
 * circle background from the color. isFinish records the last mode, so earn can turn the indicator
 * blue without changing what it shows.
 */
package com.application.xeropan.views.ProgressBar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.ImageHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_progress_bar_indicator)
public class ProgressBarIndicatorView extends LinearLayout {

    @ViewById
    RelativeLayout root;

    @ViewById
    TextView numberText;

    @ViewById
    ImageView finish;

    /**
     * True after setFinish and false after setText; only earn reads it.
     */
    private boolean isFinish = false;

    enum HexaColor {
        BLUE,
        GREY
    }

    public ProgressBarIndicatorView(Context context) {
        super(context);
    }

    public ProgressBarIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProgressBarIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Recolors the indicator blue in its current mode; if neither setter has run, isFinish is
     * false and number mode is applied.
     */
    public void earn() {
        if (isFinish)
            setFinish(HexaColor.BLUE);
        else {
            setText(HexaColor.BLUE);
        }
    }

    /**
     * Sets the background of the view passed in, not of this indicator.
     */
    public void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);

    }

    /**
     * Switches to finish mode: hides the number, shows the icon, puts the circle on root and sets
     * the finish drawable, tinted white by ImageHelper.applyColorFilter, as the ImageView's
     * background. A null color leaves only the visibility changes.
     */
    public void setFinish(HexaColor color) {
        isFinish = true;
        numberText.setVisibility(GONE);
        finish.setVisibility(VISIBLE);

        if (color == HexaColor.BLUE) {
            root.setBackgroundResource(R.drawable.lesson_indicator_blue_circle);
            setBackground(finish, ImageHelper.applyColorFilter(getResources().getDrawable(R.drawable.icon_finish_lesson), getResources().getColor(R.color.white)));
        } else if (color == HexaColor.GREY) {
            root.setBackgroundResource(R.drawable.lesson_indicator_grey_circle);
            setBackground(finish, ImageHelper.applyColorFilter(getResources().getDrawable(R.drawable.icon_finish_lesson), getResources().getColor(R.color.white)));
        }
    }

    /**
     * Switches to number mode with white text and keeps the existing number; callers that need a
     * new number use the two-argument overload.
     */
    public void setText(HexaColor color) {
        isFinish = false;

        if (color == HexaColor.BLUE) {
            setBackground(root, getResources().getDrawable(R.drawable.lesson_indicator_blue_circle));
            numberText.setTextColor(getResources().getColor(R.color.white));
        } else if (color == HexaColor.GREY) {
            setBackground(root, getResources().getDrawable(R.drawable.lesson_indicator_grey_circle));
            numberText.setTextColor(getResources().getColor(R.color.white));
        }

        finish.setVisibility(GONE);
        numberText.setVisibility(VISIBLE);
    }

    /**
     * Applies the mode and color first, then the text.
     */
    public void setText(String text, HexaColor color) {
        setText(color);
        numberText.setText(text);
    }
}
