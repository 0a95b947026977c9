package app.emoji.model.bean;

import java.io.Serializable;

/** One magic emoji of the store reply: its code and picture address. */
public class EmojiInfo implements Serializable {
    private String code;
    private String url;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
