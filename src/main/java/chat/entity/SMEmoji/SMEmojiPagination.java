package chat.entity.SMEmoji;

/** Paging of the sticker API: the next offset, the count in this page and the total. */
public class SMEmojiPagination {

    private int offset;
    private int count;
    private int totalCount;

    public int getOffset() { return offset; }
    public int getCount() { return count; }
    public int getTotalCount() { return totalCount; }
}
