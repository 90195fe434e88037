/*
 * The highlighted shop button, which differs from the plain one only in using
 * view_shop_button_highlighted. bind, buttonClick and its view fields all come from ShopButton.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_shop_button_highlighted)
public class HighlightedShopButton extends ShopButton {

    public HighlightedShopButton(Context context) {
        super(context);
    }

    public HighlightedShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightedShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HighlightedShopButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
