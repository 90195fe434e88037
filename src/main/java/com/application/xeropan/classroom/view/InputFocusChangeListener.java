/*
 * Passes edit-text focus changes to OutlinedInput.onFocusChanged, which raises the hint on focus
 * and lowers it when an empty field loses focus.
 */
package com.application.xeropan.classroom.view;

import android.view.View;

public final class InputFocusChangeListener
    implements View.OnFocusChangeListener
{

    private final OutlinedInput outlinedInput;

    public InputFocusChangeListener(OutlinedInput outlinedInput) {
        this.outlinedInput = outlinedInput;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        outlinedInput.onFocusChanged(v, hasFocus);
    }

}
