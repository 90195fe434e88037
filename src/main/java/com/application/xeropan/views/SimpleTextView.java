/*
 * Bubble content view. bind stores the controllers and the notification, shows the emoji-parsed
 * message and sets the button labels from the notification. The OK tap disables the button and
 * asks the MotivationalController for the next bubble, passing a CeoMessageType derived from the
 * notification's group type. The cancel tap goes to the BubbleBackPressController. Only bind and
 * enableOkButton turn OK back on.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.presentation.BubbleBackPressController;
import com.application.xeropan.presentation.CeoMessageType;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.utils.StringUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Message of a speech bubble with an OK button and, when the message has one, a cancel button.
 * OK asks for the next bubble of the message's type; cancel closes the bubble.
 */
@EViewGroup(R.layout.view_simple_text)
public class SimpleTextView extends LinearLayout {

    @ViewById
    LinearLayout contentContainer;
    @ViewById
    TextView text;
    @ViewById
    TextView okButton;
    @ViewById
    TextView cancelButton;

    /**
     * Set in bind; either controller may be null, and the click handlers then do nothing beyond
     * disabling OK.
     */
    private MotivationalController motivationalController;
    private BubbleBackPressController backPressController;
    private NotificationDTO notificationDTO;

    public SimpleTextView(Context context) {
        super(context);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a notification the bubble is a simple message with OK only.
     */
    public void bind(String message, MotivationalController motivationalController, BubbleBackPressController backPressController, NotificationDTO notificationDTO) {
        this.motivationalController = motivationalController;
        this.backPressController = backPressController;
        this.notificationDTO = notificationDTO;
        // A null message shows empty text instead of passing null to the emoji parser.
        text.setText(message != null ? StringUtils.parseEmoji(message) : "");
        // Without an OK label, the button keeps whatever text it already has.
        if (notificationDTO != null && notificationDTO.getOkText() != null) {
            okButton.setText(notificationDTO.getOkText());
        }
        // The cancel button appears only when the notification supplies its label.
        if (notificationDTO != null && notificationDTO.getCancelText() != null) {
            cancelButton.setText(notificationDTO.getCancelText());
            cancelButton.setVisibility(VISIBLE);
        } else {
            cancelButton.setVisibility(GONE);
        }
        // Every bind re-enables OK, undoing the disable from an earlier tap.
        enableOkButton();
    }

    /**
     * The message type is the notification's group type, an ordinal of CeoMessageType.
     */
    private CeoMessageType getMessageType() {
        // Example: group type 0 maps to the first constant, while a null notification, a negative
        // value or a value at or past the number of constants falls back to SIMPLE_MESSAGE.
        if (notificationDTO != null && notificationDTO.getNotificationGroupType() >= 0
                && notificationDTO.getNotificationGroupType() < CeoMessageType.values().length) {
            return CeoMessageType.values()[notificationDTO.getNotificationGroupType()];
        }
        return CeoMessageType.SIMPLE_MESSAGE;
    }

    /**
     * The button stays disabled after a tap until enableOkButton, so one tap asks only once.
     */
    @Click(R.id.okButton)
    void okButtonClicked() {
        okButton.setEnabled(false);
        if (motivationalController != null) {
            // The type is worked out again from the stored notification on each tap.
            motivationalController.showNextBubble(getMessageType());
        }
    }

    @Click(R.id.cancelButton)
    void cancelButtonClicked() {
        if (backPressController != null) {
            // Cancel does not disable itself, so each tap calls backPressed again.
            backPressController.backPressed();
        }
    }

    public void enableOkButton() {
        okButton.setEnabled(true);
    }

    /**
     * The measured height of the message and its buttons, without this view's own padding.
     */
    public int getInnerContentMeasuredHight() {
        // Meaningful only after a measure pass; before that the measured height is 0.
        return contentContainer.getMeasuredHeight();
    }
}
