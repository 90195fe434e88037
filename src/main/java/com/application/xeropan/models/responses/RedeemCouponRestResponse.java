/*
 * Carries the result of redeeming a coupon: the coupon, the user, an optional invited user, and a
 * title and message. Gson builds it through the no-argument constructor and fills fields by name,
 * reading invitedUser from invited_user.
 */
package com.application.xeropan.models.responses;

import com.application.xeropan.models.dto.CouponDTO;
import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.UserDTO;
import com.google.gson.annotations.SerializedName;

public class RedeemCouponRestResponse extends DTO {

    private CouponDTO coupon;

    private UserDTO user;

    @SerializedName("invited_user")
    private UserDTO invitedUser;

    private String title;

    private String message;

    public RedeemCouponRestResponse() {
        super();
    }

    /**
     * Leaves title, message and invitedUser null.
     */
    public RedeemCouponRestResponse(CouponDTO coupon, UserDTO user) {
        this.coupon = coupon;
        this.user = user;
    }

    /**
     * The argument order differs from the field order: title comes before message and invitedUser
     * is last. Swapping the two strings still compiles but stores each one in the other's field.
     */
    public RedeemCouponRestResponse(CouponDTO coupon,
                                    UserDTO user,
                                    String title,
                                    String message,
                                    UserDTO invitedUser)
    {
        this.coupon = coupon;
        this.user = user;
        this.title = title;
        this.message = message;
        this.invitedUser = invitedUser;
    }

    public CouponDTO getCoupon() {
        return coupon;
    }

    public UserDTO getInvitedUser() {
        return invitedUser;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setCoupon(CouponDTO coupon) {
        this.coupon = coupon;
    }

    public void setInvitedUser(UserDTO invitedUser) {
        this.invitedUser = invitedUser;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
