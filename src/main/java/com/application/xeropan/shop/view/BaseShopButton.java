/*
 * A shop button whose look comes from view_shop_button. It adds no behavior of its own, so bind,
 * buttonClick and its view fields all come from ShopButton.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_shop_button)
public class BaseShopButton extends ShopButton {

    public BaseShopButton(Context context) {
        super(context);
    }

    public BaseShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseShopButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
