/*
 * Row view for one contact in the invite list, showing an avatar, a name, an optional name hint
 * and an action button. bind casts the list item to a ContactDTO and sets the top margin for the
 * first row. It then either draws a skeleton placeholder or fills the row from the model. A button
 * tap goes through handleClick to the click delegate as a follow or invite action. A separate
 * click handler opens the friend profile for followed or followable contacts. Clicks act only
 * after setClickDelegate has been called.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ContactContract;
import com.application.xeropan.invite.logic.ContactListItemVM;
import com.application.xeropan.models.dto.ContactActionButtonDTO;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contact_item)
public class ContactItemView extends BaseContactListItemView {

    @ViewById
    protected RelativeLayout itemRoot;

    @ViewById
    protected CircleImageView contactIcon;

    @ViewById
    protected AppCompatTextView contactName;

    @ViewById
    protected TextView contactLabel;

    @ViewById
    protected ContactInviteFriendButton contactButton;

    /**
     * Created in init and passed to every avatar load, so a failed load falls back to the
     * silhouette image.
     */
    private ImageLoadingListener imageLoadingListener;

    private ContactContract.ContactClickDelegate clickDelegate;

    /**
     * URL of the avatar last bound to this view, compared on the next bind to choose whether to
     * fade the image in.
     */
    private String contactIconUrl;

    private ContactDTO model;

    public ContactItemView(Context context) {
        super(context);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Assumes the model and its action button are non-null; onOpenFriendProfileClick checks both
     * before calling this.
     */
    private boolean contactProfileCanBeOpened() {
        return model.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED)
                || model.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWABLE);
    }

    /**
     * Followed and followable contacts go to followClick and inviteable ones to inviteClicked.
     * Invited contacts match neither branch, so their tap does nothing.
     */
    private void handleClick(ContactDTO model) {
        if (model.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED)
                || model.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWABLE)) {
            clickDelegate.followClick(model, this);
        } else if (model.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.INVITEABLE)) {
            clickDelegate.inviteClicked(model, this);
        }
    }

    /**
     * Only position 0 gets the extra top margin, rounded from the dimension. Every other position
     * sets the top margin back to 0, which resets a reused first row.
     */
    private void setMargin(int position) {
        int extraTopMargin = Math.round(getResources().getDimension(R.dimen.contact_item_extra_top_padding));
        UiUtils.setMargin(this.itemRoot, null, position == 0 ? extraTopMargin : 0, null, null);
    }

    /**
     * Placeholder look for skeleton rows: a gray circle avatar, a shimmer background behind gap
     * text for the name, a hidden label, and the button in its loading state.
     */
    private void setUpForLoading() {
        contactIcon.setImageDrawable(getResources().getDrawable(R.drawable.gray_circle));
        contactName.setBackgroundColor(getResources().getColor(R.color.light_shimming_gray));
        contactName.setText(getResources().getString(R.string.loadingGapForExpressionCategoryName));
        contactLabel.setVisibility(GONE);
        contactButton.setForLoading(true);
    }

    @Override
    public void bind(ContactListItemVM t, int position) {
        bind((ContactDTO) t, position);
    }

    /**
     * A null model leaves the row unchanged. Skeleton models stop after the loading setup, so
     * their button gets no new click listener.
     */
    public void bind(final ContactDTO model, int position) {
        if (model != null) {
            this.model = model;
            setMargin(position);
            if (model.isSkeleton()) {
                setUpForLoading();
                return;
            }

            // A new or changed URL loads with the default options. The same URL as last time loads
            // with NO_FADE, so rebinding the same contact shows no fade-in.
            if (model.getProfileImageUrl() != null && !model.getProfileImageUrl().isEmpty()) {
                if (this.contactIconUrl == null || this.contactIconUrl.isEmpty() || !this.contactIconUrl.equals(model.getProfileImageUrl())) {
                    UiUtils.displayImage(model.getProfileImageUrl(), this.contactIcon, this.imageLoadingListener);
                } else {
                    UiUtils.displayImage(model.getProfileImageUrl(), this.contactIcon, this.imageLoadingListener, UiUtils.ImageOption.NO_FADE);
                }
            } else {
                contactIcon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
            }
            // Stored even when null or empty, so the next bind compares against this contact's
            // URL.
            this.contactIconUrl = model.getProfileImageUrl();
            // Undoes the skeleton name background and enables the button again after a loading
            // state; contactButton.bind below restores its background and title.
            contactName.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.contactButton.setClickEnable(true);
            // A null name keeps whatever text the row showed before.
            if (model.getName() != null) {
                contactName.setText(model.getName().trim());
            }
            // The label is shown when the model has a name hint and hidden otherwise, so a reused
            // row does not keep its old label.
            if (model.getNameHint() != null && !model.getNameHint().isEmpty()) {
                contactLabel.setText(model.getNameHint());
                contactLabel.setVisibility(VISIBLE);
            } else {
                contactLabel.setVisibility(GONE);
            }
            contactButton.bind(model.getActionButton());
            // The listener checks the delegate at click time, so a delegate set after bind still
            // receives clicks.
            contactButton.setClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (clickDelegate != null) {
                        handleClick((ContactDTO) model);
                    }

                }
            });
        }

    }

    public ContactInviteFriendButton getContactButton() {
        return contactButton;
    }

    /**
     * Builds the image listener once, after view injection; only the failure callback does
     * anything.
     */
    @AfterViews
    protected void init() {
        this.imageLoadingListener = new ImageLoadingListener() {

            public void onLoadingCancelled(String paramString, View paramView) {

            }

            public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {

            }

            public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                contactIcon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
            }

            public void onLoadingStarted(String paramString, View paramView) {

            }
        };
    }

    /**
     * Opens the profile only when the model, its action button, a followed or followable type and
     * the delegate are all present.
     */
    @Click(2131428418)
    protected void onOpenFriendProfileClick() {
        if (this.model != null && this.model.getActionButton() != null && this.contactProfileCanBeOpened()
                && this.clickDelegate != null) {
            this.clickDelegate.openFriendProfile(this.model);
        }

    }

    public void setClickDelegate(ContactContract.ContactClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }
}
