/*
 * Forwards a click to the contacts activity's onShareClicked, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class ContactsClickListener implements View.OnClickListener {
	private final ContactsActivity activity;

	public ContactsClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onShareClicked(view);
	}
}
