/*
 * Focus listener that passes every focus gain and loss, with the view concerned, to
 * CodeInputView.updateHint, so hint updates follow focus changes.
 */
package com.application.xeropan.views;

import android.view.View;

public final class CodeInputFocusListener implements View.OnFocusChangeListener {
    private final CodeInputView codeInputView;

    public CodeInputFocusListener(CodeInputView codeInputView) {
        this.codeInputView = codeInputView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.codeInputView.updateHint(view, hasFocus);
    }
}
