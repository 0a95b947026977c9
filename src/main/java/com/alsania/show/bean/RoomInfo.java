/*
 * Parses the server's reply for a room into one serializable object. jsonToBean reads the JSON
 * text and copies scalar keys through setters. It converts fansDetails and wishList with Gson,
 * builds a RoomThemeBean, and passes fan_board_def to app preferences as a side effect. The
 * voice-room status fields, the play box bubble and the theme's theme value are not read by the
 * parser and keep their defaults until callers set them. isCylaRa derives the voice-room flag from
 * showType.
 */
package com.alsania.show.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.alsania.domain.PlayBoxBubble;
import com.alsania.domain.WishListWish;
import com.alsania.domain.fansclub.FansClubDetail;
import com.alsania.utils.AppPreferences;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间发送句柄后服务端返回的数据
 */
public class RoomInfo implements Serializable {
    /**
     * The two live flags use different encodings: live_status marks live with 2 while
     * app_live_status uses 1, so each must be compared against its own value.
     */
    private int live_status; //0 没直播 2直播
    private int app_live_status; //0 没直播 1直播
    private String shall_serv_ip;
    private int    shall_serv_port;
    private String shall_serv_domain;
    /**
     * Reached only through setBoxData and getBoxData, not through accessors named after the field.
     */
    private String chest_rs_url;//宝箱信息

    private int fansLevel;//房间粉丝团等级
    private boolean activityFansAnchor;//粉丝团等级官方活动主播
    private boolean hasFansGroup;//主播是否有粉丝团
    private String param_quality;//房间饱和度
    private FansClubDetail fansDetails;           // 主播计入的粉丝团信息
    private String avatarFrameIcon;
    private String gradeIcon;
    private String gradeName;
    /**
     * Has a getter and setter, but jsonToBean does not fill it; the value of the same key goes to
     * AppPreferences.saveSwitchNum instead.
     */
    private String fan_board_def;
    private boolean exhibitionEnabled;  //是否显示礼物展示墙
    private int lightCount;     // 同层点亮数
    private int totalCount;     // 全部心愿单总数

    /**
     * Null unless the reply carries a non-empty wishList array.
     */
    private List<WishListWish> wishList;
    private int showType;//1:语音房
    private int cylaRaHatGameStatus;//礼物帽子状态（1：发起(报名)，4：进行(比赛)，5：结束）
    /**
     * Starts at 2, not 0, so a new instance reads as not started until setCylaRaPkStatus is
     * called; jsonToBean never sets it.
     */
    private int cylaRaPkStatus=2;//语音房PK状态 (1: 比赛中,2: 未开始,4: 准备中,5: 结束)
    public PlayBoxBubble getPlayBoxBubble() {
        return playBoxBubble;
    }

    /**
     * Not filled by jsonToBean; only setPlayBoxBubble assigns it.
     */
    private PlayBoxBubble playBoxBubble;


    private String roomBgUrl;  //房间背景图
    private String notice; // 作为语音房房间公告和指引

    private int role; // 0观众，254主播，253房主，200管理，210语音房麦上嘉宾，220语音房麦上嘉宾
    private RoomThemeBean roomTheme;

    /**
     * jsonToBean sets only spineMap on this nested bean, so getTheme stays null for parsed rooms.
     */
    public static class RoomThemeBean implements Serializable {
        private String spineMap;
        private String theme;

        public String getSpineMap() {
            return spineMap;
        }

        public void setSpineMap(String spineMap) {
            this.spineMap = spineMap;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }
    }

    public String getFan_board_def() {
        return fan_board_def;
    }

    public void setFan_board_def(String fan_board_def) {
        this.fan_board_def = fan_board_def;
    }

    public String getAvatarFrameIcon() {
        return avatarFrameIcon;
    }

    public void setAvatarFrameIcon(String avatarFrameIcon) {
        this.avatarFrameIcon = avatarFrameIcon;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public FansClubDetail getFansDetails() {
        return fansDetails;
    }

    public void setFansDetails(FansClubDetail fansDetails) {
        this.fansDetails = fansDetails;
    }

    public boolean isActivityFansAnchor() {
        return activityFansAnchor;
    }

    public void setActivityFansAnchor(boolean activityFansAnchor) {
        this.activityFansAnchor = activityFansAnchor;
    }


    public String getParam_quality() {
        return param_quality;
    }
    public int getFansLevel() {
        return fansLevel;
    }

    public void setParam_quality(String param_quality) {
        this.param_quality = param_quality;
    }
    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    /**
     * Stores the chest_rs_url value and pairs with getBoxData.
     */
    public void setBoxData(String data){
        chest_rs_url = data;

    }
    public boolean getHasFansGroup() {
        return hasFansGroup;
    }

    public void setHasFansGroup(boolean hasFansGroup) {
        this.hasFansGroup = hasFansGroup;
    }
    public String getBoxData(){
        return chest_rs_url;
    }

    //获取直播状态
    public int getLive_status() {
        return live_status;
    }

    public int getApp_live_status() {
        return app_live_status;
    }

    public void setApp_live_status(int app_live_status) {
        this.app_live_status = app_live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getShall_serv_domain() {
        return shall_serv_domain;
    }

    public void setShall_serv_domain(String shall_serv_domain) {
        this.shall_serv_domain = shall_serv_domain;
    }

    public String getShall_serv_ip() {
        return shall_serv_ip;
    }
    public int getShall_serv_port() {
        return shall_serv_port;
    }

    public void setShall_serv_ip(String shall_serv_ip) {
        this.shall_serv_ip = shall_serv_ip;
    }

    public void setShall_serv_port(int shall_serv_port) {
        this.shall_serv_port = shall_serv_port;
    }

    /**
     * Returns null for null input or for text that is not a JSON object; otherwise it returns a
     * filled instance in which absent keys keep the defaults from the opt calls.
     */
    public static RoomInfo jsonToBean(String paramTag) {
    	RoomInfo info = null;
 try{
        if (paramTag != null) {

            // Malformed text fails here, before info is created, so the catch below leaves info
            // null.
            JSONObject jsonObj = new JSONObject(paramTag);
            info = new RoomInfo();
            info.setLive_status(jsonObj.optInt("live_status"));//0=没直播,2=直播
            info.setApp_live_status(jsonObj.optInt("app_live_status"));//0=没直播,1=直播
            info.setShall_serv_ip(jsonObj.optString("shall_serv_ip"));
            info.setShall_serv_port(jsonObj.optInt("shall_serv_port"));
            info.setShall_serv_domain(jsonObj.optString("shall_serv_domain"));
            info.setBoxData(jsonObj.optString("chest_rs_url"));
            info.setFansLevel(jsonObj.optInt("fansLevel"));
            info.setActivityFansAnchor(jsonObj.optBoolean("activityFansAnchor"));
            info.setHasFansGroup(jsonObj.optBoolean("hasFansGroup"));
            info.setParam_quality(jsonObj.optString("param_quality"));
            JSONObject fansDetailsJson = jsonObj.optJSONObject("fansDetails");
            info.setAvatarFrameIcon(jsonObj.optString("avatarFrameIcon"));
            info.setGradeIcon(jsonObj.optString("gradeIcon"));
            info.setGradeName(jsonObj.optString("gradeName"));
            if (fansDetailsJson != null) {
                // The sub-object is serialized again and handed to Gson so that FansClubDetail
                // fields map by name; the local time stamp records when this reply was parsed, in
                // milliseconds since the epoch.
                FansClubDetail fansDetails = GsonUtils.fromJson(fansDetailsJson.toString(), FansClubDetail.class);
                fansDetails.setLocalTime(new Date().getTime());
                info.setFansDetails(fansDetails);
            }
            JSONObject roomThemeJson = jsonObj.optJSONObject("roomTheme");
            if (roomThemeJson != null) {
                // Only spineMap is copied, and a reply without roomTheme leaves roomTheme null.
                RoomThemeBean roomTheme = new RoomThemeBean();
                roomTheme.setSpineMap(roomThemeJson.optString("spineMap"));
                info.setRoomTheme(roomTheme);
            }
            String fanBoard = jsonObj.optString("fan_board_def");
            // Passed to AppPreferences.saveSwitchNum on every parse, as an empty string when the
            // key is missing.
            AppPreferences.saveSwitchNum(fanBoard);
            info.setExhibitionEnabled(jsonObj.optBoolean("exhibitionEnabled"));
            info.setLightCount(jsonObj.optInt("lightCount"));
            info.setTotalCount(jsonObj.optInt("totalCount"));
            JSONArray arr = jsonObj.optJSONArray("wishList");
            if (arr != null) {
                if (arr.length() > 0) {
                    String paramSon = arr.toString();
                    // The anonymous TypeToken subclass keeps the List<WishListWish> element type
                    // so Gson can build the list.
                    List<WishListWish> wish = GsonUtils.fromJson(paramSon, new TypeToken<List<WishListWish>>() {
                    }.getType());
                    // Each wish from the server is marked as not new before the list is stored.
                    for (Iterator<WishListWish> iterator = wish.iterator(); iterator.hasNext(); ) {
                        WishListWish wishListWish = iterator.next();
                        wishListWish.setNewData(false);
                    }
                    info.setWishList(wish);
                }
            }
            // A missing showType becomes 2, so isCylaRa() is true only when the server
            // explicitly sends 1.
            info.setShowType(jsonObj.optInt("showType", 2));
            // These defaults make roomBgUrl and notice empty strings rather than null after a
            // successful parse.
            info.setRoomBgUrl(jsonObj.optString("roomBgUrl", ""));
            info.setRole(jsonObj.optInt("role", 0));
            info.setNotice(jsonObj.optString("notice", ""));

        }
}catch(JSONException ee){
    // Only prints the stack trace; the method still returns, so a caller that passed malformed
    // text gets null.
    ee.printStackTrace();
}

        return info;
    }

    public int getLightCount() {
        return lightCount;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<WishListWish> getWishList() {
        return wishList;
    }

    public void setWishList(List<WishListWish> wishList) {
        this.wishList = wishList;
    }

    public boolean isExhibitionEnabled() {
        return exhibitionEnabled;
    }

    public void setExhibitionEnabled(boolean exhibitionEnabled) {
        this.exhibitionEnabled = exhibitionEnabled;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Any value except 1 gives false, including 0 set directly through setShowType.
     */
    public boolean isCylaRa() {
        return showType == 1;
    }
    public void setPlayBoxBubble(PlayBoxBubble playBoxBubble) {
        this.playBoxBubble = playBoxBubble;
    }


    public String getRoomBgUrl() {
        return roomBgUrl;
    }

    public void setRoomBgUrl(String roomBgUrl) {
        this.roomBgUrl = roomBgUrl;
    }


    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomTheme(RoomThemeBean roomTheme) {
        this.roomTheme = roomTheme;
    }

    public RoomThemeBean getRoomTheme() {
        return roomTheme;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
    /**
     * Starts at 0, which is none of the listed states, and jsonToBean never sets it.
     */
    public int getCylaRaHatGameStatus() {
        return cylaRaHatGameStatus;
    }

    public void setCylaRaHatGameStatus(int cylaRaHatGameStatus) {
        this.cylaRaHatGameStatus = cylaRaHatGameStatus;
    }
    
    public int getCylaRaPkStatus() {
        return cylaRaPkStatus;
    }

    public void setCylaRaPkStatus(int cylaRaPkStatus) {
        this.cylaRaPkStatus = cylaRaPkStatus;
    }

}
