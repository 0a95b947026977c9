// Stand-in for Walle's WalleChannelReader (not on Maven Central): reads the channel that Walle writes into the APK
// signing block (id 0x71777777, JSON {"channel": ...}); null when the app's APK carries none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null) return null;
            try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
                String json = readBlock(file, CHANNEL_BLOCK_ID);
                return json == null ? null : new JSONObject(json).optString("channel", null);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(RandomAccessFile file, int id) throws Exception {
        long length = file.length();
        if (length < 22) return null;
        int tail = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer end = read(file, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) return null;
        long centralDir = end.getInt(eocd + 16) & 0xFFFFFFFFL;
        if (centralDir < 32) return null;
        ByteBuffer footer = read(file, centralDir - 24, 24);
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) return null;
        long blockSize = footer.getLong(0);
        ByteBuffer block = read(file, centralDir - blockSize - 8, (int) blockSize - 16);
        block.position(8);
        while (block.remaining() >= 12) {
            long pairLength = block.getLong();
            int pairId = block.getInt();
            int valueLength = (int) pairLength - 4;
            if (pairId == id) {
                byte[] value = new byte[valueLength];
                block.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            block.position(block.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
