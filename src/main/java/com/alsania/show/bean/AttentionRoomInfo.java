/*
 * Turns a JSON array of room entries into a list of room beans and holds each room's display data
 * for list pages. json2Bean walks the array under a key the caller gives and copies each entry's
 * keys into a new instance through the setters. It builds frame pictures inline, recurses for a
 * nested carousel list, and hands the same context map to every room it creates. Keys absent from
 * an entry leave the org.json defaults: an empty string, 0 or false. Fields that json2Bean never
 * reads keep their Java defaults until a caller sets them.
 */
package com.alsania.show.bean;

import com.alsania.domain.FramePic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间信息
 */

public class AttentionRoomInfo {
    public String nick_name;
    public int roomid,tabName;//推荐关注页专用
    public int replay_id;//回放id
    public String location;//地点
    public long end_dt;//结束时间
    public String big_avatar;//头像
    public String level_url;//等级图标
    public int level;
    public String greeting;//打招呼
    public int visit_count;//访问数
    public String verified_url;//认证
    public int gender;//性别
    /**
     * Private, unlike the public fields above, so callers reach it only through getCornerMarkId
     * and setCornerMarkId; json2Bean fills it from the cornerMarkId key.
     */
    private int cornerMarkId;//角标ID
    public int cal_rank;//积分排名（普通模式）
    public int live_status;// 0=没直播,1=直播
    public String is_vip;// vip标识
    public int member_num;// 房间人数
    public String avatar;//小头像
    public String category;//分类
    private String dynamicCover; //动效封面
    private int dynamicCoverType;//动效封面类型
    private String tag;
    /**
     * Never read from JSON, so every parsed room starts at false; only setDynamicCoverPlaying
     * changes it, which makes it state set by callers rather than server data.
     */
    private boolean dynamicCoverPlaying = false;
    private int uid;
    private int recommend;
    private String familyAgentName;
    private String familyName;
    private int dynamicTagId;
    private int pkRoomCount;

    private int pkType; // 1普通PK，2，巅峰赛 3 娱乐PK
    private int winTimes; // 赢的pk次数
    private String pkGradeImage; // pk等级图标url
    private int isVideoPk; // 正在直播是否是视频pk
    private ArrayList<FramePic> framePicList;
    /**
     * Filled by json2Bean recursing on the entry's carouselList array, so the items have the same
     * shape as their parent and may carry carousel lists of their own; it stays null when the key
     * is absent and becomes an empty list when the array is empty.
     */
    private ArrayList<AttentionRoomInfo> carouselList;
    private String carouselDesc;
    private boolean stageRoom = false;//是否是演出房间
    private int highRecommend;//高热推荐标识
    private String interRoomid; //外站房间ID
    /**
     * json2Bean sets this to the caller's map reference for every room in one call, nested
     * carousel rooms included, so a change to that map is visible from all of them.
     */
    private HashMap<String, String> contextMap;//上下文
    /**
     * Returns a new list that is never null: it is empty when the key is missing, holds something
     * other than an array, or holds an empty array. Entries are parsed in array order, one bean
     * per element, and a nested carouselList is handled by calling this same method with the entry
     * as the source object.
     */
    public static ArrayList<AttentionRoomInfo> json2Bean(JSONObject json,String key, HashMap<String, String> contextMap) {
        ArrayList<AttentionRoomInfo> roomInfoList = new ArrayList<AttentionRoomInfo>();
        JSONArray jsonarray =  json.optJSONArray(key);
        if ( jsonarray != null && jsonarray.length() > 0){
            for (int i = 0; i < jsonarray.length(); i++) {
                AttentionRoomInfo roomInfo = new AttentionRoomInfo();
                JSONObject jsonObject = jsonarray.optJSONObject(i);

                // framePicList stays null when the entry has no such array, and an empty array
                // gives an empty list; each element becomes a FramePic with its type and url, kept
                // in array order.
                JSONArray framePicJsonArray = jsonObject.optJSONArray("framePicList");
                if (framePicJsonArray != null) {
                    ArrayList<FramePic> picList = new ArrayList<>();
                    for (int j = 0; j < framePicJsonArray.length(); j++) {
                        FramePic pic = new FramePic();
                        JSONObject object = framePicJsonArray.optJSONObject(j);
                        pic.setType(object.optInt("type"));
                        pic.setUrl(object.optString("url"));
                        picList.add(pic);
                    }
                    roomInfo.setFramePicList(picList);
                }

                // Passing the entry itself with the key carouselList makes the recursion read the
                // nested array; the null check keeps carouselList null, rather than an empty list,
                // when the key is absent.
                if (jsonObject.optJSONArray("carouselList") != null) {
                    roomInfo.setCarouselList(json2Bean(jsonObject, "carouselList",contextMap));
                }
                roomInfo.setCarouselDesc(jsonObject.optString("carouselDesc"));
                // From here each key maps to one setter; missing keys yield 0 for numbers and an
                // empty string for text, so a roomid or uid of 0 cannot be told apart from an
                // absent one.
                roomInfo.setRoomid(jsonObject.optInt("roomid"));
                roomInfo.setUid(jsonObject.optInt("uid"));
                roomInfo.setPkRoomCount(jsonObject.optInt("pkRoomCount"));
                roomInfo.setLive_status(jsonObject.optInt("live_status"));//房间状态1正在直播，0未直播
                // The server's vip_url text is stored in is_vip, so an empty string means the key
                // was absent; in the same way nick_name is filled from the nickname key a few
                // lines down.
                roomInfo.setIs_vip(jsonObject.optString("vip_url"));//vip_url代表房间是否显示vip标识
                roomInfo.setGender(jsonObject.optInt("gender"));//用户性别 1男 2女
                roomInfo.setMember_num(jsonObject.optInt("member_num"));
                roomInfo.setAvatar(jsonObject.optString("avatar"));//头像
                roomInfo.setGreeting(jsonObject.optString("greeting"));//签名
                roomInfo.setNick_name(jsonObject.optString("nickname"));//昵称
                roomInfo.setLocation(jsonObject.optString("location"));//地址
                roomInfo.setBig_avatar(jsonObject.optString("big_avatar"));//大头像 回放用
                roomInfo.setLevel_url(jsonObject.optString("level_url"));//等级标识
                roomInfo.setLevel(jsonObject.optInt("level"));//等级
                roomInfo.setReplay_id(jsonObject.optInt("replay_id"));//回放id
                // optLong keeps the full 64-bit range, and a missing end_dt gives 0.
                roomInfo.setEnd_dt(jsonObject.optLong("end_dt"));//结束时间
                roomInfo.setVisit_count(jsonObject.optInt("visit_count"));
                roomInfo.setVerified_url(jsonObject.optString("verified_url"));
                roomInfo.setCornerMarkId(jsonObject.optInt("cornerMarkId"));
                roomInfo.setPkType(jsonObject.optInt("pkType"));
                roomInfo.setWinTimes(jsonObject.optInt("winTimes"));//巅峰赛用
                roomInfo.setPkGradeImage(jsonObject.optString("pkGradeImage"));// 王者段位图片url
                roomInfo.setIsVideoPk(jsonObject.optInt("isVideoPk"));
                roomInfo.setRecommend(jsonObject.optInt("recommend"));
                roomInfo.setHighRecommend(jsonObject.optInt("highRecommend"));
                roomInfo.setTag(jsonObject.optString("tag"));
                roomInfo.setFamilyAgentName(jsonObject.optString("familyAgentName"));
                roomInfo.setFamilyName(jsonObject.optString("familyName"));
                roomInfo.setInterRoomid(jsonObject.optString("interRoomid"));
                roomInfo.setContextMap(contextMap);
                roomInfo.setDynamicTagId(jsonObject.optInt("dynamicTagId"));//动效标签id
                roomInfo.setDynamicCoverType(jsonObject.optInt("dynamicCoverType"));//动效封面类型
                roomInfo.setDynamicCover(jsonObject.optString("dynamicCover"));//动效封面地址
                // optBoolean yields false when stageRoom is missing, which matches the field's
                // initial value.
                roomInfo.setStageRoom(jsonObject.optBoolean("stageRoom"));//是否是演出房间
                // A room is appended even when every key was missing, so the result has one bean
                // per array element.
                roomInfoList.add(roomInfo);
            }
        }
        return roomInfoList;
    }

    /**
     * Null unless the entry carried a framePicList array.
     */
    public ArrayList<FramePic> getFramePicList() {
        return framePicList;
    }

    public void setFramePicList(ArrayList<FramePic> framePicList) {
        this.framePicList = framePicList;
    }

    /**
     * Prints only nick_name, roomid, dynamicTagId and dynamicCover, so other fields do not appear
     * in log output.
     */
    @Override
    public String toString() {
        return "AttentionRoomInfo{" +
                "nick_name='" + nick_name + '\'' +
                ", roomid=" + roomid +
                ", dynamicTagId=" + dynamicTagId +
                ", dynamicCover='" + dynamicCover + '\'' +
                '}';
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns 0 when the entry had no end_dt key.
     */
    public long getEnd_dt() {
        return end_dt;
    }

    public void setEnd_dt(long end_dt) {
        this.end_dt = end_dt;
    }

    public String getBig_avatar() {
        return big_avatar;
    }

    public void setBig_avatar(String big_avatar) {
        this.big_avatar = big_avatar;
    }

    public String getLevel_url() {
        return level_url;
    }

    public void setLevel_url(String level_url) {
        this.level_url = level_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public String getVerified_url() {
        return verified_url;
    }

    public void setVerified_url(String verified_url) {
        this.verified_url = verified_url;
    }


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public int getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    /**
     * Returns the vip_url text from the server, not a yes/no flag; check for an empty string to
     * tell whether it was sent.
     */
    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getMember_num() {
        return member_num;
    }

    /**
     * json2Bean never sets cal_rank, so this reads 0 unless setCal_rank was called.
     */
    public int getCal_rank() {
        return cal_rank;
    }

    public void setCal_rank(int cal_rank) {
        this.cal_rank = cal_rank;
    }

    /**
     * Not filled by json2Bean; it reads 0 unless setTabName was called.
     */
    public int getTabName() {
        return tabName;
    }

    public void setTabName(int tabName) {
        this.tabName = tabName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Not filled by json2Bean; it stays null unless setCategory was called.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Filled from the live_status key, and it is 0 when that key is missing.
     */
    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public int getCornerMarkId() {
        return cornerMarkId;
    }

    public void setCornerMarkId(int cornerMarkId) {
        this.cornerMarkId = cornerMarkId;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getDynamicCover() {
        return dynamicCover;
    }

    public void setDynamicCover(String dynamicCover) {
        this.dynamicCover = dynamicCover;
    }

    public int getDynamicCoverType() {
        return dynamicCoverType;
    }

    public void setDynamicCoverType(int dynamicCoverType) {
        this.dynamicCoverType = dynamicCoverType;
    }

    public boolean isDynamicCoverPlaying() {
        return dynamicCoverPlaying;
    }

    public void setDynamicCoverPlaying(boolean dynamicCoverPlaying) {
        this.dynamicCoverPlaying = dynamicCoverPlaying;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getPkGradeImage() {
        return pkGradeImage;
    }

    public void setPkGradeImage(String pkGradeImage) {
        this.pkGradeImage = pkGradeImage;
    }

    public String getFamilyAgentName() {
        return familyAgentName;
    }

    public void setFamilyAgentName(String familyAgentName) {
        this.familyAgentName = familyAgentName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getDynamicTagId() {
        return dynamicTagId;
    }

    public void setDynamicTagId(int dynamicTagId) {
        this.dynamicTagId = dynamicTagId;
    }

    public int getIsVideoPk() {
        return isVideoPk;
    }

    public void setIsVideoPk(int isVideoPk) {
        this.isVideoPk = isVideoPk;
    }

    /**
     * May return null; see the carouselList field for when it is null and when it is empty.
     */
    public ArrayList<AttentionRoomInfo> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(ArrayList<AttentionRoomInfo> carouselList) {
        this.carouselList = carouselList;
    }

    public String getCarouselDesc() {
        return carouselDesc;
    }

    public void setCarouselDesc(String carouselDesc) {
        this.carouselDesc = carouselDesc;
    }

    public int getPkRoomCount() {
        return pkRoomCount;
    }

    public void setPkRoomCount(int pkRoomCount) {
        this.pkRoomCount = pkRoomCount;
    }

    public boolean isStageRoom() {
        return stageRoom;
    }

    public void setStageRoom(boolean stageRoom) {
        this.stageRoom = stageRoom;
    }

    public int getHighRecommend() {
        return highRecommend;
    }

    public void setHighRecommend(int highRecommend) {
        this.highRecommend = highRecommend;
    }

    public String getInterRoomid() {
        return interRoomid;
    }

    public void setInterRoomid(String interRoomid) {
        this.interRoomid = interRoomid;
    }

    /**
     * Returns the map that json2Bean shared across one call, not a copy, so writes through it
     * affect every room built in that call.
     */
    public HashMap<String, String> getContextMap() {
        return contextMap;
    }

    public void setContextMap(HashMap<String, String> contextMap) {
        this.contextMap = contextMap;
    }
}
