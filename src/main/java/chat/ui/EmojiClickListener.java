/*
 * Emoji panel callbacks for delete, a plain emoji with a flag, or an SMEmoji object.
 */
package chat.ui;

import chat.entity.SMEmoji.SMEmoji;

public interface EmojiClickListener {
    void onEmojiDelete();

    void onEmojiClick(int flag, String emoji);

    void onSMEmojiClick(SMEmoji emoji);
}
