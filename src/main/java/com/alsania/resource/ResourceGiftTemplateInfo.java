package com.alsania.resource;

/**
 * One entry of the server's gift templates resource list: a quantity choice of the gift panel.
 */
public class ResourceGiftTemplateInfo {
    private int tplId;
    private int count;
    private String url;
    private String note;

    public int getTplId() { return tplId; }
    public int getCount() { return count; }
    public String getUrl() { return url; }
    public String getNote() { return note; }
}
