/*
 * Sets out a registry of identity pairs: registration that reports refusal through its boolean
 * result, removal, checks on capacity and emptiness, and a JSON snapshot.
 */
package app.sdk.core.identity.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;

/**
 * The host's identities, as key and value pairs.
 */
public interface IdentityRegistryApi {
    /**
     * Adds or replaces an identity. A null, blank or too long key or value is refused, and so is a
     * new key once the maximum is registered.
     *
     * @return True if it was registered.
     */
    boolean registerIdentity(@Nullable String identityKey, @Nullable String identityValue);

    /**
     * @return True if the key was registered and is now removed.
     */
    boolean unregisterIdentity(@Nullable String identityKey);

    /**
     * True once the count reaches the maximum. Existing keys can still be replaced at that point.
     */
    boolean isMaxIdentitiesRegistered();

    boolean hasIdentities();

    /**
     * A new object holding every identity, key to value.
     */
    @NonNull
    JsonObjectApi toJson();
}
