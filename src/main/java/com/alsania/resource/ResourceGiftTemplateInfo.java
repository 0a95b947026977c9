package com.alsania.resource;

/** A gift-count template of the resource list "giftTemplatesPlus": how many gifts, its icon and note. */
public class ResourceGiftTemplateInfo {
    private int tplId;
    private int count;
    private String url;
    private String note;

    public int getTplId() {
        return tplId;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
