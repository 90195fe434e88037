package com.application.xeropan.activities;

import android.view.View;

/**
 * This is a helper class to dispatch onClick method.
 */
public final class CardPagerClickListener
	implements View.OnClickListener
{
	/**
	 * Holds a strong reference to the activity for as long as this listener lives.
	 */
	private final WordCardPagerActivity activity;

	public CardPagerClickListener(WordCardPagerActivity cardPagerActivity) {
		this.activity = cardPagerActivity;
	}

	@Override
	public final void onClick(View view) {
		// Sends every click to onCloseClicked, whichever view was clicked.
		activity.onCloseClicked(view);
	}
}
