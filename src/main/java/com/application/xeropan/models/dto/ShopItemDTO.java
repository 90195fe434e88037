/*
 * Describes one shop entry: either a priced pack decoded from JSON or a reward entry built in
 * code, plus UI flags. The nine-argument constructor fills the purchase fields. The shorter ones
 * fill obtainedCoins and translatable, and as arguments grow, also isScaleDown, isDisabled and
 * shopListItemViewType, leaving price, currency and coin at their defaults. Unlike the other DTOs
 * here, it does not extend DTO. A ShopItem constant identifies each entry and is decoded from its
 * JSON value.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.ShopListItemViewType;
import com.google.gson.annotations.SerializedName;

public class ShopItemDTO {

    private int coin;
    private String currency;

    /**
     * Gson reads this from the discount key, while the Java name adds Percent.
     */
    @SerializedName("discount")
    private int discountPercent;

    /**
     * Named id but holds a ShopItem constant, decoded through the SerializedName values of that
     * enum.
     */
    private ShopItem id;
    private double price;
    private int saving;
    private boolean hot;

    private boolean translatable;

    @SerializedName("active_coupon")
    private boolean activeCoupon;

    /**
     * Set only by the reward constructors and setObtainedCoins; the priced constructor leaves it
     * at 0.
     */
    private int obtainedCoins;

    // UI related elements
    private boolean isScaleDown;
    /**
     * Like isScaleDown, defaults to false and changes only through the longer constructors or
     * setDisabled.
     */
    private boolean isDisabled;

    /**
     * Stays null unless the six-argument constructor or setShopListItemViewType sets it.
     */
    private ShopListItemViewType shopListItemViewType;

    public ShopItemDTO() {
    }

    /**
     * Fills the purchase fields. obtainedCoins stays 0, both UI flags stay false and
     * shopListItemViewType stays null.
     */
    public ShopItemDTO(ShopItem id, double price, String currency, int coin, int saving, boolean hot, int discountPercent, boolean translatable, boolean activeCoupon) {
        this.id = id;
        this.price = price;
        this.currency = currency;
        this.coin = coin;
        this.saving = saving;
        this.hot = hot;
        this.discountPercent = discountPercent;
        this.translatable = translatable;
        this.activeCoupon = activeCoupon;
    }

    /**
     * Sets only id, obtainedCoins and translatable. price stays 0.0, currency null, coin, saving
     * and discountPercent 0, and hot and activeCoupon false.
     */
    public ShopItemDTO(ShopItem shopWatchAds, int obtainedCoins, boolean translatable) {
        this.id = shopWatchAds;
        this.obtainedCoins = obtainedCoins;
        this.translatable = translatable;
    }

    /**
     * Does the same as the three-argument form plus isScaleDown; each longer constructor below
     * repeats these assignments and adds one more field.
     */
    public ShopItemDTO(ShopItem shopInviteFriends, int obtainedCoins, boolean translatable, boolean isScaleDown) {
        this.id = shopInviteFriends;
        this.obtainedCoins = obtainedCoins;
        this.translatable = translatable;
        this.isScaleDown = isScaleDown;
    }

    public ShopItemDTO(ShopItem shopInviteFriends, int obtainedCoins, boolean translatable, boolean isScaleDown, boolean isDisabled) {
        this.id = shopInviteFriends;
        this.obtainedCoins = obtainedCoins;
        this.translatable = translatable;
        this.isScaleDown = isScaleDown;
        this.isDisabled = isDisabled;
    }

    public ShopItemDTO(ShopItem shopInviteFriends, int obtainedCoins, boolean translatable, boolean isScaleDown, boolean isDisabled, ShopListItemViewType shopListItemViewType) {
        this.id = shopInviteFriends;
        this.obtainedCoins = obtainedCoins;
        this.translatable = translatable;
        this.isScaleDown = isScaleDown;
        this.isDisabled = isDisabled;
        this.shopListItemViewType = shopListItemViewType;
    }

    public int getCoin() {
        return coin;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public ShopItem getId() {
        return id;
    }

    public int getObtainedCoins() {
        return obtainedCoins;
    }

    public double getPrice() {
        return price;
    }

    public int getSaving() {
        return saving;
    }

    public ShopListItemViewType getShopListItemViewType() {
        return shopListItemViewType;
    }

    public boolean isActiveCoupon() {
        return activeCoupon;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isScaleDown() {
        return isScaleDown;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    public void setActiveCoupon(boolean activeCoupon) {
        this.activeCoupon = activeCoupon;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(ShopItem id) {
        this.id = id;
    }

    public void setIsScaleDown(boolean isScaleDown) {
        this.isScaleDown = isScaleDown;
    }

    public void setObtainedCoins(int obtainedCoins) {
        this.obtainedCoins = obtainedCoins;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public void setShopListItemViewType(ShopListItemViewType shopListItemViewType) {
        this.shopListItemViewType = shopListItemViewType;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    /**
     * Each constant passes its constructor the same string its SerializedName maps from, so
     * getName gives the JSON value. For example, XC_L_PACKAGE gives xc_large_pack rather than a
     * name derived from the constant.
     */
    public enum ShopItem {
        @SerializedName("xc_s_pack")
        XC_S_PACKAGE("xc_s_pack"), //  Price coin pack small
        @SerializedName("xc_m_pack")
        XC_M_PACKAGE("xc_m_pack"),  //  Price coin pack medium
        @SerializedName("xc_large_pack")
        XC_L_PACKAGE("xc_large_pack"),  //  Price coin pack large
        @SerializedName("xc_xl_pack")
        XC_XL_PACKAGE("xc_xl_pack"),   //  Price coin pack extra large
        @SerializedName("ad_free")
        AD_FREE("ad_free"),
        @SerializedName("free_xc")
        FREE_XC("free_xc"),
        @SerializedName("invite_friends")
        INVITE_FRIENDS("invite_friends"),
        @SerializedName("watch_ads")
        WATCH_ADS("watch_ads"),
        @SerializedName("facebook_like")
        FACEBOOK_LIKE("facebook_like"),
        @SerializedName("twitter_follow")
        TWITTER_FOLLOW("twitter_follow");

        private final String name;

        ShopItem(String name) {
            this.name = name;
        }

        /**
         * Returns the stored JSON value, which differs from the inherited name(): AD_FREE.name()
         * is AD_FREE, while getName() is ad_free.
         */
        public String getName() {
            return name;
        }
    }
}
