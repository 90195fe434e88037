/*
 * Pairs a numeric result code with a user; both are set only through the constructor or the
 * setters.
 */
package com.application.xeropan.models.dto;

public class FollowDTO extends DTO {
    protected int resultCode;
    protected UserDTO user;

    /**
     * The only constructor needs both values, so there is no no-argument form.
     */
    public FollowDTO(int resultCode, UserDTO user) {
        this.resultCode = resultCode;
        this.user = user;
    }

    public int getResultCode() {
        return resultCode;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
