/*
 * Mutable holder for the content of one share, passed with a resource type id to
 * ThirdPartyLoginManager.share. Each string field starts null and holds whatever its setter last
 * stored. getImageUrls returns the stored list reference itself, so changes to that list show up
 * in this object.
 */
package com.alsania.ui.w.model;

import java.util.ArrayList;

public class ShareParams {

    private String title;
    private String content;
    private String imageUrl;

    private String linkUrl;

    private String iconUrl;
    private String thumbUrl;

    private ArrayList<String> imageUrls;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }



    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }



    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
