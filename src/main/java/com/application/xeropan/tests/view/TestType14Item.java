/*
 * A ripple-effect view that carries one choice's data: an image string, an id, whether it is
 * correct and whether it has been chosen. It consists only of plain getters and setters and has no
 * behaviour of its own.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

public class TestType14Item extends RippleView {
    /**
     * The correctness flag, written by setCorrect and read by isCorret.
     */
    boolean bool;
    String image;
    int itemId;
    /**
     * Starts false for every new item until setChosen changes it.
     */
    boolean isChosen = false;

    public TestType14Item(Context context) {
        super(context);
    }

    public TestType14Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType14Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImage() {
        return this.image;
    }

    public int getItemId() {
        return this.itemId;
    }

    public boolean isChosen() {
        return this.isChosen;
    }

    public boolean isCorret() {
        return this.bool;
    }

    public void setChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }

    public void setCorrect(boolean bool) {
        this.bool = bool;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
