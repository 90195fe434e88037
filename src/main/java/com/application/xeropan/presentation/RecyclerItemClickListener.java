/*
 * Every touch that passes through the RecyclerView reaches onInterceptTouchEvent. It finds the
 * child under the touch point, reports down, up and cancel at once, and feeds the same event to a
 * GestureDetector that signals a completed single tap. Because it always returns false,
 * onTouchEvent is never reached and stays empty.
 */
package com.application.xeropan.presentation;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener for a RecyclerView: reports the item under the finger when it is touched,
 * when the finger is lifted or the touch is cancelled, and when the touch was a single tap. The
 * touch itself is never consumed, so the list keeps scrolling.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Only onItemClick has to be implemented; the press and release callbacks default to doing
     * nothing, so a lambda can serve.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        default void onItemTapped(View view, int position) {
        }

        default void onItemReleased(View view, int position) {
        }
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent report a tap. On the up event of
                // a tap, onItemReleased therefore fires first and onItemClick after it.
                return true;
            }
        });
    }

    /**
     * The position is the child's adapter position, -1 while the item has none.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // A touch on empty space, between or below items, reports nothing, and a null listener
        // turns off every callback.
        if (childView != null && listener != null) {
            int position = view.getChildAdapterPosition(childView);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onItemTapped(childView, position);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.onItemReleased(childView, position);
                    break;
                default:
                    break;
            }
            // On a down event this returns false, because SimpleOnGestureListener.onDown returns
            // false, so only the tap-up can trigger a click.
            if (gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
