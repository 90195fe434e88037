/*
 * Keeps a bounded, insertion-ordered set of string key and value pairs and turns them into JSON.
 * Every public method is synchronized on the registry, so callers on different threads see one
 * consistent map. Validation limits both the number of pairs and the length of each key and value.
 */
package app.sdk.core.identity.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.sdk.core.task.manager.internal.Dispatcher;
import app.sdk.core.util.internal.TextUtil;

public final class IdentityRegistry implements IdentityRegistryApi {
    private final int maxIdentities;
    private final int maxLength;
    /**
     * LinkedHashMap keeps the order of first insertion, so the JSON lists keys in the order they
     * were first added. Replacing a value does not move its key.
     */
    @NonNull
    private final Map<String, String> identities = new LinkedHashMap<>();

    private IdentityRegistry(final int maxIdentities, final int maxLength) {
        this.maxIdentities = maxIdentities;
        this.maxLength = maxLength;
    }

    /**
     * @param maxIdentities The most identities held at once
     * @param maxLength     The longest key or value accepted, in characters
     */
    @NonNull
    public static IdentityRegistryApi create(@NonNull final Dispatcher dispatcher, final int maxIdentities, final int maxLength) {
        return new IdentityRegistry(maxIdentities, maxLength);
    }

    @Override
    public final synchronized boolean registerIdentity(@Nullable final String identityKey, @Nullable final String identityValue) {
        if (!isValid(identityKey) || !isValid(identityValue)) {
            return false;
        }
        // Replacing an existing key is allowed even at the limit; only a new key is refused. With
        // a limit of 2 and keys a and b held, registering c fails, while registering a again
        // succeeds.
        if (!identities.containsKey(identityKey) && isMaxIdentitiesRegistered()) {
            return false;
        }
        identities.put(identityKey, identityValue);
        return true;
    }

    @Override
    public final synchronized boolean unregisterIdentity(@Nullable final String identityKey) {
        if (!isValid(identityKey)) {
            return false;
        }
        // Values are never stored as null, so a non-null result means the key was present.
        return identities.remove(identityKey) != null;
    }

    @Override
    public final synchronized boolean isMaxIdentitiesRegistered() {
        return identities.size() >= maxIdentities;
    }

    @Override
    public final synchronized boolean hasIdentities() {
        return !identities.isEmpty();
    }

    @NonNull
    @Override
    public final synchronized JsonObjectApi toJson() {
        return JsonObject.buildWithString(new JSONObject(identities).toString());
    }

    private boolean isValid(@Nullable final String text) {
        // Length is counted in UTF-16 chars on the untrimmed text. With maxLength 3, the value "
        // ab" passes and "abcd" fails.
        return !TextUtil.isNullOrBlank(text) && text.length() <= maxLength;
    }
}
