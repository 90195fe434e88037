/*
 * Forwards each click on a view it is attached to into the bubble view's speakMessage, passing the
 * clicked view.
 */
package com.application.xeropan.chat.view;

import android.view.View;

public final class ChatMessageBubbleClickListener implements View.OnClickListener {

	private final ChatMessageBubbleView bubbleView;

	public ChatMessageBubbleClickListener(ChatMessageBubbleView bubbleView) {
		this.bubbleView = bubbleView;
	}

	@Override
	public final void onClick(View view) {
		bubbleView.speakMessage(view);
	}
}
