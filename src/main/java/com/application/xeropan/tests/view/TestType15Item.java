/*
 * A RippleView that only adds an integer item id, set and read through its accessors; the id stays
 * 0 until setItemId is called.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

public class TestType15Item extends RippleView {

    /**
     * Package-private, so code in this package can also read or write it directly instead of going
     * through getItemId.
     */
    int itemId;

    public TestType15Item(Context context) {
        super(context);
    }

    public TestType15Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType15Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
