/*
 * Builds the payload that names which avatar to set, by type and id, which Gson serializes as
 * avatar_type and avatar_id.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class SetAvatarDTO extends DTO {

    @SerializedName("avatar_type")
    private AvatarDTO.Type type;
    @SerializedName("avatar_id")
    private int id;

    public SetAvatarDTO(AvatarDTO.Type type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Overrides DTO's id accessors so they read and write this class's own id field.
     */
    @Override
    public int getId() {
        return id;
    }

    public AvatarDTO.Type getType() {
        return type;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setType(AvatarDTO.Type type) {
        this.type = type;
    }
}
