package app.common.emoji.model;

/** A built-in emoji of the panel's first tab: the code put into the text and its image. */
public class EmojiItem {

    private final String emojiId;
    private final String text;

    public EmojiItem(String emojiId, String text) {
        this.emojiId = emojiId;
        this.text = text;
    }

    /** The code that goes into the message text. */
    public String getEmojiId() { return emojiId; }

    /** The image's address. */
    public String getText() { return text; }
}
