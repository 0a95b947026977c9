// Stand-in for the Weibo SDK (vendor, not on Maven Central): a share made of text and an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
