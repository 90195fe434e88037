/*
 * On dialog cancel, calls the static ExpressionLearnerActivity.resetButtonState with the button
 * and flag captured at construction. No activity instance is held.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.UxMainButtonView;

public final class ExpressionLearnerCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	private final UxMainButtonView button;
	private final boolean flag;

	public ExpressionLearnerCancelCallback(UxMainButtonView button, boolean flag) {
		this.button = button;
		this.flag = flag;
	}

	@Override
	public final void onCancel() {
		ExpressionLearnerActivity.resetButtonState(button, flag);
	}
}
