/*
 * A card in a list of help texts that shows one ChatHelpTextModel as styled HTML and, when the
 * model is sendable, lets a tap deliver it. bind sets the text and its color, then adjusts the
 * root's side margins from the item's list position. For a sendable model it then installs click
 * handlers on the text and the send icon that each remove themselves before acting. Those handlers
 * call the caller's listener or, when none is given, post a SelectModelAnswerEvent on the default
 * EventBus. The views and toastHelper are injected by the generated subclass, so bind must run
 * after inflation.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatHelpTextModel;
import com.application.xeropan.core.event.SelectModelAnswerEvent;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.utils.ToastHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_chat_help_item)
public class ChatHelpItemView extends RelativeLayout {

    @ViewById
    TextView text;

    @ViewById
    RelativeLayout background;

    @ViewById
    RelativeLayout root;

    @ViewById
    ImageView helpSendButton;

    @ViewById
    View separator;

    @Bean
    ToastHelper toastHelper;

    private ChatHelpTextModel helpText;

    public ChatHelpItemView(Context context) {
        super(context);
    }

    public ChatHelpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatHelpItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ChatHelpTextModel chatHelpTextModel, PositionInfo positionInfo) {
        // Passing a null listener makes taps post SelectModelAnswerEvent instead.
        bind(chatHelpTextModel, positionInfo, null);
    }

    public void bind(final ChatHelpTextModel chatHelpTextModel, PositionInfo positionInfo, final OnClickListener l) {
        this.helpText = chatHelpTextModel;
        background.setBackgroundResource(R.drawable.chat_help_dashed_bg);
        text.setTextColor(getResources().getColor(R.color.ux_progress_bar_secondary));
        toastHelper.setTextViewHTML(text, chatHelpTextModel.getText(), getContext(), ToastHelper.SelectedTextStyle.BLUE);
        // The outer edge of the first or last item gets 8sdp and inner edges get 4sdp; for
        // example, a middle item has 4sdp on both sides. Both branches set a value, so a rebind at
        // a new position overwrites the old margin.
        if (positionInfo.isFirstItemInList()) {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).leftMargin = (int) getResources().getDimension(R.dimen._8sdp);
        }
        else
        {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).leftMargin = (int) getResources().getDimension(R.dimen._4sdp);
        }

        if (positionInfo.isLastItemInList()) {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen._8sdp);
        }
        else
        {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen._4sdp);
        }

        // Both the send icon and the separator are shown only for sendable models.
        if (chatHelpTextModel.isSendable()) {
            helpSendButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            if (l != null) {
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection start and end both being -1 means no text is selected, so a
                        // tap that ends a text selection does not send. The listener removes
                        // itself before calling out, so a second tap cannot send again until the
                        // next bind.
                        if (text.getSelectionStart() == -1 && text.getSelectionEnd() == -1) {
                            text.setOnClickListener(null);
                            l.onClick(text);
                        }
                    }
                });
                helpSendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the listener first makes the icon one-shot per bind, in the
                        // same way as the text tap.
                        helpSendButton.setOnClickListener(null);
                        l.onClick(v);
                    }
                });
            }
            else
            {
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (text.getSelectionStart() == -1 && text.getSelectionEnd() == -1) {
                            text.setOnClickListener(null);
                            // Without a caller listener, the model itself travels in the event to
                            // whoever subscribes.
                            EventBus.getDefault().post(new SelectModelAnswerEvent(chatHelpTextModel));
                        }
                    }
                });
                helpSendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpSendButton.setOnClickListener(null);
                        EventBus.getDefault().post(new SelectModelAnswerEvent(chatHelpTextModel));
                    }
                });
            }

        } else {
            // Non-sendable items hide the icon and separator. They also drop listeners left from
            // an earlier sendable bind, so stale taps cannot send.
            helpSendButton.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            helpSendButton.setOnClickListener(null);
            text.setOnClickListener(null);
        }

    }

    public String getText()
    {
        // Reads the TextView's current content, not the model's string.
        return text.getText().toString();
    }
}
