package com.alsania.domain;

import java.io.Serializable;

/** A dance partner of the user: their id, avatar, intimacy category name and intimacy value. */
public class DancerPartner implements Serializable {
    private int fuid;
    private String avatar;
    private String category_desc;
    private int intimate;

    public int getFuid() { return fuid; }
    public String getAvatar() { return avatar; }
    public String getCategory_desc() { return category_desc; }
    public int getIntimate() { return intimate; }
}
