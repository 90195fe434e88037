/*
 * Card inviting the user to invite contacts. bind picks the text and icon set by the pro flag and
 * attaches a click listener to the card root. onInviteClicked records an analytics event and opens
 * the contacts screen. Both do nothing while their guard view is still unbound.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_thematic_invitation_item)
public class ThematicInvitationItemView extends FrameLayout {

    @ViewById
    protected TextView title;
    @ViewById
    protected TextView invitationTitle;
    @ViewById
    protected TextView invitationDescription;
    @ViewById
    protected ImageView invitationIcon;
    @ViewById
    protected ConstraintLayout cardRoot;

    public ThematicInvitationItemView(Context context) {
        super(context);
    }

    public ThematicInvitationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThematicInvitationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThematicInvitationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A failing analytics call is swallowed so the contacts screen still opens.
     */
    public void onInviteClicked(View view) {
        if (cardRoot != null) {
            try {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.INVITE_BANNER_LESSON);
            } catch (Exception e) {
            }
            ContactsActivity_.intent(getContext()).start();
        }
    }

    /**
     * title stands in for all bound views. Example: isXeroPro true picks the three *_pro strings
     * and ic_thematic_invite_pro; false picks the plain ones.
     */
    public void bind(boolean isXeroPro) {
        if (title != null) {
            title.setText(getResources().getString(isXeroPro ? R.string.thematic_item_invite_pro : R.string.thematic_item_invite));
            invitationTitle.setText(getResources().getString(isXeroPro ? R.string.thematic_item_invite_title_pro : R.string.thematic_item_invite_title));
            invitationDescription.setText(getResources().getString(isXeroPro ? R.string.thematic_item_invite_subtitle_pro : R.string.thematic_item_invite_subtitle));
            invitationIcon.setImageResource(isXeroPro ? R.drawable.ic_thematic_invite_pro : R.drawable.ic_thematic_invite);
            setRootClickListener();
        }
    }

    /**
     * Replaces any earlier listener on cardRoot; it needs cardRoot bound, which bind checks
     * through title before calling it.
     */
    public void setRootClickListener() {
        cardRoot.setOnClickListener(new ThematicInvitationClickListener(this));
    }
}
