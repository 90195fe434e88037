/*
 * Forwards a click to the word card tutorial activity's okButton, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class WordCardTutorialClickListener implements View.OnClickListener {
	private final WordCardTutorialActivity activity;

	public WordCardTutorialClickListener(WordCardTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.okButton(view);
	}
}
