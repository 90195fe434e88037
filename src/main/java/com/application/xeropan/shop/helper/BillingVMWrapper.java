/*
 * A static utility with a private constructor. createBillingVM walks the server list and, for each
 * product, looks for the store details whose SKU equals the product's Play Store id.
 */
package com.application.xeropan.shop.helper;

import com.android.billingclient.api.SkuDetails;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.shop.model.BillingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the server's products with the store details of the same id.
 */
public class BillingVMWrapper {

    private BillingVMWrapper() {
    }

    /**
     * Keeps the order of the server's list. A product the store has no details for is left out,
     * since it can be neither priced nor bought.
     */
    public static List<BillingVM> createBillingVM(final List<ProductInfoDTO> productList, final List<SkuDetails> skuDetailsList) {
        final List<BillingVM> billingVMs = new ArrayList<>();
        // A null list on either side yields an empty, mutable list rather than null.
        if (productList == null || skuDetailsList == null) {
            return billingVMs;
        }
        for (ProductInfoDTO product : productList) {
            for (SkuDetails skuDetails : skuDetailsList) {
                // The first matching SKU wins, and break stops the inner search. Null products are
                // skipped, and a product listed twice by the server gets two entries.
                if (product != null && skuDetails.getSku().equals(product.getPlayStoreId())) {
                    billingVMs.add(new BillingVM(skuDetails, product));
                    break;
                }
            }
        }
        return billingVMs;
    }
}
