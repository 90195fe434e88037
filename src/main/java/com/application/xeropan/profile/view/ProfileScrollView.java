/*
 * A ScrollView whose scrolling can be switched off at run time. While the flag is off, it neither
 * takes touches away from its children nor accepts a gesture that starts on itself.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ProfileScrollView extends ScrollView {

    /**
     * Starts true, so the view behaves like a plain ScrollView until setScrollingEnabled(false) is
     * called.
     */
    private boolean scrollable = true;

    public ProfileScrollView(Context context) {
        super(context);
    }

    public ProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfileScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollingEnabled(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole gesture to the child views under the finger.
        if (scrollable) return super.onInterceptTouchEvent(ev);

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When scrolling is off, returning false for a down event tells the framework this
                // view does not want the gesture.
                if (scrollable) return super.onTouchEvent(ev);
                // if we can scroll pass the event to the superclass
                break;
            // Every other action still reaches the parent ScrollView, whatever the flag says.
            default:
                return super.onTouchEvent(ev);
        }
        return false;
    }
}
