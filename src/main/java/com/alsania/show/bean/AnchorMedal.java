package com.alsania.show.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medal in a user's medal list (the medal page): its id, name, image, and its show state on the user's card
 * (is_show; the page's button cycles it 0 → 1 → 2 → 0, 1 meaning shown).
 */
public class AnchorMedal implements Serializable {
    @SerializedName("medal_id")
    private int medalId;
    private String name;
    @SerializedName("medal_url")
    private String medalUrl;
    @SerializedName("is_show")
    private int isShow;

    public int getMedalId() { return medalId; }
    public String getName() { return name; }
    public String getMedalUrl() { return medalUrl; }
    public int getIsShow() { return isShow; }
}
