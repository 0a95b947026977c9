package app.common.chat.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.data.cache.GiftCache;
import app.common.emoji.model.EmojiItem;

/**
 * The emoji a chat message holds: the entries of GiftCache.emojiItems whose text it contains.
 * Their text is shown through EmojiUtil.
 */
public class ChatMessageUtil {

    public static List<EmojiItem> parse(String message) {
        List<EmojiItem> found = new ArrayList<>();
        if (TextUtils.isEmpty(message)) {
            return found;
        }
        for (EmojiItem item : new ArrayList<>(GiftCache.emojiItems)) {
            if (item != null && !TextUtils.isEmpty(item.getText()) && message.contains(item.getText())) {
                found.add(item);
            }
        }
        return found;
    }

    public static boolean isEmojiMessage(String message) {
        return !parse(message).isEmpty();
    }

    /** Reads the message's emoji before its row is shown; text emoji need no image to be fetched. */
    public static List<EmojiItem> preload(String message) {
        return parse(message);
    }
}
