/*
 * Only Base64-encodes and decodes UTF-8 text and uses no key, so decrypt(encrypt(s)) always gives
 * back s.
 */
package crypto.data.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the lesson payloads exchanged with the encrypted endpoints: UTF-8 text as Base64
 * without line breaks, and back.
 */
public class DataCipher {

    public static String encrypt(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException when the input is not valid Base64.
     */
    public static String decrypt(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
