package com.alsania.show.utils.download.bean;

/** A resource to preload (from v2/users/setting "userResources" or the stored "preloads" list); higher priority first. */
public class PreLoadResourceInfo implements Comparable<PreLoadResourceInfo> {
    public int id;
    public String url;
    public String code;
    public int version;
    public int category;
    public int sourceType;
    public int priority;

    @Override
    public int compareTo(PreLoadResourceInfo other) {
        return Integer.compare(other.priority, priority);
    }
}
