/*
 * Adapter that turns the execute call of a ClickableStringCallback into a call to
 * onErrorExplanationClicked on the stored labelled code input view, with no arguments.
 */
package com.application.xeropan.views;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class CodeInputLabelCallback implements ClickableStringCallback {
    private final CodeInputWithLabelView codeInputView;

    public CodeInputLabelCallback(CodeInputWithLabelView codeInputWithLabelView) {
        this.codeInputView = codeInputWithLabelView;
    }

    @Override
    public final void execute() {
        this.codeInputView.onErrorExplanationClicked();
    }
}
