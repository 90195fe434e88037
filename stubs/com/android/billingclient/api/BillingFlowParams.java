// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library 4.0):
// the product a purchase flow is started for.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            // Building without SkuDetails gives null here; the library's build() throws instead.
            params.skuDetails = skuDetails;
            return params;
        }
    }
}
