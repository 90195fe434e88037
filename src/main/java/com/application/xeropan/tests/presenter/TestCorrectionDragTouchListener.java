/*
 * Lets a view be dragged up and down by touch, with its top kept between 0 and maxYDrag minus the
 * view's measured height. A drag begins on ACTION_DOWN, when the touch offset inside the view is
 * saved in deltaY. Each ACTION_MOVE then shifts the view by the finger's travel from that offset.
 * ACTION_UP saves the touch point in lastX/lastY, and ACTION_CANCEL moves the view back to that
 * point. The view is dimmed to 0.9 alpha while dragging and set back to full opacity afterwards.
 */
package com.application.xeropan.tests.presenter;

import android.view.MotionEvent;
import android.view.View;

public class TestCorrectionDragTouchListener implements View.OnTouchListener {

    int maxYDrag;
    int dragBgRes;
    int initialBgRes;
    float lastX;
    float lastY;
    float deltaY;
    boolean isDragging = false;

    public TestCorrectionDragTouchListener(float lastX, float lastY, int maxYDrag, int initialBgRes, int dragBgRes) {
        this.lastX = lastX;
        this.lastY = lastY;
        this.dragBgRes = dragBgRes;
        this.initialBgRes = initialBgRes;
        this.maxYDrag = maxYDrag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && !isDragging) {
            isDragging = true;
            // Saves where the finger grabbed the view, so later moves keep that same point under
            // the finger instead of jumping the view's top to it.
            deltaY = event.getY();
            setupDragState(view);
            return true;
        } else if (isDragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                view.setX(view.getX());
                float y = view.getY();
                float newY = y + event.getY() - deltaY;
                // Clamps the new top edge. For example, with maxYDrag 1000 and height 200 the top
                // stays in 0..800, so a newY of -50 becomes 0 and 900 becomes 800.
                view.setY(Math.min(maxYDrag - view.getMeasuredHeight(), Math.max(0.0f, newY)));
                setupDragState(view);
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                isDragging = false;
                lastX = event.getX();
                lastY = event.getY();
                setupNormalState(view);
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture puts the view back at the saved point: the constructor's
                // values, or the event coordinates from the last ACTION_UP.
                view.setX(lastX);
                view.setY(lastY);
                isDragging = false;
                setupNormalState(view);
                return true;
            }
        }
        // Reached when no drag is active and the event is not a DOWN, so the event goes on to
        // other handlers.
        return false;
    }

    void setupDragState(View view) {
        view.setAlpha(0.9f);
    }

    void setupNormalState(View view) {
          view.setAlpha(1f);
    }
}
