/*
 * A chat bubble that closes a bot conversation. It shows the message text in the document-bubble
 * style and, when the message carries close data, two call-to-action buttons. cta1 reads Continue
 * or Retry depending on the close flags and shares the row equally with cta2, or collapses to zero
 * weight when neither flag is set. cta2 always reads Finish. Clicks become ChatBotCTAEvent values
 * sent through ServiceBus, so bind must run before any click because the handlers read the stored
 * message.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatMessage;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.presenter.MessageView;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ChatBotCTAEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_message_bubble_close)
public class ChatMessageBubbleCloseView extends RelativeLayout implements MessageView {

    @ViewById
    TextView messageText;

    @ViewById
    ChatBubbleRelativeLayout root;

    @ViewById
    LinearLayout messageContainer;

    @ViewById
    TextView cta1Text;

    @ViewById
    TextView cta2Text;

    @ViewById
    RelativeLayout cta1;

    @ViewById
    RelativeLayout cta2;

    ChatMessage message;


    public ChatMessageBubbleCloseView(Context context) {
        super(context);
    }

    public ChatMessageBubbleCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageBubbleCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ChatThreadDTO thread, ChatMessage message) {
        this.message = message;
        bindForDoc(message.getMessage());
        // Without close data, the CTA labels and weights are left as the layout or an earlier bind
        // set them.
        if (message.getCloseMessage() != null) {
            // Continue takes priority: with hasContinue and hasReplay both true, the Continue
            // label is shown.
            if (message.getCloseMessage().isHasContinue()) {
                cta1Text.setText(getResources().getString(R.string.ChatMessage_CloseMessage_Cta_Continue));
            } else if (message.getCloseMessage().isHasReplay()) {
                cta1Text.setText(getResources().getString(R.string.ChatMessage_CloseMessage_Cta_Retry));
            }

            // With neither flag set, cta1 gets weight 0 and cta2 weight 100 with no start margin,
            // so Finish fills the row. Otherwise each gets 50 with a 3sdp gap before cta2.
            if (!message.getCloseMessage().isHasContinue() && !message.getCloseMessage().isHasReplay()) {
                ((LinearLayout.LayoutParams) cta1.getLayoutParams()).weight = 0f;
                ((LinearLayout.LayoutParams) cta2.getLayoutParams()).weight = 100f;
                ((LinearLayout.LayoutParams) cta2.getLayoutParams()).setMarginStart(0);
                // Changing the LayoutParams object in place does not remeasure by itself;
                // requestLayout makes the new weights take effect.
                cta2.requestLayout();

            } else {
                ((LinearLayout.LayoutParams) cta1.getLayoutParams()).weight = 50f;
                ((LinearLayout.LayoutParams) cta2.getLayoutParams()).weight = 50f;
                ((LinearLayout.LayoutParams) cta2.getLayoutParams()).setMarginStart((int)getResources().getDimension(R.dimen._3sdp));
                cta2.requestLayout();
            }
            cta2Text.setText(getResources().getString(R.string.ChatMessage_CloseMessage_Cta_Finish));
            cta1Text.setPaintFlags(cta1Text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            cta2Text.setPaintFlags(cta2Text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        // Animates root from its current alpha to fully opaque.
        root.animate().alpha(1f).start();


    }

    /**
     * Removing ALIGN_PARENT_RIGHT from both the container and root moves the bubble to the
     * parent's start side. It then sets the document bubble background and text color and makes
     * the text visible with the given string.
     */
    public void bindForDoc(String responseToDocument) {
        ((RelativeLayout.LayoutParams) messageContainer.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) root.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_doc_normal));
        messageText.setTextColor(getResources().getColor(R.color.chatOwnBubbleTextColor));
        messageText.setVisibility(VISIBLE);
        messageText.setText(responseToDocument);
    }

    @Click(R.id.cta1)
    void cta1Click() {
        // Any close message without hasContinue sends RETRY. getCloseMessage is read without a
        // null check, so this relies on bind having stored a message with close data.
        if (message.getCloseMessage().isHasContinue()) {
            ServiceBus.triggerEvent(new ChatBotCTAEvent(ChatBotCTAEvent.CTA.CONTINUE));
        } else {
            ServiceBus.triggerEvent(new ChatBotCTAEvent(ChatBotCTAEvent.CTA.RETRY));
        }
    }

    @Click(R.id.cta2)
    void cta2Click() {
        // Finish is sent whatever the close flags are.
        ServiceBus.triggerEvent(new ChatBotCTAEvent(ChatBotCTAEvent.CTA.FINISH));
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    @Override
    public String getUUID() {
        // Delegates to the stored message, so bind must have run first.
        return message.getUuid();
    }
}
