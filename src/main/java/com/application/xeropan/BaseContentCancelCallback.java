/*
 * Relays a checkbox dialog's cancel event to the stored activity by calling cancelDialog with the
 * DialogCallback captured at construction. The class holds no other state.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.UXDialogManager;

public final class BaseContentCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	private final BaseContentActivity activity;
	private final DialogCallback callback;

	public BaseContentCancelCallback(BaseContentActivity activity, DialogCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onCancel() {
		activity.cancelDialog(callback);
	}
}
