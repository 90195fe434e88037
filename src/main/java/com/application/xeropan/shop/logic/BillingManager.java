/*
 * Wraps a Play Billing client for one activity and sends its results to a BillingUpdatesListener.
 * The constructor builds the client with pending purchases enabled, registers this object as the
 * purchase listener, and opens a connection. SKU queries and purchase launches go through
 * executeServiceRequest: it runs them at once while the connection flag is set, and otherwise
 * opens a new connection and runs them only after setup reports OK. launchPurchaseFlow records the
 * SKU and product being bought, and onPurchasesUpdated later uses that record to consume one-time
 * products or to pass subscriptions straight to the listener. The connection flag, the last setup
 * code and the in-flight purchase are shared fields that these callbacks update.
 */
package com.application.xeropan.shop.logic;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.PurchaseFlowEvent;
import com.application.xeropan.models.dto.ProductInfoDTO;

import java.util.List;

/**
 * Handles connection to Google Play and holds the {@link BillingClient} instance.
 * Also provides methods to run in-app related operations.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = BillingManager.class.getSimpleName();
    /**
     * Starting value of billingClientResponseCode, so getBillingClientResponseCode returns it
     * until the first onBillingSetupFinished stores a real code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Set true only when setup returns OK and set false on disconnect; executeServiceRequest and
     * the query methods check it, and the queries return null or do nothing while it is false.
     */
    private boolean isServiceConnected;
    private BillingClient billingClient;
    private Activity activity;
    private int billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private BillingUpdatesListener billingUpdatesListener;
    /**
     * Lets notifySetupFinished send onBillingClientSetupFinished once; later calls report the
     * connection state instead.
     */
    private boolean setupFinished;
    /**
     * With productInPurchaseFlow, this is written by launchPurchaseFlow and read by
     * onPurchasesUpdated, which has no other way to know which SKU type and product a purchase
     * update belongs to.
     */
    private SkuDetails skuInPurchaseFlow;
    private ProductInfoDTO productInPurchaseFlow;

    public BillingManager(Activity act, BillingUpdatesListener listener) {
        Log.d(TAG, "Creating Billing client.");
        this.activity = act;
        this.billingUpdatesListener = listener;
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Registering this instance as the purchases listener sends every purchase update to
        // onPurchasesUpdated.
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new BillingConnectRunnable(this));
    }

    /**
     * Consumes an in-app purchase so that it can be bought again.
     */
    private void consumeInAppProduct(Purchase purchase, ProductInfoDTO isPro, SkuDetails response) {
        // A null purchase is ignored; the consume listener gets the purchase, product and SKU
        // along with this manager, so its callback has what it needs to report the purchase.
        if (purchase != null) {
            ConsumeParams.Builder responseBuilder = ConsumeParams.newBuilder();
            responseBuilder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams params = responseBuilder.build();
            PurchaseTokenListener listener = new PurchaseTokenListener(this, purchase, isPro, response);
            billingClient.consumeAsync(params, listener);
        }
    }


    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Each call opens a new connection. On OK it sets the flag and runs the runnable. On any other
     * code the runnable is dropped and the listener gets onError. With a null client, for example
     * after destroy, nothing is started and the runnable never runs.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                    Log.d(TAG, "Setup finished. Debug message: " + billingResult.getDebugMessage());
                    // The code is stored even when setup fails, so the getter reflects the latest
                    // setup attempt.
                    billingClientResponseCode = billingResult.getResponseCode();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isServiceConnected = true;
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        if (billingUpdatesListener != null) {
                            billingUpdatesListener.onError(billingResult.getResponseCode());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only the flag is cleared here; the next executeServiceRequest or
                    // acknowledgePurchase opens the new connection.
                    isServiceConnected = false;
                    if (billingUpdatesListener != null) {
                        billingUpdatesListener.onConnectionStateChange(false);
                    }
                }
            });
        }
    }

    /**
     * Without a listener this does nothing, and setupFinished stays false.
     */
    public void notifySetupFinished() {
        if (billingUpdatesListener != null) {
            if (!setupFinished) {
                billingUpdatesListener.onBillingClientSetupFinished();
                setupFinished = true;
                Log.d(TAG, "Setup successful.");
            } else {
                billingUpdatesListener.onConnectionStateChange(isServiceConnected);
            }
        }
    }

    /**
     * Unlike acknowledgePurchase, this sends the request without checking the connection flag or
     * reconnecting. The purchase must be non-null, because its token is read before the client
     * check.
     */
    public void acknowledgePurchaseAsync(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams request = builder.build();
        if (billingClient != null) {
            billingClient.acknowledgePurchase(request, listener);
        }
    }

    /**
     * Sends an OK result to onProductPurchased with the given product and SKU; any other code goes
     * to onError.
     */
    public void handlePurchaseResult(Purchase purchase, ProductInfoDTO isPro, SkuDetails response, BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (billingUpdatesListener != null)
                billingUpdatesListener.onProductPurchased(purchase, isPro, response);
        } else {
            if (billingUpdatesListener != null)
                billingUpdatesListener.onError(billingResult.getResponseCode());
        }
    }

    /**
     * Start a purchase flow.
     */
    public void launchPurchaseFlow(SkuDetails skuDetails, ProductInfoDTO isPro) {
        // The SKU and product are recorded before the launch so that onPurchasesUpdated can match
        // the update. They are recorded even when the client is null and nothing is launched.
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        billingFlowParamsBuilder.setSkuDetails(skuDetails);
        BillingFlowParams flowParams = billingFlowParamsBuilder.build();
        skuInPurchaseFlow = skuDetails;
        productInPurchaseFlow = isPro;

        if (billingClient != null) {
            int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
            // A failed launch goes to onError. A successful launch only means the Play purchase UI
            // opened, and it posts a PurchaseFlowEvent on the ServiceBus; the purchase result
            // arrives later in onPurchasesUpdated.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                if (billingUpdatesListener != null) {
                    billingUpdatesListener.onError(responseCode);
                }
            } else {
                ServiceBus.triggerEvent(new PurchaseFlowEvent());
            }
        }
    }

    /**
     * Does not check the connection flag or reconnect; the caller's listener is wrapped in a
     * PurchasesDelegate before the asynchronous query.
     */
    public void querySkuDetails(List skuList, String itemType, SkuDetailsResponseListener listener) {
        if (billingClient != null) {
            PurchasesDelegate purchasesDelegate = new PurchasesDelegate(listener);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType(itemType);
            billingClient.querySkuDetailsAsync(params.build(), purchasesDelegate);
        }
    }

    void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseResponseListener listener) {
        // Only purchased, unacknowledged purchases continue; pending or already acknowledged ones
        // do nothing. This always opens a new connection whatever the flag says, and the runnable
        // runs only if that setup returns OK.
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                startServiceConnection(new PurchaseVerifyRunnable(this, purchase, listener));
            }
        }
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The client, listener and activity are released only when the client reports ready;
        // otherwise all three are kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
            billingUpdatesListener = null;
            activity = null;
        }
    }

    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase>
            purchases) {
        // With no listener, for example after destroy, every update is dropped, including
        // successful purchases.
        if (billingUpdatesListener != null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                Log.d(TAG, "onPurchasesUpdated() - user purchased the subscription");
                for (Purchase purchase : purchases) {
                    // Each purchase is handled by the recorded SKU type. For an INAPP SKU it is
                    // consumed first, and its result comes through the consume listener; for a
                    // subscription it goes straight to onProductPurchased. If no SKU is recorded,
                    // the purchases are skipped.
                    if (skuInPurchaseFlow != null) {
                        if (skuInPurchaseFlow.getType().equals(BillingClient.SkuType.INAPP)) {
                            consumeInAppProduct(purchase, productInPurchaseFlow, skuInPurchaseFlow);
                        } else {
                            billingUpdatesListener.onProductPurchased(purchase, productInPurchaseFlow, skuInPurchaseFlow);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                // True only when a SKU is recorded and its JSON is non-empty; it is passed to
                // onPurchaseCancelled as hasSkuDetails.
                final boolean hasProductInfo = skuInPurchaseFlow != null
                        ? !skuInPurchaseFlow.getOriginalJson().isEmpty()
                        : false;
                billingUpdatesListener.onPurchaseCancelled(hasProductInfo);
            } else {
                // An OK result with a null or empty purchase list also ends up here, so the
                // listener gets onError with the OK code.
                Log.d(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
                Log.d(TAG, "onPurchasesUpdated() got debug message: " + billingResult.getDebugMessage());
                billingUpdatesListener.onError(billingResult.getResponseCode());
            }
        }
    }

    /**
     * Synchronous read of cached SUBS purchases; returns null when there is no client or no
     * connection, so callers must handle null.
     */
    Purchase.PurchasesResult queryCachedSubsPurchase() {
        if (billingClient != null && isServiceConnected) {
            return billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        }
        return null;
    }

    /**
     * Same as queryCachedSubsPurchase but for the INAPP type, with the same null result when not
     * connected.
     */
    public Purchase.PurchasesResult queryInappSubscriptions() {
        if (billingClient != null && isServiceConnected) {
           return billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
        return null;
    }

    public void queryPurchaseListAsync(com.android.billingclient.api.PurchasesResponseListener listener) {
        // Only SUBS purchases are queried, and while disconnected the listener is never called.
        if (billingClient != null && isServiceConnected) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
        }
    }

    public void querySkuDetailsAsync(String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // Unlike querySkuDetails, this goes through executeServiceRequest, so a dropped connection
        // is reopened before the query runs.
        Runnable queryRequest = new QuerySkuDetailsRunnable(this, skuList, skuType, listener);
        executeServiceRequest(queryRequest);
    }

    /**
     * Starts in-app billing purchase flow.
     * It might be purchasing a subscription or buying a one time product.
     * Listener for the purchase flow completion is {@link #onPurchasesUpdated(BillingResult, List)}.
     */
    public void startPurchaseFlow(final SkuDetails skuDetails, final ProductInfoDTO isPro) {
        Log.d(TAG, "Launching in-app purchase flow.");
        // Deferred through executeServiceRequest, so while disconnected the launch happens only
        // after a successful reconnect; a failed setup reports onError and drops the request.
        Runnable purchaseFlowRequest = new PurchaseTask(this, skuDetails, isPro);
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Listener for the Google Billing updates of many kind.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConnectionStateChange(boolean connected);

        void onError(int resultCode);

        void onProductPurchased(Purchase purchase, ProductInfoDTO isPro, SkuDetails
                skuDetails);

        /**
         * Receives hasProductInfo from onPurchasesUpdated: true only when a SKU with non-empty
         * JSON was in flight.
         */
        void onPurchaseCancelled(boolean hasSkuDetails);
    }
}
