/*
 * Renders one chat row whose bubbles come from a message and its grouped messages. A partner's row
 * is full screen width and shows an avatar; your own row is 70% of the width with no avatar. bind
 * sorts the bubble messages and rebinds existing bubble views by position when the first message
 * still matches; otherwise it queues new bubbles as Handler runnables, delayed by the accumulated
 * bot writing speed of the earlier messages. Each runnable builds a bubble and passes it to
 * addMessageView(view, ...), which runs on the UI thread and skips duplicates by UUID. The pairs
 * in delayHandlers are shared across calls: a later bind cancels them when the group changes, or
 * cancels and runs them at once when the message reports pending finished.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatBotManager;
import com.application.xeropan.chat.model.ChatMessage;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.presenter.MessageView;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.NewChatBotMessageEvent;
import com.application.xeropan.core.event.TerminateSelectionEvent;
import com.application.xeropan.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_message_item)
public class NewChatMessageItemView extends LinearLayout {

    private static int BOT_WRITE_DELAY = 500;
    /**
     * Added on top of the writing-speed delay for every delayed bubble. For example, an
     * accumulated speed of 800 ms makes the bubble appear 2300 ms after bind.
     */
    private static final int DELAY_BETWEEN_MESSAGES = 1500;
    private ChatMessage message;

    @ViewById
    RelativeLayout root;

    @ViewById
    ProfileImageView profileImage;

    @ViewById
    LinearLayout messageWrapper;

    @ViewById
    TextView goalGroupText;

    @Bean
    ChatBotManager chatBotManager;

    @ViewById
    ImageView star1;

    @ViewById
    ImageView star2;

    @ViewById
    ImageView star3;

    @ViewById
    RelativeLayout goalGroupContainer;

    @ViewById
    RelativeLayout goodAnswerContainer;

    List<ChatMessage> allMessage = new ArrayList<>();
    /**
     * Bubble views currently in messageWrapper, in display order. bind rebinds entries by index,
     * so entry i must show the i-th sorted message.
     */
    private List<MessageView> chatMessageBubbleViews = new ArrayList<>();
    /**
     * Every Handler/Runnable pair posted by addMessageView, kept so a later bind can cancel or
     * fast-forward them. Entries leave only through clear(), so pairs that have already run stay
     * listed until then.
     */
    private ArrayList<Pair<Handler,Runnable>> delayHandlers = new ArrayList<>();

    public NewChatMessageItemView(Context context) {
        super(context);
    }

    public NewChatMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewChatMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes one of two paths. When the message is pending finished and runnables are queued, bind
     * only flushes them and rebinds nothing. Otherwise it rebuilds margins, width, avatar, bubbles
     * and badges from the message.
     */
    public void bind(ChatThreadDTO chatThread, ChatMessage message, ChatMessage nextMessage, boolean newGroup, boolean newGroupInThread) {
        // Removing the callbacks before calling run() makes each runnable execute here,
        // synchronously, instead of again when its delay expires.
        if (message.isPendingFinished() && !delayHandlers.isEmpty()) {
            for (Pair<Handler,Runnable> delayedHandler : delayHandlers) {
                delayedHandler.first.removeCallbacks(delayedHandler.second);
            }
            for (Pair<Handler,Runnable> delayedHandler : delayHandlers) {
                delayedHandler.second.run();
            }
            delayHandlers.clear();
        }
        else {
            // The screen width in pixels sets the wrapper width further down.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            List<ChatMessage> groupedMessages = new ArrayList<ChatMessage>(message.getGroupedMessages());

            // A lone plain message gets the small top gap; a grouped row or a close message starts
            // flush with a margin of 0.
            if (groupedMessages.size() == 0 && message.getCloseMessage()==null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.gap_s_small);
                messageWrapper.requestLayout();
            } else {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();
                params.topMargin = 0;
                messageWrapper.requestLayout();
            }
            // Applied after the previous step so that it wins: the first row of a new group in the
            // thread always gets the small gap, grouped or not.
            if (newGroupInThread) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.gap_s_small);
                messageWrapper.requestLayout();
            }

            // Partner rows use the chatbot lesson's image when the thread has a chatbot partner,
            // and otherwise the fixed chathead drawable.
            if (message.isPartnerMessage(chatThread.getMe().getId())) {
                RelativeLayout.LayoutParams params;

                params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();
                params.width = width;
                this.profileImage.setVisibility(VISIBLE);
                if (chatThread.getChatBotPartner() != null) {
                    this.profileImage.bind(chatBotManager.getLesson().getChatbot().getImage());
                } else {
                    this.profileImage.bind(R.drawable.chathead_doc);
                }
            } else {
                this.profileImage.setVisibility(GONE);

                RelativeLayout.LayoutParams params;

                params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();

                int screenWidth = width;
                // Your own rows take 70% of the screen width; for example, a 1000 px screen gives
                // a width of 700.
                int minimumWidth = (int) (screenWidth * 0.7f);

                params.width = minimumWidth;
            }


            // The good-answer badge fades in over 300 ms; a row rebound for a message without it
            // hides the badge again.
            if(message.isGoodAnswer()) {
                AnimationHelper.alphaFadeInAnimation(goodAnswerContainer, 300);
            } else {
                goodAnswerContainer.setVisibility(GONE);
            }

            // This list is never empty: it holds the grouped messages, or the message itself when
            // there are none. It is sorted by ChatMessage's natural order, which the bubble
            // positions below follow.
            List<ChatMessage> messages = new ArrayList<ChatMessage>(message.getGroupedMessages());
            if (message.getGroupedMessages().size() == 0)
                messages.add(message);
            Collections.sort(messages);


            Log.d("CHATBOT", messages.toString());

            // If the first existing bubble shows a different message, this row is being reused for
            // another group. Pending runnables are cancelled and all bubbles dropped, so the
            // branches below build everything anew.
            if (chatMessageBubbleViews.size() != 0) {
                if (!chatMessageBubbleViews.get(0).getMessage().equals(messages.get(0))) {
                    for (Pair<Handler,Runnable> delayedHandler : delayHandlers) {
                        delayedHandler.first.removeCallbacks(delayedHandler.second);
                    }
                    delayHandlers.clear();
                    messageWrapper.removeAllViews();
                    chatMessageBubbleViews.clear();
                }
            }


            // With one message, the bubble is rebound in place only when the single existing
            // bubble shows that same message. Otherwise the wrapper is cleared and the bubble is
            // posted with no delay, as a phase start.
            if (messages.size() == 1) {
                if (chatMessageBubbleViews.size() == 1) {
                    if (chatMessageBubbleViews.get(0).getMessage().equals(messages.get(0)))
                        bindMessage(chatThread, messages.get(0), ChatMessageBubbleView.State.NORMAL, 0);
                } else {
                    chatMessageBubbleViews.clear();
                    messageWrapper.removeAllViews();
                    addMessageView(chatThread, messages.get(0), ChatMessageBubbleView.State.NORMAL, messages.get(0).isPendingMessage() ? 0 : 0, true);
                }
            } else if (messages.size() == 2) {
                // With two messages, the first is TOP and the second BOTTOM. A pending second
                // bubble waits for the first's writing speed: a speed of 1200 gives a delay of
                // 1200 + 1500 = 2700 ms, or 500 ms more for a picture. A speed of 0 posts it at
                // once.
                if (chatMessageBubbleViews.size() == 1 && chatMessageBubbleViews.get(0) != null) {
                    bindMessage(chatThread, messages.get(0), ChatMessageBubbleView.State.TOP, 0);
                } else {
                    addMessageView(chatThread, messages.get(0), ChatMessageBubbleView.State.TOP, messages.get(0).isPendingMessage() ? 0 : 0, true);
                }
                if (chatMessageBubbleViews.size() == 2 && chatMessageBubbleViews.get(1) != null) {
                    bindMessage(chatThread, messages.get(1), ChatMessageBubbleView.State.BOTTOM, 1);
                } else {
                    int value = 0;
                    if (messages.get(1).isPendingMessage()) {
                        value = value + messages.get(0).getBotWritingSpeed();
                    }
                    addMessageView(chatThread, messages.get(1), ChatMessageBubbleView.State.BOTTOM, messages.get(1).isPendingMessage() ? value : 0, false);
                }
            } else {
                // With three or more messages, value grows only in the branches that add a new
                // bubble, so each pending bubble waits for the writing speed of all earlier added
                // ones. For example, with speeds 1000 and 800 for messages 0 and 1 and both later
                // messages pending, message 1 is posted at 2500 ms and message 2 at 3300 ms.
                int value = 0;
                for (int i = 0; i < messages.size(); i++) {
                    if (i == 0) {
                        if (chatMessageBubbleViews.size() > i && chatMessageBubbleViews.get(i) != null) {
                            bindMessage(chatThread, messages.get(i), ChatMessageBubbleView.State.TOP, i);
                        } else {
                            // The first bubble passes value 0 and a phase start, so it always
                            // posts with no delay.
                            addMessageView(chatThread, messages.get(i), ChatMessageBubbleView.State.TOP, messages.get(i).isPendingMessage() ? value : 0, true);
                        }
                    } else if (i == messages.size() - 1) {
                        // The last bubble is matched against index i.
                        if (chatMessageBubbleViews.size() > i && chatMessageBubbleViews.get(i) != null) {
                            bindMessage(chatThread, messages.get(i), ChatMessageBubbleView.State.BOTTOM, i);
                        } else {
                            value = value + messages.get(i - 1).getBotWritingSpeed();
                            addMessageView(chatThread, messages.get(i), ChatMessageBubbleView.State.BOTTOM, messages.get(i).isPendingMessage() ? value : 0, false);
                        }
                    } else {
                        if (chatMessageBubbleViews.size() > i && chatMessageBubbleViews.get(i) != null) {
                            bindMessage(chatThread, messages.get(i), ChatMessageBubbleView.State.MID, i);
                        } else {
                            value = value + messages.get(i - 1).getBotWritingSpeed();
                            addMessageView(chatThread, messages.get(i), ChatMessageBubbleView.State.MID, messages.get(i).isPendingMessage() ? value : 0, false);
                        }

                    }
                }
            }

            // The badge shows only when the message carries earned goals and
            // chatBotManager.earnGoals accepts them. Because of the short-circuit, earnGoals is
            // never called with a null or empty list.
            if (message.getEarnedGoals() != null && message.getEarnedGoals().size() > 0
                    && chatBotManager.earnGoals(message.getEarnedGoals())) {
                bindGoalGroup();
                AnimationHelper.alphaFadeInWithBlowAnimation(goalGroupContainer, 1000);
            } else {
                goalGroupContainer.setVisibility(GONE);
            }
        }

    }

    /**
     * Schedules one bubble. A picture message adds 500 ms to the delay, and a message that is not
     * pending gets a delay of 0. Phase starts and zero delays post after 0 ms; any other bubble
     * posts after delay + DELAY_BETWEEN_MESSAGES. A close message is not scheduled: its close view
     * is added right away, and the avatar is shown without its bottom alignment.
     */
    void addMessageView(ChatThreadDTO chatThread, ChatMessage m, ChatMessageBubbleView.State state, int botWritingSpeed, boolean phaseStart) {
        if (m.isPictureMessage()) {
            botWritingSpeed += 500;
        }
        if (!m.isPendingMessage()) {
            botWritingSpeed = 0;
        }
        if (m.getCloseMessage() == null) {
            Log.d("CHATBOT", "[" + botWritingSpeed + "] " + m.getMessage());
            if (phaseStart || botWritingSpeed == 0) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageBubbleView view = ChatMessageBubbleView_.build(getContext());
                        view.bind(chatThread, m, state, true);
                        addMessageView(view, false);
                    }
                };
                handler.postDelayed(r, 0);
                // Recorded even for 0 ms posts, so that a bind arriving before the main loop runs
                // it can still cancel or flush it.
                delayHandlers.add(new Pair<Handler, Runnable>(handler, r));
            } else {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageBubbleView view = ChatMessageBubbleView_.build(getContext());
                        view.bind(chatThread, m, state, true);
                        // Only delayed bubbles fire NewChatBotMessageEvent, and they don't fire it
                        // once the message is pending finished.
                        addMessageView(view, !m.isPendingFinished());
                    }
                };
                handler.postDelayed(r, botWritingSpeed + DELAY_BETWEEN_MESSAGES);
                delayHandlers.add(new Pair<Handler, Runnable>(handler, r));
            }
        } else {
            // Close views go into chatMessageBubbleViews as well, so later index-based rebinding
            // counts them; bindMessage skips them by type.
            ChatMessageBubbleCloseView view = ChatMessageBubbleCloseView_.build(getContext());
            view.bind(chatThread, m);
            messageWrapper.addView(view);
            chatMessageBubbleViews.add(view);
            this.profileImage.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.profileImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.profileImage.bind(R.drawable.chathead_doc);
        }
    }

    /**
     * The subclass routes this onto the UI thread. TerminateSelectionEvent fires on every call,
     * duplicates included, before the UUID check decides whether the bubble is added.
     */
    @UiThread
    void addMessageView(ChatMessageBubbleView view, boolean notifyListeners) {
        ServiceBus.triggerEvent(new TerminateSelectionEvent());
        // skip views whose message is already shown
        boolean alreadyAdded = false;
        for (MessageView messageView : chatMessageBubbleViews) {
            if (view.getUUID().equals(messageView.getUUID())) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            messageWrapper.addView(view);
            chatMessageBubbleViews.add(view);
            if (notifyListeners) {
                // isLastItem from the bubble is passed along so listeners can tell whether this is
                // the final bot message.
                ServiceBus.triggerEvent(new NewChatBotMessageEvent(view.isLastItem()));
            }
        }
    }

    /**
     * The text shows earned and maximum goals while goals remain, and the done string once earned
     * equals the maximum. Stars fill from left to right for counts 1 to 3; any other count, 0
     * included, leaves the star images as they were.
     */
    protected void bindGoalGroup() {
        int earnedGoalsCount = chatBotManager.getEarnedGoalsCount();
        int maxGoals = chatBotManager.getMaxGoals();
        if (earnedGoalsCount != maxGoals)
            goalGroupText.setText(getResources().getString(R.string.ChatMessage_GoalGroup_Success, String.valueOf(earnedGoalsCount), String.valueOf(maxGoals)));
        else
            goalGroupText.setText(getResources().getString(R.string.ChatMessage_GoalGroup_Done, String.valueOf(earnedGoalsCount)));

        switch (earnedGoalsCount) {
            case 1:
                star1.setImageResource(R.drawable.star_chat_goal_collected_filled);
                star2.setImageResource(R.drawable.star_chat_goal_collected_empty);
                star3.setImageResource(R.drawable.star_chat_goal_collected_empty);
                break;
            case 2:
                star1.setImageResource(R.drawable.star_chat_goal_collected_filled);
                star2.setImageResource(R.drawable.star_chat_goal_collected_filled);
                star3.setImageResource(R.drawable.star_chat_goal_collected_empty);
                break;
            case 3:
                star1.setImageResource(R.drawable.star_chat_goal_collected_filled);
                star2.setImageResource(R.drawable.star_chat_goal_collected_filled);
                star3.setImageResource(R.drawable.star_chat_goal_collected_filled);
                break;
        }


    }

    /**
     * Rebinds the existing bubble at pos in place, with false as the last argument, unlike the
     * true used for new bubbles. Picture messages and non-bubble views are left as they are. pos
     * must be a valid index in chatMessageBubbleViews, or get throws.
     */
    void bindMessage(ChatThreadDTO chatThread, ChatMessage m, ChatMessageBubbleView.State state, int pos) {
        if (!m.isPictureMessage())
            if (chatMessageBubbleViews != null && chatMessageBubbleViews.get(pos) instanceof ChatMessageBubbleView)
                ((ChatMessageBubbleView) chatMessageBubbleViews.get(pos)).bind(chatThread, m, state, false);
    }

    /**
     * Shows a single static text row: clears the wrapper, uses full width and the doc avatar, and
     * adds one bubble at once. It does not touch chatMessageBubbleViews or delayHandlers.
     */
    public void bindForDoc(String message) {
        messageWrapper.removeAllViews();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageWrapper.getLayoutParams();
        params.width = width;
        this.profileImage.setVisibility(VISIBLE);
        this.profileImage.bind(R.drawable.chatbot_profile_doc);
        ChatMessageBubbleView view = ChatMessageBubbleView_.build(getContext());
        view.bindForDoc(message);
        messageWrapper.addView(view);

    }

}
