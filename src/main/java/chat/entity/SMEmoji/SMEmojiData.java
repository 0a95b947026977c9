package chat.entity.SMEmoji;

import java.io.Serializable;

/** A hot sticker: the full-size origin (sent) and the thumb (shown in the panel). */
public class SMEmojiData implements Serializable {

    private SMEmoji origin;
    private SMEmoji thumb;

    public SMEmoji getOrigin() { return origin; }
    public void setOrigin(SMEmoji origin) { this.origin = origin; }
    public SMEmoji getThumb() { return thumb; }
    public void setThumb(SMEmoji thumb) { this.thumb = thumb; }
}
