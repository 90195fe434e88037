/*
 * Tags each contact-list row as a pro banner or a contact.
 */
package com.application.xeropan.invite.logic;

public interface ContactListItemVM {

    ContactListType getListItemType();

    enum ContactListType {
        PRO_BANNER_ITEM,
        CONTACT_ITEM
    }
}
