package entitlements;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.receipt.ReceiptSink;

/**
 * Entitlements SDK API.
 */
public interface EntitlementsApi {

    /**
     * Registers an identity.
     *
     * @param identityKey A non-null non-empty customer provided unique identity key.
     * @param identityValue A non-null non-empty customer provided unique identity value.
     */
    void registerIdentity(@Nullable final String identityKey, @Nullable final String identityValue);

    /**
     * Unregisters a previously registered identity.
     *
     * @param identityKey A non-null non-empty customer provided unique identity key.
     */
    void unregisterIdentity(@Nullable final String identityKey);

    /**
     * Returns the current state.
     *
     * @return {@link ReceiptSink}
     */
    @NonNull
    ReceiptSink getState();

    /**
     * Starts the SDK.
     * <p>
     * Must be called after register identity and only from the primary process.
     * On subsequent calls, no action is taken if the SDK is already started.
     *
     * @param context An Android context
     */
    void start(@Nullable final Context context);
}
