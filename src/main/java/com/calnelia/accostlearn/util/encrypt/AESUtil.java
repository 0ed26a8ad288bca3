/*
 * Encrypts or decrypts a string with AES in ECB mode with PKCS5 padding. The AES key is the
 * 16-byte MD5 digest of the UTF-8 key string, and ciphertext travels as single-line Base64.
 */
package com.calnelia.accostlearn.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥取 key 的 md5（128位），密文为 Base64 文本
 */
public class AESUtil {

    /**
     * @param mode 1 加密，2 解密
     */
    public static String crypt(String data, String key, int mode) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Any mode other than Cipher.ENCRYPT_MODE (1) falls through to decryption, so both
            // directions must use the same key string.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
                return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Cipher failures, such as a wrong key or bad padding, are rethrown unchecked as
            // IllegalStateException wrapping the security exception.
            throw new IllegalStateException(e);
        }
    }
}
