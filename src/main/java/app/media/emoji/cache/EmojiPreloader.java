package app.media.emoji.cache;

import app.common.chat.message.ChatMessageUtil;

/**
 * Gets a message's emoji ready before the list shows it, then calls back. The emoji are text
 * (ChatMessageUtil), so they are ready once read and the callback comes at once.
 */
public class EmojiPreloader {

    public interface LoadCallback {
        void onSuccess();
    }

    public static boolean needsLoading(String message) {
        return ChatMessageUtil.isEmojiMessage(message);
    }

    public static void load(String message, LoadCallback callback) {
        ChatMessageUtil.preload(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
