/*
 * Event wrapping a single ContactDTO that is fixed at construction, with no setter; getContact
 * returns the same reference it was given.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.ContactDTO;

public class ContactStateChangeEvent extends Event {

    private ContactDTO contact;

    public ContactStateChangeEvent(ContactDTO contact){
        this.contact = contact;
    }

    public ContactDTO getContact() {
        return contact;
    }
}
