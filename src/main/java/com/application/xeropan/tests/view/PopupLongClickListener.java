/*
 * Shared, stateless long-click handler that starts dragging the pressed view, using a
 * TestCorrectionShadowBuilder for the drag image.
 */
package com.application.xeropan.tests.view;

import android.content.ClipData;
import android.view.View;

import com.application.xeropan.tests.presenter.TestCorrectionShadowBuilder;

public final class PopupLongClickListener implements View.OnLongClickListener {

    public final static PopupLongClickListener INSTANCE = new PopupLongClickListener();

    private PopupLongClickListener() { }

    @Override
    public final boolean onLongClick(View v) {
        // The view itself is passed as the drag's local state, and its toString text is sent as
        // plain-text clip data.
        v.startDrag(ClipData.newPlainText("", v.toString()), new TestCorrectionShadowBuilder(v), v, 0);
        // Returning false tells Android the long click was not consumed.
        return false;
    }

}
