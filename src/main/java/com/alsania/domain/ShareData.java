package com.alsania.domain;

import java.io.Serializable;

/**
 * What a screen shares to a social app: title, text, picture URL and link, and whether the share
 * went through.
 */
public class ShareData implements Serializable {
    public String title;
    public String content;
    public String image;
    public String url;
    private boolean success;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
