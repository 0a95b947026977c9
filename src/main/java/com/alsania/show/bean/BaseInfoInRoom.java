/*
 * Holds the room-entry reply as one Serializable object, so it can be put into an Intent extra or
 * a Bundle whole. Every field is a plain value with a getter and a setter and no logic between
 * them.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What entering a room tells about it and about the viewer: the anchors, the viewer's role and
 * relation to the anchor, balance, silence and anonymity, the member count, the notice, and a kick
 * flag with its message.
 */
public class BaseInfoInRoom implements Serializable {
    /**
     * anchors is declared as ArrayList, a Serializable type, so the list goes along when the
     * object is serialized, and it stays null until set.
     */
    private ArrayList<AnchorBean> anchors;
    private int role;
    /**
     * relation is public while the other fields are private, so it can be read or written directly
     * as well as through getRelation and setRelation.
     */
    public int relation;
    private int anonymous;
    private String anonymousName;
    private int silent;
    /**
     * money is a long, unlike the int counters, so a balance beyond the int range still fits.
     */
    private long money;
    private int member_num;
    private int kick;
    private String msg;
    private String notice;
    private String levelUrl;

    public ArrayList<AnchorBean> getAnchors() { return anchors; }
    public void setAnchors(ArrayList<AnchorBean> anchors) { this.anchors = anchors; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getRelation() { return relation; }
    public void setRelation(int relation) { this.relation = relation; }
    public int getAnonymous() { return anonymous; }
    public void setAnonymous(int anonymous) { this.anonymous = anonymous; }
    public String getAnonymousName() { return anonymousName; }
    public void setAnonymousName(String anonymousName) { this.anonymousName = anonymousName; }
    public int getSilent() { return silent; }
    public void setSilent(int silent) { this.silent = silent; }
    public long getMoney() { return money; }
    public void setMoney(long money) { this.money = money; }
    public int getMember_num() { return member_num; }
    public void setMember_num(int member_num) { this.member_num = member_num; }
    public int getKick() { return kick; }
    public void setKick(int kick) { this.kick = kick; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getLevelUrl() { return levelUrl; }
    public void setLevelUrl(String levelUrl) { this.levelUrl = levelUrl; }
}
