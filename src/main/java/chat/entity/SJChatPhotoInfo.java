package chat.entity;

import java.io.Serializable;

/** A chat photo handed to SJChatBigAvatarFragment: the thumbnail shown first and the full image. */
public class SJChatPhotoInfo implements Serializable {

    private String url;
    private String bigUrl;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBigUrl() { return bigUrl; }
    public void setBigUrl(String bigUrl) { this.bigUrl = bigUrl; }
}
