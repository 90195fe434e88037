/*
 * Shows a title and body text in a frame layout built from view_shop_common_question, with bind
 * filling both strings.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_shop_common_question)
public class ShopCommonQuestionView extends FrameLayout {

    @ViewById
    protected TextView title;
    @ViewById
    protected TextView text;

    public ShopCommonQuestionView(Context context) {
        super(context);
    }

    public ShopCommonQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopCommonQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopCommonQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each argument replaces its view's text only when it is non-null and non-empty; otherwise the
     * view keeps its current text. Call only after inflation, since title and text stay null until
     * the views are looked up.
     */
    public void bind(String titleText, String textText) {
        if (titleText != null && !titleText.isEmpty()) {
            title.setText(titleText);
        }

        if (textText != null && !textText.isEmpty()) {
            text.setText(textText);
        }
    }

}
