package app.common.data.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.common.emoji.model.EmojiItem;
import app.network.EmojiRepository;
import chat.entity.SMEmoji.SMEmojiData;

/**
 * The chat's in-memory emoji state: the hot-sticker pages fetched so far, the built-in emojis,
 * decoded emoji bitmaps, and downloaded sticker files under emojiDir (one file a URL).
 */
public class GiftCache {

    /** Hot stickers paged in by EmojiRepository (also the pool of the four ice-break stickers). */
    public static final List<SMEmojiData> emojiList = new ArrayList<>();
    /** The sticker tab's pages: the same list as emojiList (the tab shows and extends what was paged in). */
    public static final List<SMEmojiData> emojiDataList = emojiList;
    /** The built-in emojis of the panel's first tab. */
    public static final List<EmojiItem> emojiItems = new ArrayList<>();

    public static final String emojiDir = Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + "emoji";

    private static final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);

    /** Loads the first page of hot stickers. */
    public static void preload() {
        EmojiRepository.getInstance().reset();
    }

    public static Bitmap getBitmap(String url) {
        return url == null ? null : bitmaps.get(url);
    }

    public static void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    /** Where the sticker at url is (or will be) stored. */
    public static String getFilePath(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return emojiDir + File.separator + String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return emojiDir + File.separator + Integer.toHexString(url.hashCode());
        }
    }

    public static boolean isCached(String url) {
        return new File(getFilePath(url)).isFile();
    }
}
