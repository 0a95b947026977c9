package app.common.data.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.blankj.utilcode.util.Utils;
import com.taltatec.request.ApiClient;
import com.taltatec.rx.RxUtils;

import org.json.JSONArray;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.chat.ChatManager;
import app.common.emoji.model.EmojiItem;
import chat.entity.SMEmoji.SMEmojiData;
import io.reactivex.Observable;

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

    /**
     * Loads the built-in emojis from the emoji list the start gave ChatManager (setUserInfo's last
     * value, the enmojiJsonUrl constant): a JSON array of {"id": the code put into the text, "url":
     * its image}. The first page of hot stickers is loaded by setUserInfo itself.
     */
    public static void preload() {
        String url = ChatManager.getInstance().getGender();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Observable.<String>create(emitter -> {
            emitter.onNext(ApiClient.fetchString(url, 5));
            emitter.onComplete();
        }).compose(RxUtils.ioToMainThread()).subscribe(json -> {
            JSONArray list = new JSONArray((String) json);
            emojiItems.clear();
            for (int i = 0; i < list.length(); i++) {
                emojiItems.add(new EmojiItem(list.getJSONObject(i).getString("id"), list.getJSONObject(i).getString("url")));
            }
        }, error -> ((Throwable) error).printStackTrace());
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
