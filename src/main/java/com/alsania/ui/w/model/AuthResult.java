/*
 * Mutable holder for the data an authorization delivers to onAuthorSuccess, created empty and
 * filled through setters. Fields that are never set keep Java defaults: 0 for id and code, and
 * null for the four strings.
 */
package com.alsania.ui.w.model;

public class AuthResult {

    private long id;
    private int code;
    private String title;
    private String imageUrl;
    private String content;
    private String url;

    public long getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
