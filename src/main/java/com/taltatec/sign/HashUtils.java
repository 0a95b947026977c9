/*
 * Computes MD5 of bytes, or of a string's UTF-8 encoding, as 32 lower-case hex characters. A null
 * string is hashed as empty input.
 */
package com.taltatec.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class HashUtils {
    public static String digestHex(byte[] data) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(md.length * 2);
            // b & 0xff turns, for example, byte -1 into 255, printed as ff.
            for (byte b : md) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return digestHex(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }
}
