/*
 * Ripple-effect view that adds only an int item id, zero until set, which callers store on the
 * item and read back later.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

public class TestType9Item extends RippleView {

    int itemId;

    public TestType9Item(Context context) {
        super(context);
    }

    public TestType9Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType9Item(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
