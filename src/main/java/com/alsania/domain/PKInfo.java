/*
 * Builds a PK snapshot from a server payload. The JSONObject constructor reads loseRoomId,
 * isShowPunish and playPunishData from the outer object and parses its dataJson text; the String
 * constructor parses a dataJson text alone. Both walk the same two parts of that payload: the
 * pkData object fills the scalar fields, and the items array becomes a list of PKAnchorInfo, one
 * per element in array order. Every field is then exposed through plain getters and setters with
 * no checks. A field whose key was missing keeps its opt default (0, empty string, false), or
 * stays null if its part of the payload was never reached.
 */
package com.alsania.domain;

import android.text.TextUtils;

import com.alsania.show.utils.pk.PKPunishRuleData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKInfo {
    private int pkId;
    private int roomId;
    private int status;
    /**
     * Kept as a string, unlike the numeric ids around it, and read with optString, so a numeric
     * level in the payload arrives as its text, for example 3 becomes "3".
     */
    private String level;
    private String nickname;
    private String avatar;
    /**
     * Null until an items array is parsed, while an empty array gives an empty list, so callers
     * see null and empty as different cases.
     */
    private ArrayList<PKAnchorInfo> pkAnchorInfoList;
    /**
     * Only the JSONObject constructor fills this, from playPunishData on the outer object;
     * otherwise it stays null.
     */
    private PKPunishRuleData pkPunishRuleData;
    private int time;
    private int pkType;
    private int toRoomIds;
    private String pkTypeName;
    private int pkRestShowTime;
    private int pkRestTime;
    /**
     * Read from the top level of the dataJson payload rather than from pkData, yet only set when
     * pkData is present.
     */
    private int showTime;
    private int firstUid;
    private String firstAvatar;
    private String firstNickname;
    private int firstUserCountDownSeconds;
    private int firstUserDisplaySeconds;
    private int pkGrade;
    private int refCmId;
    private int match;
    /**
     * Null unless pkData carried a non-empty crossPlatform string; the constructors never store an
     * empty string here.
     */
    private String crossPlatform;
    /**
     * This and isShowPunish come from the outer object beside dataJson, so the String constructor
     * leaves them at 0 and false.
     */
    private int loseRoomId;
    private boolean isShowPunish;

    /**
     * dataJson is read with optString, so a nested object under that key would be turned into its
     * JSON text and parsed again here.
     */
    public PKInfo(JSONObject jsonObject) {
        // dataJson arrives as a string using single quotes. The parser accepts single-quoted
        // strings as they are, so apostrophes inside values are kept. If dataJson is absent or
        // not a JSON object, the JSONException is caught below and no payload field is set.
        String dataJson = jsonObject.optString("dataJson");
        // Read before dataJson is parsed, so loseRoomId and isShowPunish are set even when
        // dataJson fails to parse.
        setLoseRoomId(jsonObject.optInt("loseRoomId"));
        setShowPunish(jsonObject.optBoolean("isShowPunish"));
        try {
            // For dataJson {'pkData':{'pkId':7},'items':[]} this yields pkId 7, every other pkData
            // int 0, every other pkData string empty, crossPlatform null, showTime 0 and an empty
            // anchor list.
            JSONObject root = new JSONObject(dataJson);
            JSONObject pkData = root.optJSONObject("pkData");
            // Without pkData every scalar field, showTime included, keeps its Java default: 0 for
            // ints and null for strings.
            if (pkData != null) {
                setPkId(pkData.optInt("pkId"));
                setRoomId(pkData.optInt("roomId"));
                setStatus(pkData.optInt("status"));
                setLevel(pkData.optString("level"));
                setNickname(pkData.optString("nickname"));
                setAvatar(pkData.optString("avatar"));
                setTime(pkData.optInt("time"));
                setPkType(pkData.optInt("pkType"));
                setToRoomIds(pkData.optInt("toRoomIds"));
                setPkTypeName(pkData.optString("pkTypeName"));
                setPkRestShowTime(pkData.optInt("pkRestShowTime"));
                setPkRestTime(pkData.optInt("pkRestTime"));
                setShowTime(root.optInt("showTime"));
                setFirstUid(pkData.optInt("firstUid"));
                setFirstAvatar(pkData.optString("firstAvatar"));
                setFirstNickname(pkData.optString("firstNickname"));
                setFirstUserCountDownSeconds(pkData.optInt("firstUserCountDownSeconds"));
                setFirstUserDisplaySeconds(pkData.optInt("firstUserDisplaySeconds"));
                setPkGrade(pkData.optInt("pkGrade"));
                setRefCmId(pkData.optInt("refCmId"));
                setMatch(pkData.optInt("match"));
                String crossPlatform = pkData.optString("crossPlatform");
                // TextUtils.isEmpty treats null and the empty string alike, and optString returns
                // an empty string for a missing key, so in that case the field stays null.
                if (!TextUtils.isEmpty(crossPlatform)) {
                    setCrossPlatform(crossPlatform);
                }
            }
            JSONArray items = root.optJSONArray("items");
            if (items != null) {
                ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
                // Elements become PKAnchorInfo objects in array order, so list index i matches
                // items[i].
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    PKAnchorInfo pkAnchorInfo = new PKAnchorInfo();
                    // Anchor entries use the same key names as pkData (nickname, avatar, level,
                    // status, roomId), but each is read from its own item, never from pkData.
                    pkAnchorInfo.setNickname(item.optString("nickname"));
                    pkAnchorInfo.setUid(item.optInt("uid"));
                    pkAnchorInfo.setAvatar(item.optString("avatar"));
                    pkAnchorInfo.setStatus(item.optInt("status"));
                    // coinUpdateTime is the only value in the whole payload read as a long.
                    pkAnchorInfo.setCoinUpdateTime(item.optLong("coinUpdateTime"));
                    pkAnchorInfo.setLevel(item.optString("level"));
                    pkAnchorInfo.setMoney(item.optInt("money"));
                    pkAnchorInfo.setRoomId(item.optInt("roomId"));
                    pkAnchorInfo.setWinTimes(item.optInt("winTimes"));
                    // The payload key is gradeIcon while the setter is setGradeIconUrl; keep the
                    // two paired if either is renamed.
                    pkAnchorInfo.setGradeIconUrl(item.optString("gradeIcon"));
                    pkAnchorInfo.setGradeName(item.optString("gradeName"));
                    pkAnchorInfoList.add(pkAnchorInfo);
                }
                setPkAnchorInfoList(pkAnchorInfoList);
            }

            // playPunishData is read from the outer object, not from root, but it sits inside the
            // try, so a dataJson that fails to parse also skips punish data.
            JSONObject playPunish = jsonObject.optJSONObject("playPunishData");
            if (playPunish != null) {
                PKPunishRuleData pkPunishRuleData = new PKPunishRuleData();
                pkPunishRuleData.setRuleId(playPunish.optInt("id"));
                pkPunishRuleData.setRoomId(playPunish.optInt("roomId"));
                pkPunishRuleData.setRuleContent(playPunish.optString("content"));
                pkPunishRuleData.setLikeNum(playPunish.optInt("likeNum"));
                setPkPunishRuleData(pkPunishRuleData);
            }
        } catch (JSONException e) {
            // Construction still completes after the stack trace is printed; callers can tell a
            // parse failure from an empty payload only by checking fields such as pkId for 0.
            e.printStackTrace();
        }
    }


    /**
     * Takes dataJson as-is, like the other constructor, so the input must already be a parseable
     * JSON object. It never sets loseRoomId, isShowPunish or punish data.
     */
    public PKInfo(String dataJson) {
        // Repeats the pkData and items parsing of the JSONObject constructor line for line, so any
        // change to either key set has to be made in both constructors.
        try {
            JSONObject root = new JSONObject(dataJson);
            JSONObject pkData = root.optJSONObject("pkData");
            if (pkData != null) {
                setPkId(pkData.optInt("pkId"));
                setRoomId(pkData.optInt("roomId"));
                setStatus(pkData.optInt("status"));
                setLevel(pkData.optString("level"));
                setNickname(pkData.optString("nickname"));
                setAvatar(pkData.optString("avatar"));
                setTime(pkData.optInt("time"));
                setPkType(pkData.optInt("pkType"));
                setToRoomIds(pkData.optInt("toRoomIds"));
                setPkTypeName(pkData.optString("pkTypeName"));
                setPkRestShowTime(pkData.optInt("pkRestShowTime"));
                setPkRestTime(pkData.optInt("pkRestTime"));
                setShowTime(root.optInt("showTime"));
                setFirstUid(pkData.optInt("firstUid"));
                setFirstAvatar(pkData.optString("firstAvatar"));
                setFirstNickname(pkData.optString("firstNickname"));
                setFirstUserCountDownSeconds(pkData.optInt("firstUserCountDownSeconds"));
                setFirstUserDisplaySeconds(pkData.optInt("firstUserDisplaySeconds"));
                setPkGrade(pkData.optInt("pkGrade"));
                setRefCmId(pkData.optInt("refCmId"));
                setMatch(pkData.optInt("match"));
                String crossPlatform = pkData.optString("crossPlatform");
                if (!TextUtils.isEmpty(crossPlatform)) {
                    setCrossPlatform(crossPlatform);
                }
            }
            JSONArray items = root.optJSONArray("items");
            if (items != null) {
                ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    PKAnchorInfo pkAnchorInfo = new PKAnchorInfo();
                    pkAnchorInfo.setNickname(item.optString("nickname"));
                    pkAnchorInfo.setUid(item.optInt("uid"));
                    pkAnchorInfo.setAvatar(item.optString("avatar"));
                    pkAnchorInfo.setStatus(item.optInt("status"));
                    pkAnchorInfo.setCoinUpdateTime(item.optLong("coinUpdateTime"));
                    pkAnchorInfo.setLevel(item.optString("level"));
                    pkAnchorInfo.setMoney(item.optInt("money"));
                    pkAnchorInfo.setRoomId(item.optInt("roomId"));
                    pkAnchorInfo.setWinTimes(item.optInt("winTimes"));
                    pkAnchorInfo.setGradeIconUrl(item.optString("gradeIcon"));
                    pkAnchorInfo.setGradeName(item.optString("gradeName"));
                    pkAnchorInfoList.add(pkAnchorInfo);
                }
                setPkAnchorInfoList(pkAnchorInfoList);
            }
        } catch (JSONException e) {
            // On a parse failure every field keeps its Java default, including a null anchor list
            // and null strings.
            e.printStackTrace();
        }
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getToRoomIds() {
        return toRoomIds;
    }

    public void setToRoomIds(int toRoomIds) {
        this.toRoomIds = toRoomIds;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getPkTypeName() {
        return pkTypeName;
    }

    public void setPkTypeName(String pkTypeName) {
        this.pkTypeName = pkTypeName;
    }

    public int getPkRestShowTime() {
        return pkRestShowTime;
    }

    public void setPkRestShowTime(int pkRestShowTime) {
        this.pkRestShowTime = pkRestShowTime;
    }

    public int getPkRestTime() {
        return pkRestTime;
    }

    public void setPkRestTime(int pkRestTime) {
        this.pkRestTime = pkRestTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getFirstUid() {
        return firstUid;
    }

    public void setFirstUid(int firstUid) {
        this.firstUid = firstUid;
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public void setFirstAvatar(String firstAvatar) {
        this.firstAvatar = firstAvatar;
    }

    public String getFirstNickname() {
        return firstNickname;
    }

    public void setFirstNickname(String firstNickname) {
        this.firstNickname = firstNickname;
    }

    public int getFirstUserCountDownSeconds() {
        return firstUserCountDownSeconds;
    }

    public void setFirstUserCountDownSeconds(int firstUserCountDownSeconds) {
        this.firstUserCountDownSeconds = firstUserCountDownSeconds;
    }

    public int getFirstUserDisplaySeconds() {
        return firstUserDisplaySeconds;
    }

    public void setFirstUserDisplaySeconds(int firstUserDisplaySeconds) {
        this.firstUserDisplaySeconds = firstUserDisplaySeconds;
    }

    public PKPunishRuleData getPkPunishRuleData() {
        return pkPunishRuleData;
    }

    public void setPkPunishRuleData(PKPunishRuleData pkPunishRuleData) {
        this.pkPunishRuleData = pkPunishRuleData;
    }

    public ArrayList<PKAnchorInfo> getPkAnchorInfoList() {
        return pkAnchorInfoList;
    }

    public void setPkAnchorInfoList(ArrayList<PKAnchorInfo> pkAnchorInfoList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getPkAnchorInfoList.
        this.pkAnchorInfoList = pkAnchorInfoList;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPkGrade() {
        return pkGrade;
    }

    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public int getRefCmId() {
        return refCmId;
    }

    public void setRefCmId(int refCmId) {
        this.refCmId = refCmId;
    }

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public String getCrossPlatform() {
        return crossPlatform;
    }

    public void setCrossPlatform(String crossPlatform) {
        this.crossPlatform = crossPlatform;
    }

    public int getLoseRoomId() {
        return loseRoomId;
    }

    public void setLoseRoomId(int loseRoomId) {
        this.loseRoomId = loseRoomId;
    }

    public boolean isShowPunish() {
        return isShowPunish;
    }

    /**
     * The boolean follows the bean pattern of isShowPunish as getter and setShowPunish as setter,
     * and the JSONObject constructor fills it through this setter.
     */
    public void setShowPunish(boolean showPunish) {
        isShowPunish = showPunish;
    }
}
