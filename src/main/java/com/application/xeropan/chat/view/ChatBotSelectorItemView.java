/*
 * A LinearLayout row that shows one chat bot partner. The generated subclass fills in the image
 * and name fields after inflation, and bind sets only the name text.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatBotPartner;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_bot_selector)
public class ChatBotSelectorItemView extends LinearLayout {


    @ViewById
    ImageView image;

    @ViewById
    TextView name;

    public ChatBotSelectorItemView(Context context) {
        super(context);
    }

    public ChatBotSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBotSelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ChatBotPartner chatBotPartner) {
        // The key passed to UiUtils.getStringResName is "ChatBotPartner." plus the enum constant's
        // name, so a constant X gives "ChatBotPartner.X". The image view is not touched here.
        name.setText(UiUtils.getStringResName(getContext(),"ChatBotPartner." + chatBotPartner.name()));

    }
}
