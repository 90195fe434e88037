/*
 * Row in the chat bot speed list that shows the name of one speed and whether it is checked. bind
 * stores the speed, the checked flag and a callback, and it must run before any click. Tapping the
 * audio sample reports the speed to the callback, then stops any playing sound and plays a sample
 * chosen by speed and the user's learned language.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.SoundManager;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_bot_speed_item)
public class DialogSpeedItemView extends RelativeLayout {

    @ViewById
    TextView name;

    @ViewById
    ImageView check;

    @ViewById
    ImageView audioSample;

    @App
    protected XeropanApplication app;

    private SimplePopupHelper.ChatBotSpeedCallback changeListener;
    private int speed;
    private boolean isChecked;

    public DialogSpeedItemView(Context context) {
        super(context);
    }

    public DialogSpeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSpeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * speed is zero-based, and the string and sound names use speed + 1.
     */
    public void bind(int speed, boolean isChecked, SimplePopupHelper.ChatBotSpeedCallback listener) {

        this.speed = speed;
        this.isChecked = isChecked;
        this.changeListener = listener;

        // Speed 0 looks up the string named ChatBotActivity.DropDown.speed.1, speed 2 looks up
        // ChatBotActivity.DropDown.speed.3.
        name.setText(getResources().getString(UiUtils.getStringResName(getContext(), "ChatBotActivity.DropDown.speed." + (speed + 1))));

        if (isChecked) {
            check.setImageResource(R.drawable.chat_bot_speed_check_on);
        } else {
            check.setImageResource(R.drawable.chat_bot_speed_check_off);
        }
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The callback runs before playback, so tapping the sample also selects the speed; the sample
     * file name is, for speed 1, chat_bot_speed_sample_2_ followed by the learned language code.
     */
    @Click(R.id.audioSample)
    void sampleClicked() {
        changeListener.onSpeedChanged(speed);
        SoundManager.getInstance(getContext()).stop();
        SoundManager.getInstance(getContext()).play(UiUtils.getRawResName(getContext(), "chat_bot_speed_sample_" + (speed + 1) + "_" + app.getCurrentUser().getLearnedLanguageCode()));
    }

}
