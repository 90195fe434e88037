/*
 * Wraps a list of contacts; the no-arg constructor starts with an empty list, while the list
 * constructor and setter store the given list, which may be null.
 */
package com.application.xeropan.models.dto;

import java.util.ArrayList;
import java.util.List;

public class ContactsDTO {

    List<ContactDTO> contacts;

    public ContactsDTO() {
        contacts = new ArrayList<>();
    }

    public ContactsDTO(List<ContactDTO> contacts) {
        this.contacts = contacts;
    }

    /**
     * Guarded because a null list can come from the constructor or setter; clearing empties the
     * stored list object in place.
     */
    public void clearContacts() {
        if (null != contacts) {
            contacts.clear();
        }
    }

    public List<ContactDTO> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactDTO> contacts) {
        this.contacts = contacts;
    }

}
