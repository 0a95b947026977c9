/*
 * A plain serializable record of one auction result, filled through its setters and read through
 * its getters. It holds no logic, and no rule ties its fields together, so the bidder side and the
 * target side are set and read independently.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * One auction won: the bidder (auctor) and the anchor bid for (target), with the time in
 * seconds (dateline).
 */
public class AuctionInfo implements Serializable {
    /**
     * Id of the bidding user. The auctor_nickname and auctor_avatar fields describe this same
     * user, just as the target_ fields describe target_uid.
     */
    private int auctor;
    private String auctor_nickname;
    private String auctor_avatar;
    private int target_uid;
    private String target_nickname;
    private String target_avatar;
    /**
     * The time is kept in seconds, as the type comment states, so multiply it by 1000 before
     * passing it to millisecond-based date APIs such as java.util.Date.
     */
    private long dateline;

    public int getAuctor() { return auctor; }
    public void setAuctor(int auctor) { this.auctor = auctor; }
    public String getAuctor_nickname() { return auctor_nickname; }
    public void setAuctor_nickname(String auctor_nickname) { this.auctor_nickname = auctor_nickname; }
    public String getAuctor_avatar() { return auctor_avatar; }
    public void setAuctor_avatar(String auctor_avatar) { this.auctor_avatar = auctor_avatar; }
    public int getTarget_uid() { return target_uid; }
    public void setTarget_uid(int target_uid) { this.target_uid = target_uid; }
    public String getTarget_nickname() { return target_nickname; }
    public void setTarget_nickname(String target_nickname) { this.target_nickname = target_nickname; }
    public String getTarget_avatar() { return target_avatar; }
    public void setTarget_avatar(String target_avatar) { this.target_avatar = target_avatar; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
}
