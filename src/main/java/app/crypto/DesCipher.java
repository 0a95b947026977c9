/*
 * DES-encrypts and decrypts byte arrays and hex strings using a key taken from a string. The
 * constructor registers the BouncyCastle provider and cuts or zero-pads the key bytes to eight. It
 * then sets up one encrypting and one decrypting Cipher, which every later call reuses.
 * encryptToHex runs the string's bytes through encrypt and then bytesToHex, and decryptHex runs
 * hexToBytes, then decrypt, then builds a string.
 */
package app.crypto;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DesCipher {
    // ENCRYPT_ALGORITHM : 加密算法
    private static final String ENCRYPT_ALGORITHM = "DES";

    /**
     * Both ciphers are initialised once in the constructor and reused; doFinal returns each one to
     * its initialised state after every call.
     */
    private Cipher encryptor = null;
    private Cipher decryptor = null;

    // **********************************************************
    // 私有、公有方法
    // **********************************************************

    /**
     * 构造函数,采用指定密钥(key)
     */
    public DesCipher(final String key) throws Exception {
        // Calling this again for each instance does nothing: addProvider returns -1 when a
        // provider of that name is already installed.
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

        // Uses the platform default charset, so the same key string can give different key bytes
        // on different platforms.
        byte[] legalKey = key.getBytes();

        // 生成密钥
        Key deskey = toDesKey(legalKey);

        // 加密
        encryptor = Cipher.getInstance(ENCRYPT_ALGORITHM);
        encryptor.init(Cipher.ENCRYPT_MODE, deskey);

        // 解密
        decryptor = Cipher.getInstance(ENCRYPT_ALGORITHM);
        decryptor.init(Cipher.DECRYPT_MODE, deskey);
    }

    /**
     * Copies at most the first eight bytes and leaves the rest zero, so a 5-byte key becomes those
     * 5 bytes followed by 3 zero bytes.
     */
    private Key toDesKey(byte[] key) throws Exception {
        // 创建一个空的8位字节数组（默认值为0）
        byte[] keyByte = new byte[8];

        // 将原始字节数组转换为8位 （将下标为7的元素作为结束点）
        for (int i = 0; i < key.length && i < 8; i++) {
            keyByte[i] = key[i];
        }
        // 生成密钥
        Key key2 = new javax.crypto.spec.SecretKeySpec(keyByte, ENCRYPT_ALGORITHM);
        return key2;
    }

    /**
     * 将byte数组转换为十六进制字符串
     */
    public String bytesToHex(byte[] bytes) throws Exception {
        int size = bytes.length;
        StringBuffer hex = new StringBuffer(2 * size);
        for (int i = 0; i < size; i++) {
            // byte是有符号的，把负数转换为正数
            int d = bytes[i];
            // Maps a signed byte into 0..255, so -1 becomes 255 and is written as ff; values below
            // 16 get a leading zero, so 10 becomes 0a.
            while (d < 0) {
                d += 256;
            }
            if (d < 16) {
                hex.append("0");
            }
            hex.append(Integer.toString(d, 16));
        }
        return hex.toString();
    }

    public String decryptHex(String strIn) throws Exception {
        return new String(decrypt(hexToBytes(strIn)));
    }

    /**
     * 解密byte[]密文输入,byte[]明文输出
     */
    public byte[] decrypt(byte[] arrB) throws Exception {
        return decryptor.doFinal(arrB);
    }

    public String encryptToHex(String strIn) throws Exception {
        return bytesToHex(encrypt(strIn.getBytes()));
    }

    /**
     * 加密byte[]明文输入,byte[]密文输出
     */
    public byte[] encrypt(byte[] arrB) throws Exception {
        return encryptor.doFinal(arrB);
    }

    /**
     * 将十六进制字符串转换为byte数组
     */
    public byte[] hexToBytes(String sInput) throws Exception {
        // Reads the input two characters at a time: "ff" parses to 255 and the cast stores -1. An
        // odd length fails on the last pair, and non-hex characters throw NumberFormatException.
        byte[] srcAddrBytes = sInput.getBytes();
        int size = srcAddrBytes.length;
        byte[] outAddr = new byte[size / 2];
        for (int i = 0; i < size; i += 2) {
            String strHex = new String(srcAddrBytes, i, 2);
            outAddr[i / 2] = (byte) Integer.parseInt(strHex, 16);
        }
        return outAddr;
    }
}
