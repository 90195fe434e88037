/*
 * Decrypts bytes with AES/CBC/PKCS5Padding, using a key built from the class's int array, and
 * turns the plaintext into a String in the platform default charset.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private static final int[] key = {};

    public static String decrypt(byte[] content) {
        try {
            return new String(aesDecrypt(toBytes(AesDecryptor.key), content));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static byte[] aesDecrypt(byte[] keyBytes, byte[] content) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        String transformation = "AES/CBC/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(transformation);
        // A new array is filled with zeros, so every call uses the same IV.
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(content);
    }

    // Only whole 16-character blocks of the array are used as key bytes
    private static byte[] toBytes(int[] intArray) {
        // For 20 ints keyLength is 16; for 15 it is 0.
        int keyLength = (intArray.length / 16) * 16;
        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < keyLength; i++) {
            // Each int keeps only its low 16 bits; getBytes may turn chars above 127 into several
            // bytes.
            ret.append((char) intArray[i]);
        }
        return ret.toString().getBytes();
    }

}
