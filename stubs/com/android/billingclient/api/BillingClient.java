// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 4.0).
// No Play Store is reachable: the client connects and owns nothing. Product queries answer with
// the products of the store listing (catalogue.json beside this file, or the file the system
// property billing.catalogue names), purchase queries with no purchase, and a purchase flow ends
// as cancelled by the user. Only a test's own call to setTestPurchase hands in a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String CATALOGUE_PATH = "stubs/com/android/billingclient/api/catalogue.json";
    private static final Map<String, Purchase> testPurchases = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test hook: makes the stand-in own the given purchase for the given sku type (SkuType.SUBS or
     * SkuType.INAPP); null takes it away again. Nothing else ever creates a purchase.
     */
    public static void setTestPurchase(String skuType, Purchase purchase) {
        synchronized (testPurchases) {
            if (purchase == null) {
                testPurchases.remove(skuType);
            } else {
                testPurchases.put(skuType, purchase);
            }
        }
    }

    private static Purchase ownedPurchase(String skuType) {
        synchronized (testPurchases) {
            return testPurchases.get(skuType);
        }
    }

    private static String ownedSkuType(String purchaseToken) {
        synchronized (testPurchases) {
            for (Map.Entry<String, Purchase> entry : testPurchases.entrySet()) {
                if (entry.getValue().getPurchaseToken().equals(purchaseToken)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static List<Purchase> ownedPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        Purchase purchase = ownedPurchase(skuType);
        if (purchase != null) {
            purchases.add(purchase);
        }
        return purchases;
    }

    /**
     * The context is ignored, and build() always succeeds; the library's build() throws when no
     * listener is set or pending purchases were not enabled.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds and onBillingServiceDisconnected is never called, unlike the library,
     * which binds to the Play Store's billing service and can fail to connect or lose the
     * connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * No call in this stub checks isReady(), so after endConnection the queries still answer OK;
     * the library answers SERVICE_DISCONNECTED.
     */
    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** The listed products of the asked type whose ids were asked for. */
    private static List<SkuDetails> listedSkuDetails(SkuDetailsParams params) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            String path = System.getProperty("billing.catalogue", CATALOGUE_PATH);
            JSONArray products = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.optString("type").equals(params.getSkuType()) && params.getSkusList() != null
                        && params.getSkusList().contains(product.optString("productId"))) {
                    details.add(new SkuDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            details.clear();
        }
        return details;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = listedSkuDetails(params);
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), ownedPurchases(skuType));
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), ownedPurchases(skuType)));
    }

    /**
     * The flow "opens" and then answers through the PurchasesUpdatedListener: with the test
     * purchase when one was handed in for this product, otherwise as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails skuDetails = params.getSkuDetails();
        final Purchase purchase = skuDetails != null ? ownedPurchase(skuDetails.getType()) : null;
        mainHandler.post(() -> {
            if (purchasesUpdatedListener == null) {
                return;
            }
            if (purchase != null && purchase.getSkus().contains(skuDetails.getSku())) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Acknowledging leaves the purchase's acknowledged flag as it was in later queries; on Play a
     * later query shows it as acknowledged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final boolean owned = ownedSkuType(params.getPurchaseToken()) != null;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(owned
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String purchaseToken = params.getPurchaseToken();
        final String skuType = ownedSkuType(purchaseToken);
        if (skuType != null) {
            setTestPurchase(skuType, null);
        }
        mainHandler.post(() -> listener.onConsumeResponse(skuType != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
