/*
 * Builds a new DesCipher from key on each call, so no cipher state is shared between calls.
 */
package com.taltatec.crypto;

public class DesHelper {
    public static String encrypt(String key, String content) throws Exception {
        return new DesCipher(key).encryptToHex(content);
    }
    
    public static String decrypt(String key, String content) throws Exception{
        return new DesCipher(key).decryptHex(content);
    }
}
