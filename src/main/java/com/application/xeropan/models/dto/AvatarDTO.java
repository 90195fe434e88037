/*
 * Gson-mapped avatar that implements AvatarVM, carrying an image URL, a name, a selection state
 * and an avatar type. The State constants are read and written as lowercase strings, and the
 * avatar_type key maps onto Type the same way.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.AvatarVM;
import com.google.gson.annotations.SerializedName;

public class AvatarDTO extends DTO implements AvatarVM {
    @SerializedName("image_url")
    private String imageUrl;
    private String name;
    private State state;
    @SerializedName("avatar_type")
    private Type type;

    public enum State {
        @SerializedName("selected")
        SELECTED,
        @SerializedName("selectable")
        SELECTABLE,
        @SerializedName("locked")
        LOCKED
    }

    public enum Type {
        @SerializedName("profile")
        PROFILE,
        @SerializedName("test")
        TEST
    }

    /**
     * The id lives in the DTO superclass; this class only exposes and sets it for AvatarVM.
     */
    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public State getState() {
        return this.state;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    /**
     * Returns true when the state is LOCKED; false otherwise, including when state is null.
     */
    @Override
    public boolean isLocked() {
        return this.state == State.LOCKED;
    }

    @Override
    public boolean isSelected() {
        // Requires a non-null state: equals is called on it directly, so an avatar whose state was
        // never set or parsed throws NullPointerException here.
        return this.state.equals(State.SELECTED);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSelected(boolean selected) {
        // false always yields SELECTABLE, so setSelected(false) on a LOCKED avatar changes it to
        // SELECTABLE.
        this.state = selected ? State.SELECTED : State.SELECTABLE;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
