/*
 * Each call builds a new DesCipher from the password: encrypt hex-decodes its input and
 * DES-decrypts it, while decrypt DES-encrypts its input and hex-encodes the result.
 */
package app.crypto;

/**
 * 提供简单的DES加解密功能
 */
public class DesUtil {
    public static String encrypt(String datasource, String password) throws Exception {
        DesCipher des = new DesCipher(password);// 自定义密钥
        return des.decryptHex(datasource);
    }

    public static String decrypt(String src, String password) throws Exception {
        DesCipher des = new DesCipher(password);// 自定义密钥
        return des.encryptToHex(src);
    }
}
