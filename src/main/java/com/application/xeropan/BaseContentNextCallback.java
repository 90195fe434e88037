/*
 * Relays a checkbox dialog's next event to the stored activity's acceptDialog. It hands over the
 * DialogCallback captured at construction together with the list the dialog passes in, unchanged.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class BaseContentNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final BaseContentActivity activity;
	private final DialogCallback callback;

	public BaseContentNextCallback(BaseContentActivity activity, DialogCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onNext(List list) {
		activity.acceptDialog(callback, list);
	}
}
