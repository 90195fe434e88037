/*
 * Pairs a notification type with its switch. enabled is a boxed Boolean, so it can be null, and
 * unboxing getEnabled() into a boolean then throws.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether one kind of push notification is switched on.
 */
public class PushInfoDTO {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("enabled")
    private Boolean enabled;

    public PushInfoDTO(String type, Boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }
}
