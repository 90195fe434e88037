/*
 * A contact entry extending BaseStudentPartnerVM that holds names, email, phone number, an image
 * stream and an invited flag; contacts sort among themselves by full name.
 */
package com.application.xeropan.models;

import java.io.InputStream;

public class ContactListItemVM  extends BaseStudentPartnerVM {

    private InputStream imageInputStream;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private boolean invited;

    /**
     * Leaves both names null, so getFullName returns "null null" for this instance until the
     * setters run.
     */
    public ContactListItemVM(int id, InputStream imageInputStream) {
        super(id);
        this.imageInputStream = imageInputStream;
    }

    public ContactListItemVM(int id, String firstName, String lastName, String email, String phoneNumber, InputStream imageInputStream, boolean invited) {
        super(id);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.imageInputStream = imageInputStream;
        this.invited = invited;
    }

    @Override
    public int compareTo(BaseStudentPartnerVM o) {
        // Two contacts compare by full name with String.compareTo, which is case-sensitive: "Zoe
        // Ray" sorts before "ann Lee" because upper-case letters come first. Any other partner
        // type falls back to the superclass order.
        if(o instanceof ContactListItemVM){
            return this.getFullName().compareTo(((ContactListItemVM)o).getFullName());
        }
        return super.compareTo(o);
    }

    public boolean isInvited() {
        return invited;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName(){
        // String concatenation turns a null part into the word null, so first name Ann with no
        // last name gives "Ann null".
        return firstName + " " + lastName;
    }

    /**
     * Returns the stored stream as is; nothing here reads or closes it.
     */
    public InputStream getImageInputStream() {
        return imageInputStream;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImageInputStream(InputStream imageInputStream) {
        this.imageInputStream = imageInputStream;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
