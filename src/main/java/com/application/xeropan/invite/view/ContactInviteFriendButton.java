/*
 * Action button on a contact row whose background, title and title color follow the type in a
 * ContactActionButtonDTO. bind sets the look for each of the four types. setForLoading switches to
 * a loading background and hides the title. setClickEnable toggles both the enabled and the
 * clickable state of the root layout.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ContactActionButtonDTO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contact_invite_friend_button)
public class ContactInviteFriendButton extends FrameLayout {

    @ViewById
    protected AppCompatTextView buttonTitle;

    @ViewById
    protected ConstraintLayout buttonRoot;

    public ContactInviteFriendButton(Context context) {
        super(context);
    }

    public ContactInviteFriendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactInviteFriendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactInviteFriendButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * buttonModel and its type must be non-null, because switching on a null enum throws. The
     * title starts empty, the background null and the text white, so a type not listed leaves the
     * button blank.
     */
    public void bind(ContactActionButtonDTO buttonModel) {
        if (buttonRoot != null) {
            String buttonTitleText = "";
            Drawable buttonBackground = null;
            int titleColor = getResources().getColor(R.color.white);
            switch (buttonModel.getType()) {
                // Followable and inviteable share the add background and blue text; only their
                // titles differ.
                case FOLLOWABLE:
                    buttonBackground = getResources().getDrawable(R.drawable.selector_contacts_add);
                    buttonTitleText = getResources().getString(R.string.invite_button_follow);
                    titleColor = getResources().getColor(R.color.ux_general_blue);
                    break;
                case INVITED:
                    buttonBackground = getResources().getDrawable(R.drawable.selector_contacts_invited);
                    buttonTitleText = getResources().getString(R.string.invite_button_invited);
                    titleColor = getResources().getColor(R.color.ux_general_blue);
                    break;
                // Followed is the only state with white title text.
                case FOLLOWED:
                    buttonBackground = getResources().getDrawable(R.drawable.selector_contacts_friend);
                    buttonTitleText = getResources().getString(R.string.invite_button_followed);
                    titleColor = getResources().getColor(R.color.white);
                    break;
                case INVITEABLE:
                    buttonBackground = getResources().getDrawable(R.drawable.selector_contacts_add);
                    buttonTitleText = getResources().getString(R.string.invite_button_invite);
                    titleColor = getResources().getColor(R.color.ux_general_blue);
                    break;
            }
            buttonRoot.setBackground(buttonBackground);
            buttonTitle.setText(buttonTitleText);
            buttonTitle.setTextColor(titleColor);
            // Shows the title again in case setForLoading hid it on a reused button.
            buttonTitle.setVisibility(View.VISIBLE);
        }

    }

    @UiThread
    public void setClickEnable(boolean isEnable) {
        if (buttonRoot != null) {
            buttonRoot.setEnabled(isEnable);
            buttonRoot.setClickable(isEnable);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            buttonRoot.setOnClickListener(clickListener);
        }
    }

    /**
     * The loading background and hidden title are applied whatever the flag is; only the enabled
     * state follows it. bind must be called again to restore the normal look.
     */
    public void setForLoading(boolean isLoading) {
        if (buttonRoot != null) {
            setClickEnable(!isLoading);
            buttonRoot.setBackground(getResources().getDrawable(R.drawable.contacts_button_loading));
            buttonTitle.setVisibility(View.INVISIBLE);
        }
    }
}
