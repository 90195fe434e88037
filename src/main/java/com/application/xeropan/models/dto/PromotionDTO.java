/*
 * Carries sale and promotion data decoded by Gson: which banner and popup call-to-action to show,
 * the best-deal product, expiry values and discount details. Only productCtaType feeds derived
 * values. isTrial checks its constant name for a trial marker, and getAnalyticsLabel turns that
 * result into a text label, so both need productCtaType to be set first.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class PromotionDTO extends DTO {

    /**
     * Matched as a substring of the enum constant name, not of the lowercase JSON value the
     * constant is decoded from.
     */
    protected static final String IS_TRIAL_KEY = "WITH_TRIAL";

    @SerializedName("banner_type")
    BannerAndPopupCtaType bannerType;

    @SerializedName("best_deal_product")
    private ProductInfoDTO bestDealProduct;
    /**
     * Gson reads this from popup_cta_type, and both isTrial and getAnalyticsLabel read it without
     * a null check.
     */
    @SerializedName("popup_cta_type")
    private BannerAndPopupCtaType productCtaType;

    @SerializedName("sale_expiration_time")
    private int saleExpirationTime;
    @SerializedName("sale_info")
    private SaleInfoDTO saleInfo;
    @SerializedName("sales_end_date")
    private int salesEndDate;
    @SerializedName("user_in_manual_sale")
    private boolean userInManualSale;


    /**
     * @return - Label used for app analytics system
     * Can be "TRIAL" or "PLAN".
     */
    public String getAnalyticsLabel() {
        // Has the same precondition as isTrial, since it calls isTrial directly.
        return isTrial() ? "TRIAL" : "PLAN";
    }

    public BannerAndPopupCtaType getBannerType() {
        return bannerType;
    }

    public ProductInfoDTO getBestDealProduct() {
        return bestDealProduct;
    }

    public BannerAndPopupCtaType getProductCtaType() {
        return productCtaType;
    }

    public int getSaleExpirationTime() {
        return saleExpirationTime;
    }

    public SaleInfoDTO getSaleInfo() {
        return saleInfo;
    }

    public int getSalesEndDate() {
        return salesEndDate;
    }

    public boolean isTrial() {
        // Uses name(), the Java constant name. NO_PRODUCT_WITH_TRIAL, PRODUCT_WITH_TRIAL and
        // PRO_POPUP_TITLE_WITH_TRIAL contain WITH_TRIAL. PRODUCT_WITHOUT_TRIAL does not, because
        // OUT sits between WITH and _TRIAL, and GRACE_PERIOD also gives false.
        return productCtaType.name().contains(IS_TRIAL_KEY);
    }

    public boolean isUserInManualSale() {
        return userInManualSale;
    }

    public void setBannerType(BannerAndPopupCtaType bannerType) {
        this.bannerType = bannerType;
    }

    public void setBestDealProduct(ProductInfoDTO bestDealProduct) {
        this.bestDealProduct = bestDealProduct;
    }

    public void setProductCtaType(BannerAndPopupCtaType productCtaType) {
        this.productCtaType = productCtaType;
    }

    public void setSaleExpirationTime(int saleExpirationTime) {
        this.saleExpirationTime = saleExpirationTime;
    }

    public void setSaleInfo(SaleInfoDTO saleInfo) {
        this.saleInfo = saleInfo;
    }

    public void setSalesEndDate(int salesEndDate) {
        this.salesEndDate = salesEndDate;
    }

    public void setUserInManualSale(boolean userInManualSale) {
        this.userInManualSale = userInManualSale;
    }

    /**
     * Each constant maps from a lowercase JSON value. The last two come from keys ending in
     * pro_title, so renaming a constant changes what isTrial sees but not decoding.
     */
    public enum BannerAndPopupCtaType {
        @SerializedName("no_product_without_trial")
        NO_PRODUCT_WITHOUT_TRIAL,
        @SerializedName("no_product_with_trial")
        NO_PRODUCT_WITH_TRIAL,
        @SerializedName("product_without_trial")
        PRODUCT_WITHOUT_TRIAL,
        @SerializedName("product_with_trial")
        PRODUCT_WITH_TRIAL,
        @SerializedName("grace_period")
        GRACE_PERIOD,

        @SerializedName("no_product_without_trial_pro_title")
        PRO_POPUP_TITLE_WITHOUT_TRIAL,
        @SerializedName("no_product_with_trial_pro_title")
        PRO_POPUP_TITLE_WITH_TRIAL
    }
}
