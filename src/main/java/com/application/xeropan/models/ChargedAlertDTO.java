/*
 * Gson-mapped record of a charged product: each field is filled from the JSON key named in its
 * @SerializedName, not from the field name.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

public class ChargedAlertDTO extends DTO {

    @SerializedName("product_analytic_key")
    private String analyticKey;
    @SerializedName("product_currency_iso_code")
    private String currencyCode;
    /**
     * A double, so a price such as 4.99 is held as a binary fraction; when the key is absent the
     * price stays 0.0, and absent string keys leave null.
     */
    @SerializedName("product_price")
    private double price;
    @SerializedName("product_name")
    private String productName;

    public String getAnalyticKey() {
        return analyticKey;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public void setAnalyticKey(String analyticKey) {
        this.analyticKey = analyticKey;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
