package chat.entity.SMEmoji;

import java.util.List;

/** A page of the sticker API's hot list. */
public class SMEmojiBean {

    private List<SMEmojiData> data;
    private SMEmojiPagination pagination;

    public List<SMEmojiData> getData() { return data; }
    public SMEmojiPagination getPagination() { return pagination; }
}
