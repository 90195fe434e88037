/*
 * Shows an active expression count next to a sized image, buffering values that arrive before its
 * child views are bound. bind either applies the values or stores them, and init, run once the
 * views exist, marks the view ready and replays a stored bind.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_active_expression)
public class ActiveExpressionView extends LinearLayout {

    /**
     * Pending values held by bind until init runs; they are not written once init has finished.
     */
    private int activeExpression;
    private int imageSize;
    private boolean isInitFinished = false;

    @ViewById
    TextView activeExpressionValue;

    @ViewById
    TextView activeExpressionText;

    @ViewById
    ImageView image;

    public ActiveExpressionView(Context context) {
        super(context);
    }

    public ActiveExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveExpressionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActiveExpressionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: bind(5, 120) before init stores 5 and 120; init replays it, formatting "5" into the
     * string resource and resizing the image to 120 by 120 pixels. The layout params are changed
     * in place, so requestLayout is what makes the new size take effect.
     */
    public void bind(int activeExpression, int imageSize) {
        if (isInitFinished) {
            activeExpressionValue.setText(getResources().getString(R.string.ActiveExpressionView_text, String.valueOf(activeExpression)));
            image.getLayoutParams().height = imageSize;
            image.getLayoutParams().width = imageSize;
            image.requestLayout();
        } else {
            // views are not bound yet; keep the values until init() runs
            this.activeExpression = activeExpression;
            this.imageSize = imageSize;
        }
    }

    @AfterViews
    void init() {
        isInitFinished = true;
        // A stored count of 0 replays nothing, so a pending bind(0, size) leaves the text and
        // image size at their layout defaults.
        if (activeExpression != 0) {
            bind(activeExpression, imageSize);
        }
    }

    public void setTextColor(int color) {
        // A color of 0 means no change and leaves both texts as they are.
        if (color != 0) {
            activeExpressionText.setTextColor(color);
            activeExpressionValue.setTextColor(color);
        }
    }
}
