package chat.entity.SMEmoji;

import java.io.Serializable;

/** One rendition of a hot sticker (sticker API JSON): the GIF, its still frame and size. */
public class SMEmoji implements Serializable {

    private String gif;
    private String gif_still;
    private int w;
    private int h;

    public String getGif() { return gif; }
    public void setGif(String gif) { this.gif = gif; }
    public String getGif_still() { return gif_still; }
    public void setGif_still(String gif_still) { this.gif_still = gif_still; }
    public int getW() { return w; }
    public void setW(int w) { this.w = w; }
    public int getH() { return h; }
    public void setH(int h) { this.h = h; }
}
