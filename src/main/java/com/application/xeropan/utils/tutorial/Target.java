/*
 * Something a spotlight can point at, giving its centre point, bounding rectangle and view.
 */
package com.application.xeropan.utils.tutorial;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target {
    Point getPoint();
    Rect getRect();
    View getView();
}
