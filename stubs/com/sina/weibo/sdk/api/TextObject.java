// Stand-in for the Weibo SDK (vendor, not on Maven Central): the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text, title, actionUrl;
}
