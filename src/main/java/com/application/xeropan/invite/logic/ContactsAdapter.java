/*
 * Feeds a fast-scroll RecyclerView with a mixed list of pro-banner and contact rows.
 * getItemViewType maps each item's ContactListType to one of two view types, onCreateItemView
 * builds the matching view and gives it the click delegate, and onBindViewHolder binds the item at
 * that position. For the fast-scroll bar, the adapter supplies a section letter for each row and a
 * fixed pixel height for each view type. dispose drops the items, the context and the delegate.
 */
package com.application.xeropan.invite.logic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.interfaces.ContactContract;
import com.application.xeropan.invite.view.BaseContactListItemView;
import com.application.xeropan.invite.view.ContactItemView;
import com.application.xeropan.invite.view.ContactItemView_;
import com.application.xeropan.invite.view.ContactsProBannerView;
import com.application.xeropan.invite.view.ContactsProBannerView_;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.views.ViewWrapper;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public class ContactsAdapter extends RecyclerViewAdapterBase<ContactListItemVM, BaseContactListItemView> implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {

    /**
     * These are the view types returned by getItemViewType and switched on in onCreateItemView and
     * getViewTypeHeight.
     */
    private static final int PRO_BANNER_VIEW_TYPE = 0;
    private static final int ROW_ITEM_VIEW_TYPE = 1;

    private ContactContract.ContactClickDelegate contactClickDelegate;
    private Context context;

    public ContactsAdapter(ContactContract.ContactClickDelegate contactClickDelegate, Context context) {
        this.contactClickDelegate = contactClickDelegate;
        this.context = context;
    }

    public void dispose() {
        // Empties the list and drops the context and delegate references it held.
        this.clear();
        context = null;
        contactClickDelegate = null;
    }

    @Override
    protected BaseContactListItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Any view type other than the banner builds a contact row; both kinds get the same click
        // delegate.
        if (viewType == PRO_BANNER_VIEW_TYPE) {
            ContactsProBannerView view = ContactsProBannerView_.build(parent.getContext());
            view.setContactClickDelegate(contactClickDelegate);
            return view;
        } else {
            ContactItemView contactItemView = ContactItemView_.build(parent.getContext());
            contactItemView.setClickDelegate(contactClickDelegate);
            return contactItemView;
        }
    }

    @Override
    public String getSectionName(int i) {
        if (getItem(i).getListItemType().equals(ContactListItemVM.ContactListType.PRO_BANNER_ITEM)) {
            // the banner shows the section of the contact that follows it
            if (getItem(i + 1) instanceof ContactDTO) {
                return ((ContactDTO) getItem(i + 1)).getName().trim().substring(0, 1);
            }
        } else {
            if (getItem(i) instanceof ContactDTO) {
                // Trims the name before taking its first character, so "  anna" gives "a"; letter
                // case is kept as it is.
                return ((ContactDTO) getItem(i)).getName().trim().substring(0, 1);
            }
        }
        // Reached for a banner not followed by a contact, or for a row that is not a ContactDTO.
        return "";
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BaseContactListItemView> holder, int position) {
        holder.getView().bind(getItem(position), position);
    }

    public List<ContactListItemVM> getItems() {
        // Returns the backing list itself, not a copy.
        return items;
    }

    public boolean hasHeader() {
        // True when the first row is the pro banner.
        return getItem(0).getListItemType().equals(ContactListItemVM.ContactListType.PRO_BANNER_ITEM);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getListItemType().equals(ContactListItemVM.ContactListType.PRO_BANNER_ITEM)) {
            return PRO_BANNER_VIEW_TYPE;
        } else {
            return ROW_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
        switch (viewType) {
            case PRO_BANNER_VIEW_TYPE:
                // Heights are dimension resources rounded to whole pixels, so 72.6 px becomes 73.
                // The fast-scroll bar measures rows by type with these values.
                return Math.round(context.getResources().getDimension(R.dimen.contact_pro_banner_item_height));
            case ROW_ITEM_VIEW_TYPE:
                return Math.round(context.getResources().getDimension(R.dimen.contact_item_height));
            default:
                // An unknown view type reports zero height.
                return 0;
        }
    }
}
