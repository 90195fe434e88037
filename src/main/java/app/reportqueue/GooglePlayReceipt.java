/*
 * Immutable receipt written to JSON under the keys store, data and signature. The store is always
 * GooglePlayStore, which Store maps to the JSON value google.
 */
package app.reportqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.json.internal.annotation.JsonProperty;

public final class GooglePlayReceipt implements Receipt {

    @JsonProperty(key = "store")
    @NonNull
    private final Store store;

    @JsonProperty(key = "data")
    @NonNull
    private final String data;

    /**
     * allowNull lets a null signature, as set by the default constructor, still be written.
     */
    @JsonProperty(allowNull = true,
            key = "signature")
    @Nullable
    private final String signature;

    @NonNull
    public static Receipt create(
            @NonNull final String data,
            @NonNull final String signature) {
        return new GooglePlayReceipt(Store.GooglePlayStore, data, signature);
    }

    // Construct a complete object
    private GooglePlayReceipt(@NonNull final Store store,
                              @NonNull final String data,
                              @Nullable final String signature) {
        this.store = store;
        this.data = data;
        this.signature = signature;
    }

    // Construct a default object
    private GooglePlayReceipt() {
        // Default instance: the Google Play store, empty data and no signature.
        store = Store.GooglePlayStore;
        data = "";
        signature = null;
    }
}
