/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as lowercase hex. The
 * constructor derives one key and sets up an encrypt Cipher and a decrypt Cipher, which all later
 * calls reuse. encryptToHex runs encryptBytes and then toHex; decryptHex runs hexToBytes and then
 * decryptBytes.
 */
package com.taltatec.crypto;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DesCipher {
    private final int MAX_LENGTH_OF_KEY_BYTE = 8;
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DesCipher(String key) throws Exception {
        Key mKey = buildKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, mKey);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, mKey);
    }

    /**
     * The key is always exactly 8 bytes: longer keys are cut after byte 8, and shorter ones are
     * padded with zero bytes.
     */
    private Key buildKey(byte[] key) throws Exception {
        final byte[] keyData = new byte[MAX_LENGTH_OF_KEY_BYTE];
        for (int i = 0; i < key.length && i < MAX_LENGTH_OF_KEY_BYTE; i++) {
            keyData[i] = key[i];
        }
        return new SecretKeySpec(keyData, "DES");
    }

    /**
     * Each byte becomes two lowercase hex digits. Adding 256 maps negative bytes into 0..255, so
     * -1 becomes "ff", and values under 16 get a leading zero, so 10 becomes "0a".
     */
    public String toHex(byte[] ba) throws Exception {

        int len = ba.length;

        StringBuffer buf = new StringBuffer(len * 2);

        int b;

        for (int i = 0; i < len; i++) {
            b = ba[i];

            while (b < 0) {
                b += 256;
            }

            if (b < 16) {
                buf.append("0");
            }
            buf.append(Integer.toString(b, 16));
        }

        return buf.toString();
    }

    public String decryptHex(String secretHex) throws Exception {
        return new String(decryptBytes(hexToBytes(secretHex)));
    }

    public byte[] decryptBytes(byte[] secretData) throws Exception {
        return decryptCipher.doFinal(secretData);
    }

    public String encryptToHex(String originData) throws Exception {
        return toHex(encryptBytes(originData.getBytes()));
    }

    public byte[] encryptBytes(byte[] originData) throws Exception {
        return encryptCipher.doFinal(originData);
    }

    /**
     * Reads two characters per output byte, so "0aff" gives {10, -1}. An odd-length string throws
     * on its last pair, and non-hex characters make parseInt throw.
     */
    public byte[] hexToBytes(String hexString) throws Exception {
        byte[] buf = hexString.getBytes();
        int bufLength = buf.length;
        byte[] bytesBuf = new byte[bufLength / 2];
        for (int i = 0; i < buf.length; i += 2) {
            String tmp = new String(buf, i, 2);
            byte value = (byte) Integer.parseInt(tmp, 16);
            bytesBuf[i / 2] = value;
        }
        return bytesBuf;
    }
}
