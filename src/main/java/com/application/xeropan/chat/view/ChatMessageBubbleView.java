/*
 * Renders one chat message as a bubble that shows an image, a typing indicator or formatted text,
 * and is rebound through bind each time it is reused. bind stores the message, its position state
 * and the fade flag, then picks a path: picture messages load the image, pending partner messages
 * show the dots and schedule a delayed reveal, and all other messages go to setTextVisible.
 * setTextVisible hides the dots, sets up the sound badge and calls setupLayout, which formats the
 * text, aligns the bubble left or right and takes its background from setupColor. The view is
 * registered on ServiceBus only while attached, so FinishPendingMessages can run a scheduled
 * reveal at once.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.FinishPendingMessages;
import com.application.xeropan.chat.model.ChatMessage;
import com.application.xeropan.chat.model.ChatMessageStatus;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.presenter.MessageView;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.OpenImageInChatEvent;
import com.application.xeropan.core.event.SpeakEvent;
import com.application.xeropan.core.event.TranslationEvent;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CenteredImageSpan;
import com.application.xeropan.utils.ToastHelper;
import com.application.xeropan.views.ChatImageView;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_chat_message_bubble)
public class ChatMessageBubbleView extends RelativeLayout implements MessageView {

    /**
     * Typing indicator, hidden by removeDotProgress and made visible again by bind for a pending
     * message; the field keeps its reference either way.
     */
    @ViewById(R.id.dot_progress_bar)
    DotProgressBar dotProgressBar;

    @ViewById
    ChatBubbleRelativeLayout root;

    @ViewById
    FrameLayout messageContainer;

    @ViewById
    RelativeLayout badge;

    @ViewById
    ImageView audioIcon;

    @ViewById
    TextView messageText;

    @ViewById
    ChatImageView chatImageView;

    /**
     * Raw text, tags included, of the last image loaded here; bind compares it to skip a reload,
     * and openImage strips its tags.
     */
    String url;

    @Bean
    ToastHelper toastHelper;

    /**
     * Selects the background shape in setupColor and takes part in isLastItem; set by bind before
     * any layout step reads it.
     */
    State state;

    /**
     * Message currently bound; bind compares it by reference to decide whether a scheduled reveal
     * still belongs to it.
     */
    ChatMessage message;

    /**
     * When true, setupLayout fades the text in over 400 ms instead of showing it at once.
     */
    private boolean initBind = false;
    /**
     * Non-null only while a delayed reveal is scheduled; the reveal clears it, and so does bind
     * when a different message arrives.
     */
    private Handler handler;
    private Runnable runnable;

    public ChatMessageBubbleView(Context context) {
        super(context);
    }

    public ChatMessageBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the indicator, sets its dot count to zero and stops its animation before removing it
     * from this layout.
     */
    private void removeDotProgress(){
        dotProgressBar.setVisibility(GONE);
        dotProgressBar.setDotAmount(0);
        dotProgressBar.clearAnimation();
        removeView(dotProgressBar);
    }

    /**
     * Removes every <url> and </url> marker, so <url>a.jpg</url> becomes a.jpg; replaceAll reads
     * both arguments as regexes, and these match literally.
     */
    private String removeUrlTags(String message){
        message = message.replaceAll("<url>", "");
        return message.replaceAll("</url>", "");
    }

    /**
     * Moves from the typing state to text; the text is hidden first so that setupLayout can reveal
     * it, with a fade when initBind is set.
     */
    private void setTextVisible(ChatThreadDTO thread, boolean isPartnerMessage){

        messageText.setVisibility(View.INVISIBLE);

        removeDotProgress();
        // TTS messages get a badge whose click speaks the message text.
        if (message.isTTSEnabled()){
            badge.setVisibility(VISIBLE);
            badge.setOnClickListener(this::speakMessage);
            if (isPartnerMessage) {
                badge.setBackgroundResource(R.drawable.chat_sound_badge_gray);
                audioIcon.setImageResource(R.drawable.chat_badge_audio_gray);
            } else {
                badge.setVisibility(GONE);
                badge.setBackgroundResource(R.drawable.chat_sound_badge_blue);
                audioIcon.setImageResource(R.drawable.chat_badge_audio_white);
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            badge.setVisibility(INVISIBLE);
        }
        setupLayout(thread);
    }

    /**
     * Takes one of four background shapes per side from state; state must not be null, because a
     * switch on a null enum throws NullPointerException.
     */
    private void setupColor(State state, boolean isPartnerMessage) {
        if(isPartnerMessage){
            switch (state){
                case TOP:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_partner_top));
                    break;
                case BOTTOM:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_partner_bottom));
                    break;
                case MID:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_partner_mid));
                    break;
                case NORMAL:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_partner_normal));
                    break;
            }
        }else{

            switch (state){
                case TOP:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_own_top));
                    break;
                case BOTTOM:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_own_bottom));
                    break;
                case MID:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_own_mid));
                    break;
                case NORMAL:
                    messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_own_normal));
                    break;
            }
        }

        // Dot colours follow the side: white on the user's own bubble, the loading colour pair on
        // the partner's.
        if (!isPartnerMessage) {
            dotProgressBar.setStartColor(getResources().getColor(R.color.white));
            dotProgressBar.setEndColor(getResources().getColor(R.color.white));
        } else {
            dotProgressBar.setStartColor(getResources().getColor(R.color.loading));
            dotProgressBar.setEndColor(getResources().getColor(R.color.loadingSecondary));
        }
    }

    /**
     * Reads both message and state, so callers set them first; also decides the side and the text
     * colour.
     */
    private void setupLayout(ChatThreadDTO thread) {

        // The callback passes a translation event on to ServiceBus only when the message is
        // TTS-enabled.
        int textIdentifier = toastHelper.setTextViewHTML(messageText, message.getMessage(), getContext(), ToastHelper.SelectedTextStyle.GRAY, new ToastHelper.TranslateSuccessCallback() {
            @Override
            public void onTranslateSuccess(TranslationEvent event) {
                if(message.isTTSEnabled()) {
                    ServiceBus.triggerEvent(event);
                }
            }
        });

        // Inline icons are added only for non-TTS messages and only when setTextViewHTML returned
        // 0; the search runs on the text already placed in the TextView.
        if (!message.isTTSEnabled() && textIdentifier == 0) {
            messageText.setText(setImageInsideText(messageText.getText().toString()));
        }

        // Partner messages drop right alignment on both the container and root, and own messages
        // add it, so a reused view can switch sides.
        if(message.isPartnerMessage(thread.getMe().getId())){
            ((RelativeLayout.LayoutParams)messageContainer.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setupColor(state, true);
            messageText.setTextColor(getResources().getColor(R.color.chatPartnerBubbleTextColor));
        }else{
            ((RelativeLayout.LayoutParams)messageContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setupColor(state, false);
            messageText.setTextColor(getResources().getColor(R.color.chatOwnBubbleTextColor));
        }

        if(initBind){
            AnimationHelper.alphaFadeInAnimation(messageText, 400);
        }else{
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a SpeakEvent with the raw message text; it serves as the badge click listener.
     */
    public void speakMessage(View view) {
        ServiceBus.triggerEvent(new SpeakEvent(message.getMessage()));
    }

    /**
     * Selects the bubble background shape; BOTTOM also counts in isLastItem.
     */
    public enum State {
        TOP, BOTTOM, MID, NORMAL
    }

    /**
     * thread and message are final because the delayed reveal reads them later.
     */
    public void bind(final ChatThreadDTO thread, final ChatMessage message, State state, boolean initBind) {
        // A reveal still scheduled for another message is cancelled; one for this message is kept.
        if (handler != null && message != this.message) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        this.state = state;
        this.message = message;
        this.initBind = initBind;

        if (message.isPictureMessage()) {
            badge.setVisibility(INVISIBLE);
            // An image already loaded for this message is left alone, so rebinding does not reload it.
            if (!chatImageView.isLoaded() || !message.getMessage().equals(url)) {
                // A picture never shows the typing state, so its pending flag is cleared.
                message.setPendingMessage(false);
                url = message.getMessage();
                messageText.setVisibility(View.GONE);
                removeDotProgress();
                // With no background the image shows without a bubble around it.
                messageContainer.setBackground(null);
                chatImageView.setVisibility(View.VISIBLE);
                chatImageView.startImageBinding(removeUrlTags(message.getMessage()));
            }
        } else {
            chatImageView.setVisibility(View.GONE);
            if (message.isPendingMessage()) {
                badge.setVisibility(INVISIBLE);
                messageText.setVisibility(View.GONE);
                dotProgressBar.setVisibility(VISIBLE);
                // While pending, the bubble uses the NORMAL shape whatever state was passed.
                setupColor(State.NORMAL, message.isPartnerMessage(thread.getMe().getId()));
                // Only partner messages wait: with a writing speed of 1200 the dots show for 1200
                // ms, then the reveal clears the pending flag and shows the text.
                if (message.isPartnerMessage(thread.getMe().getId())) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The fields are cleared before the reveal so that bind and
                            // onFinishPendingMessages see that nothing is scheduled any more.
                            handler = null;
                            runnable = null;
                            message.setPendingMessage(false);
                            setTextVisible(thread, message.isPartnerMessage(thread.getMe().getId()));
                            Log.d("Chatbot_write_delay", "VISIBLE NOW: " + message.getMessage());
                        }
                    };
                    handler.postDelayed(runnable, message.getBotWritingSpeed());
                    Log.d("Chatbot_write_delay", message.getBotWritingSpeed() + "ms " + message.getMessage());
                } else {
                    // An own pending message is laid out at once with no delay, and its pending
                    // flag stays set.
                    setupLayout(thread);
                }
            } else {
                // A message that is not pending shows its text straight away.
                setTextVisible(thread, message.isPartnerMessage(thread.getMe().getId()));
            }
        }
    }

    /**
     * Shows plain text in the left-aligned doc bubble without touching message, state or the
     * handler, so getMessage and getUUID keep whatever bind set earlier.
     */
    public void bindForDoc(String message) {

        ((RelativeLayout.LayoutParams)messageContainer.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams)root.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        messageContainer.setBackground(getResources().getDrawable(R.drawable.chat_bubble_doc_normal));
        messageText.setTextColor(getResources().getColor(R.color.chatOwnBubbleTextColor));

        messageText.setVisibility(View.VISIBLE);
        dotProgressBar.setVisibility(GONE);
        dotProgressBar.setDotAmount(0);
        dotProgressBar.clearAnimation();
        removeView(dotProgressBar);

        // Uses the WHITE selection style and passes no translate callback.
        toastHelper.setTextViewHTML(messageText,message, getContext(), ToastHelper.SelectedTextStyle.WHITE);

    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    public State getState() {
        return state;
    }

    @Override
    public String getUUID() {
        // Requires an earlier bind, since message stays null until then.
        return this.message.getUuid();
    }

    /**
     * True only for a BOTTOM bubble whose message has READ status.
     */
    public boolean isLastItem() {
        return state == State.BOTTOM
                && message.getStatus() == ChatMessageStatus.READ;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows attachment, so a detached view gets no FinishPendingMessages
        // events.
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ServiceBus.unregister(this);
    }

    /**
     * Skips the remaining writing delay: the scheduled reveal is cancelled and run at once.
     * The reveal clears handler and runnable, so a second event does nothing.
     */
    @Subscribe
    public void onFinishPendingMessages(FinishPendingMessages event) {
        if(handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
    }

    /**
     * url is set only on the picture path of bind, so this opens the last image loaded here.
     */
    @Click(R.id.chatImageView)
    public void openImage(){
        ServiceBus.triggerEvent(new OpenImageInChatEvent(removeUrlTags(url)));
    }

    /**
     * Searches for :mic:, :question: and :goals: in turn, each step adding its icon span to the
     * same SpannableString; mic and question share one size dimension.
     */
    public SpannableString setImageInsideText(String text) {
        SpannableString span = new SpannableString(text);
        span = setImageInsideText(":mic:", span, text, R.drawable.mic_in_chat, R.dimen.ChatBot_mic_spanIconSize);
        span = setImageInsideText(":question:", span, text, R.drawable.question_in_chat, R.dimen.ChatBot_mic_spanIconSize);
        span = setImageInsideText(":goals:", span, text, R.drawable.goal_in_chat, R.dimen.ChatBot_goal_spanIconSize);

        return span;
    }

    /**
     * Only the first match of searchPattern gets an icon; the placeholder text stays in the string
     * and the image span draws over it; margin is a dimension resource id, converted to pixels and
     * rounded.
     */
    public SpannableString setImageInsideText(String searchPattern, SpannableString span, String text, int icon, int margin){

        Pattern p = Pattern.compile(searchPattern);
        Matcher m = p.matcher(text);

        if(m.find()) {
            Log.d("MATCHER-->", "Icon String Found");

            int start = m.start();
            int end = m.end();
            CenteredImageSpan imageSpan;
            imageSpan = new CenteredImageSpan(getContext(),icon,Math.round(getContext().getResources().getDimension(margin)));
            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span, while
            // text inserted at its end does not.
            span.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

}
