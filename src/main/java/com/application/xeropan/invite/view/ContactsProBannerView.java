/*
 * List row view that shows a banner with an icon, a text and a button, and reports button taps to
 * a ContactContract.ContactClickDelegate. The generic bind takes a ContactListItemVM and passes it
 * on only when its type is PRO_BANNER_ITEM, casting it to ProBannerInviteAllDTO.
 * setContactClickDelegate has to be called before bind, because bind draws nothing while the
 * delegate is null. Title, button label and icon fall back to bundled resources when the item
 * leaves them null or empty.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ContactContract;
import com.application.xeropan.invite.logic.ContactListItemVM;
import com.application.xeropan.models.dto.ProBannerInviteAllDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contacts_pro_banner)
public class ContactsProBannerView extends BaseContactListItemView {

    @ViewById
    protected RelativeLayout proBannerRoot;

    @ViewById
    protected ImageView bannerIcon;

    @ViewById
    protected TextView bannerText;

    @ViewById
    protected UxMainButtonView proButton;

    private ContactContract.ContactClickDelegate contactClickDelegate;

    /**
     * True until the first bind that passes the checks, so the banner fades in only the first time
     * it is filled and not on every rebind.
     */
    private boolean fadeIt = true;

    public ContactsProBannerView(Context context) {
        super(context);
    }

    public ContactsProBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsProBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactsProBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(ContactListItemVM contactListItemVM, int position) {
        // Null items and items of any other type are ignored; the cast below relies on
        // PRO_BANNER_ITEM items being ProBannerInviteAllDTO instances.
        if (contactListItemVM != null && contactListItemVM.getListItemType().equals(ContactListItemVM.ContactListType.PRO_BANNER_ITEM)) {
            bind((ProBannerInviteAllDTO) contactListItemVM, position);
        }
    }

    public void bind(ProBannerInviteAllDTO item, int position) {

        // Nothing is drawn unless the delegate, the button and the item are all present.
        if (contactClickDelegate != null && proButton != null && item != null) {

            // Null or empty text from the item falls back to the string resource; for example, a
            // title of "" shows contact_pro_banner_text.
            String title = (item.getTitle() != null && !item.getTitle().isEmpty()) ? item.getTitle() : getResources().getString(R.string.contact_pro_banner_text);
            String buttonLabel = (item.getButtonLabel() != null && !item.getButtonLabel().isEmpty()) ? item.getButtonLabel() : getResources().getString(R.string.contact_pro_banner_button);

            if (fadeIt) {
                // The root is made invisible before the fade-in starts, and fadeIt is then cleared
                // so later binds leave its visibility alone.
                proBannerRoot.setVisibility(View.INVISIBLE);
                AnimationHelper.alphaFadeInAnimation(proBannerRoot);
                fadeIt = false;
            }

            // A non-empty icon URL is loaded through UiUtils without a fade; otherwise the bundled
            // crown drawable is shown.
            if (item.getIconUrl() != null && !item.getIconUrl().isEmpty()) {
                UiUtils.displayImage(item.getIconUrl(), bannerIcon, UiUtils.ImageOption.NO_FADE);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_pro_banner_circle_crown);
                bannerIcon.setImageDrawable(drawable);
            }

            bannerText.setText(title);

            proButton.bind(buttonLabel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate is read again at click time, so clearing it after binding stops
                    // the callback.
                    if (contactClickDelegate != null) {
                        contactClickDelegate.allInviteClicked();
                    }
                }
            });
        }
    }

    public void setContactClickDelegate(ContactContract.ContactClickDelegate contactClickDelegate) {
        this.contactClickDelegate = contactClickDelegate;
    }
}
