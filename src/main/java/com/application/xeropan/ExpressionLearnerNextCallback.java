/*
 * On the checkbox dialog's next action, calls the activity's resetButtonAndClosePopups with the
 * button and flag captured at construction plus the dialog's list. Unlike the static cancel path,
 * it needs an activity instance.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.UxMainButtonView;

import java.util.List;

public final class ExpressionLearnerNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final ExpressionLearnerActivity activity;
	private final UxMainButtonView button;
	private final boolean flag;

	public ExpressionLearnerNextCallback(ExpressionLearnerActivity activity, UxMainButtonView button, boolean flag) {
		this.activity = activity;
		this.button = button;
		this.flag = flag;
	}

	@Override
	public final void onNext(List list) {
		activity.resetButtonAndClosePopups(button, flag, list);
	}
}
