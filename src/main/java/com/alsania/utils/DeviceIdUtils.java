/*
 * Produces a device identifier and caches it in a file under external storage. getDeviceId returns
 * any non-empty stored value first. Otherwise, with privacy consent, it hashes the hardware
 * address of eth1 or wlan0, falling back to a random UUID, and writes the MD5 hex hash back
 * through saveDeviceId. md5 and bytesToHex turn input into lowercase or uppercase hex.
 * readStoredDeviceId and saveDeviceId share the single file path built by getDeviceIdFile.
 */
package com.alsania.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 获取设备唯一码
 */
public class DeviceIdUtils {
    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 字节数组
     * @param md5Upper 是否转为大写
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] bytes, boolean md5Upper) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1
            // becomes 255 and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads values below 16 to two digits, so 5 becomes "05" and each byte gives two
            // characters; a 16-byte MD5 digest therefore yields 32.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if(md5Upper){
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    public static String getDeviceId(Context context) {
        String readString = readStoredDeviceId(context);
        StringBuffer uidFileBuffer = new StringBuffer();
        // An unreadable file gives null and an empty file gives "", so both fall through to
        // generating a new id.
        if (readString != null && !"".equals(readString)) {
            return readString;
        }
        // The hardware address is read only after privacy consent; without it the buffer stays
        // empty and the random UUID branch runs.
        if (PrivacyHelper.isPrivacyAgreed()) {
            try {
                uidFileBuffer.append(getMacAddress(context).replace(":", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty buffer, or one equal to this fixed string, is not used as a hardware id, so the
        // UUID branch runs instead.
        if (uidFileBuffer.length() > 0 && !uidFileBuffer.toString().equals("020000000000")) {
            String result = md5(uidFileBuffer.toString(),false);
            if ( uidFileBuffer.length() > 0 ) {
                saveDeviceId(result,context);
            }
            return result;
        }
        // 无有效MAC地址时使用随机UUID，返回值带temp前缀
        uidFileBuffer.append(UUID.randomUUID().toString().replace("-", ""));

        String result = md5(uidFileBuffer.toString(),false);
        if ( uidFileBuffer.length() > 0 ) {
            saveDeviceId(result,context);
        }
        // The file keeps the full 32-character hash, while the caller gets "temp" plus its last 28
        // characters, still 32 in total; a later call reads the stored hash and returns it without
        // the prefix.
        return "temp" + result.substring(4);
    }

    /**
     * 通过file获取UID缓存文件
     */
    private static File getDeviceIdFile(Context con){
        // Creates the directory on demand; the context parameter is not used.
        File dir = new File(Utils.getExternalStorageDir(), "LKNB/cache/devices");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "CMKSO");
    }

    /** 获取Mac地址
     */
    private static String getMacAddress(Context c) {
        StringBuffer macAddr = new StringBuffer();

        try {
            // eth1 is tried before wlan0; if neither interface exists the result is "".
            NetworkInterface mNetIteface = NetworkInterface.getByName("eth1");
            if (mNetIteface == null) mNetIteface = NetworkInterface.getByName("wlan0");
            if (mNetIteface == null) return "";

            byte[] bytes = mNetIteface.getHardwareAddress();

            // Each byte is written as two uppercase hex digits plus a colon, and the trailing
            // colon is then removed, so bytes 0x0A,0xFF give "0A:FF". A null hardware address
            // throws inside the loop and ends in the catch, which returns "".
            for (byte b : bytes) {
                macAddr.append(String.format("%02X:", b));
            }
            if (macAddr.length() > 0) {
                macAddr.deleteCharAt(macAddr.length() - 1);
            }
            return macAddr.toString();
        } catch (Exception e) { //获取地址的话可能会有异常，如果有异常则返回空
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" if MD5 is unavailable; the text is hashed with the platform default charset into
     * 32 hex characters.
     */
    public static String md5(String str,boolean md5Upper) {
        String md5str = "";
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //计算后获得字节数组
            byte[] bytes = md.digest(str.getBytes());
            //把数组每一字节换成16进制连成md5字符串
            md5str = DeviceIdUtils.bytesToHex(bytes,md5Upper);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }

    public static String readStoredDeviceId(Context c){
        File file = getDeviceIdFile(c);
        StringBuffer deviceIdFileBuffer = new StringBuffer();
        try {
            FileInputStream stream = new FileInputStream(file);
            InputStreamReader inputStreamReader = null;
            inputStreamReader = new InputStreamReader(stream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            int tempchar;
            // Reads one character at a time until end of stream; a missing file raises
            // FileNotFoundException, an IOException, so the method returns null.
            while ((tempchar = reader.read()) > -1) {
                deviceIdFileBuffer.append((char) tempchar);
            }
            reader.close();
            return deviceIdFileBuffer.toString();
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 存储设备ID
     * @param readString
     */
    public static void saveDeviceId(String readString,Context con) {
        File file = getDeviceIdFile(con);

        try {
            // Opening the stream truncates the file, so each save replaces the previous id; write
            // errors are printed and otherwise ignored.
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = null;
            outputStreamWriter = new OutputStreamWriter(stream, "UTF-8");
            outputStreamWriter.write(readString);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
