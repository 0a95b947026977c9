package com.alsania.domain;

import java.io.Serializable;

/** A dance partner of the user: their id, nickname, avatar, gender (1 male), birthday (yyyy-MM-dd), intimacy category name and intimacy value. */
public class DancerPartner implements Serializable {
    private int fuid;
    private String avatar;
    private String category_desc;
    private int intimate;
    private String nickname;
    private int gender;
    private String birthday;

    public int getFuid() { return fuid; }
    public String getAvatar() { return avatar; }
    public String getCategory_desc() { return category_desc; }
    public int getIntimate() { return intimate; }
    public String getNickname() { return nickname; }
    public int getGender() { return gender; }
    public String getBirthday() { return birthday; }
}
