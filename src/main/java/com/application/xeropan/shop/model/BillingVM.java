/*
 * Both prices are formatted once, in the full constructor, so later reads are plain getters. The
 * one-argument constructor keeps only the product info and leaves the store details and both
 * prices null until the setters fill them. compareTo reads the store details of both sides, so
 * every item in a sorted list needs them.
 */
package com.application.xeropan.shop.model;

import com.android.billingclient.api.SkuDetails;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.utils.UiUtils;

/**
 * Pairs a store product's details with the app's own product info and caches both formatted
 * prices. Ordering is by the store price in micros, highest first.
 */
public class BillingVM implements Comparable<BillingVM> {

    private SkuDetails skuDetails;
    private ProductInfoDTO productInfoDTO;
    private String formattedMonthlyPrice;
    private String formattedWholePrice;

    public BillingVM(SkuDetails skuDetails, ProductInfoDTO productInfoDTO) {
        this.skuDetails = skuDetails;
        this.productInfoDTO = productInfoDTO;
        // The boolean picks the format: false gives the monthly price and true the whole price,
        // both from the same two inputs.
        this.formattedMonthlyPrice = UiUtils.formatPriceFromPlayStore(skuDetails, productInfoDTO, false);
        this.formattedWholePrice = UiUtils.formatPriceFromPlayStore(skuDetails, productInfoDTO, true);
    }

    public BillingVM(ProductInfoDTO productInfoDTO) {
        this.productInfoDTO = productInfoDTO;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public ProductInfoDTO getProductInfoDTO() {
        return productInfoDTO;
    }

    public void setProductInfoDTO(ProductInfoDTO productInfoDTO) {
        this.productInfoDTO = productInfoDTO;
    }

    public String getFormattedMonthlyPrice() {
        return formattedMonthlyPrice;
    }

    public void setFormattadMonthlyPrice(String formattadMonthlyPrice) {
        this.formattedMonthlyPrice = formattadMonthlyPrice;
    }

    public String getFormattedWholePrice() {
        return formattedWholePrice;
    }

    public void setFormattedWholePrice(String formattedWholePrice) {
        this.formattedWholePrice = formattedWholePrice;
    }

    /**
     * All products are shown, so this always reports true.
     *
     * @return boolean
     */
    public boolean isValid() {
        if (getProductInfoDTO() != null && getSkuDetails() != null) {
        }
        return true;
    }

    public boolean isSubscription() {
        // A missing product info counts as a subscription, so a bare item takes the subscription
        // path.
        return getProductInfoDTO() != null ? getProductInfoDTO().isSubscription() : true;
    }

    public boolean isTrial() {
        return isValid() && getProductInfoDTO().hasTrialPeriod();
    }

    @Override
    public int compareTo(BillingVM other) {
        // The arguments are swapped to sort high to low: with 4,990,000 micros here and 9,990,000
        // in other, Long.compare(9990000, 4990000) is positive, so this item sorts after the
        // pricier one.
        return Long.compare(other.getSkuDetails().getPriceAmountMicros(), getSkuDetails().getPriceAmountMicros());
    }
}
