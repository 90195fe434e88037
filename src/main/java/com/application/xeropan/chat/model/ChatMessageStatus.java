/*
 * Message states whose Gson JSON form is the strings "0", "1" and "2" rather than the constant
 * names, so renaming a constant does not change the wire format.
 */
package com.application.xeropan.chat.model;

import com.google.gson.annotations.SerializedName;

public enum ChatMessageStatus {

    @SerializedName("0")
    UNREAD,

    @SerializedName("1")
    READ,

    @SerializedName("2")
    UNSENT;
}
