/*
 * Wraps a UxMainButtonView, a fine-print label and a discount label from R.layout.view_button into
 * one button component. Callers set the title and click listener through bind or setText and can
 * optionally show the fine print and the discount. The view can also be tagged with a ButtonType,
 * which it only stores and returns.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_button)
public class ButtonView extends LinearLayout {
    @ViewById
    ConstraintLayout     buttonRoot;

    @ViewById
    UxMainButtonView     button;

    @ViewById
    FrameLayout          finePrintLabelContainer;
    @ViewById
    TextView             finePrintLabel;
    @ViewById
    DiscountLabel        buttonDiscountLabel;

    private ButtonType buttonType;
    public enum ButtonType {
        DONE_BUTTON,
        RETRY_BUTTON,
        SHARE_BUTTON
    }

    public void setText(String text) {
        button.bindTitle(text);
    }

    public UxMainButtonView getButton() {
        return button;
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public void bind(String finishButtonText, OnClickListener finishListener) {
        button.bind(finishButtonText, finishListener);
    }

    public void clear() {
        if (button != null) {
            button.clear();
        }
    }

    public void setFinePrintLabel(String text) {
        // Null or empty text leaves the label as it was. It does not hide a label that is already
        // shown.
        if(finePrintLabel != null && text != null && !text.isEmpty()) {
            finePrintLabel.setText(text);
            finePrintLabel.setVisibility(VISIBLE);
        }
    }
    public void setDiscountLabel(int discount) {
        if (buttonDiscountLabel != null) {
            // Any non-zero value, negative included, is formatted into short_discount_label and
            // shown. A value of 0 hides the label with GONE so it takes no space.
            if (discount != 0) {
                buttonDiscountLabel.bind(getResources().getString(R.string.short_discount_label, discount));
                buttonDiscountLabel.setVisibility(VISIBLE);
            } else {
                buttonDiscountLabel.setVisibility(GONE);
            }
        }
    }


    public void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * Unlike clear, this has no null check, so button must already be bound.
     */
    public void setEnableProgressBar(boolean enable) {
        button.setEnableProgressBar(enable);
    }
}
