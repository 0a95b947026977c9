package com.alsania.show.bean;

import java.io.Serializable;

/**
 * A medal on the user card: its image, status (1 held, 0 expired, -1 not won), days left and
 * whether it is worn.
 */
public class MedalListBean implements Serializable {
    private String medal_url;
    private int status;
    private int validity;
    private int is_use;

    public String getMedal_url() { return medal_url; }
    public int getStatus() { return status; }
    public int getValidity() { return validity; }
    public int getIs_use() { return is_use; }
}
