/*
 * Shows the host app's calls in their order. It sets the config endpoint through a system property
 * when one is given, registers one identity, starts the SDK, submits one receipt to the SDK's
 * state and prints that state. The receipt JSON is built from the context's package name and the
 * current time. run returns at once, without waiting for delivery.
 */
package entitlements;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.receipt.ReceiptSink;

/**
 * The host app's part: registers an identity, starts the SDK, reports one Google Play receipt and
 * prints the state. Delivery happens in the background after run returns.
 */
public final class EntitlementsExample {
    /**
     * The constructor is private; only the static run method is used.
     */
    private EntitlementsExample() { }

    /**
     * @param context   Any context of the app
     * @param configUrl The config endpoint to use, e.g. EntitlementsStubServer.getConfigUrl();
     *                  null keeps the SDK's own endpoint
     * @return The SDK state the receipt was reported to
     */
    @NonNull
    public static ReceiptSink run(@NonNull final Context context, @Nullable final String configUrl) {
        if (configUrl != null) {
            // The property is set before start below, because start begins the config fetch.
            System.setProperty("entitlements.endpoint.Config", configUrl);
        }

        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "example-user-1");
        entitlements.start(context);

        final ReceiptSink state = entitlements.getState();
        final String receiptData = "{\"orderId\":\"GPA.0000-0000-0000-00001\","
                + "\"packageName\":\"" + context.getPackageName() + "\","
                + "\"productId\":\"example_product\","
                + "\"purchaseTime\":" + System.currentTimeMillis() + ","
                + "\"purchaseState\":0,"
                + "\"purchaseToken\":\"example-purchase-token\"}";
        // The receipt is submitted straight after start, before any config has come. The reporting
        // test shows such a receipt is delivered once the config arrives.
        state.submitReceipt(receiptData, "example-signature");

        // getSdkVersion is called through the Entitlements class, so the interface reference is
        // cast.
        System.out.println("Entitlements " + ((Entitlements) entitlements).getSdkVersion()
                + " started for " + context.getPackageName() + ", state: " + state);
        return state;
    }
}
