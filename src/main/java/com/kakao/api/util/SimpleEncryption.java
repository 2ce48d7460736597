package com.kakao.api.util;

import java.nio.charset.Charset;

/**
 * XOR of the source bytes with the repeated key bytes: out[i] = src[i] ^ key[i % keyLength].
 * Applying it twice with the same key gives the source back.
 */
public class SimpleEncryption {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] encryptKtString(String text, int length, String key, int keyLength) {
        // length counts chars, not bytes. Multi-byte chars make the UTF-8 result longer than
        // length, and the whole result is used.
        byte[] src = text.substring(0, Math.min(length, text.length())).getBytes(UTF_8);
        return encryptKtByte(src, src.length, key, keyLength);
    }

    public static byte[] encryptKtByte(byte[] src, int length, String key, int keyLength) {
        byte[] keyBytes = key.getBytes(UTF_8);
        // Only the first keyLength key bytes are used. With key "ab" and keyLength 1, every byte
        // is XORed with 'a'. A keySize of 0 throws ArithmeticException at the modulo.
        int keySize = Math.min(keyLength, keyBytes.length);
        // The output is never longer than src, even when length is larger.
        byte[] out = new byte[Math.min(length, src.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (src[i] ^ keyBytes[i % keySize]);
        }
        return out;
    }
}
