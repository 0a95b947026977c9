/*
 * Captures the voice link state handed over on entering a room, parsed by jsonToObj. It holds the
 * apply count, the room and user ids, and an on flag. It also holds the linked user's avatar,
 * nickname, level, frame and vip values, a resource key for message text, and two long values.
 * Every field is read with an opt method, so a missing key yields 0, false or the optString
 * fallback.
 */
package com.alsania.voicelink.bean;

import org.json.JSONObject;

/**
 * Description:进入房间播放语音连麦
 */
public class VoiceLinkedBean {
    private int audioChatApplyCount;
    private int audioChatRoomId;
    private int audioChatUid;
    private int audioChatTargetUid;

    /**
     * The boolean field isOn gets the accessors isOn() and setOn(), following the JavaBeans
     * boolean pattern; the JSON key is also "isOn".
     */
    private boolean isOn;
    private int audioChatUniqueId;
    private String userAvatar;
    private String userNickname;
    private int userLevel;
    /**
     * Stores a key as text, not the message itself; looking it up is left to whoever reads the
     * bean.
     */
    private String resourceConstantsKeyForMessageText;
    private int avatarFrameId;// 头像框
    /**
     * Both long values are read through optLong, so numbers beyond the int range survive; for
     * example, 3000000000 stays intact where optInt would not hold it.
     */
    private long configAnchorApplyCancelJobDelay;
    private long audioChatHoldingSecondFromStarted;
    /**
     * Stored as received; its values are not interpreted here.
     */
    private int vip;

    /**
     * Static and synchronized, so each call locks on the VoiceLinkedBean class and calls run one
     * at a time; each call still builds and returns a new bean. Requires a non-null object.
     */
    public static synchronized VoiceLinkedBean jsonToObj(JSONObject json) {
        VoiceLinkedBean bean = new VoiceLinkedBean();
        bean.setAudioChatApplyCount(json.optInt("audioChatApplyCount"));
        bean.setAudioChatRoomId(json.optInt("audioChatRoomId"));
        bean.setAudioChatUid(json.optInt("audioChatUid"));
        bean.setAudioChatTargetUid(json.optInt("audioChatTargetUid"));
        // optBoolean gives false for a missing key, and it also accepts the strings "true" and
        // "false" in any letter case.
        bean.setOn(json.optBoolean("isOn"));
        bean.setAudioChatUniqueId(json.optInt("audioChatUniqueId"));
        bean.setUserAvatar(json.optString("userAvatar"));
        bean.setUserNickname(json.optString("userNickname"));
        bean.setUserLevel(json.optInt("userLevel"));
        // The two long fields are read in a different order from their declarations, which has no
        // effect because each setter writes only its own field.
        bean.setAudioChatHoldingSecondFromStarted(json.optLong("audioChatHoldingSecondFromStarted"));
        bean.setConfigAnchorApplyCancelJobDelay(json.optLong("configAnchorApplyCancelJobDelay"));
        bean.setResourceConstantsKeyForMessageText(json.optString("resourceConstantsKeyForMessageText"));
        bean.setAvatarFrameId(json.optInt("avatarFrameId"));
        bean.setVip(json.optInt("vip"));
        return bean;
    }

    public int getAudioChatApplyCount() {
        return audioChatApplyCount;
    }

    public void setAudioChatApplyCount(int audioChatApplyCount) {
        this.audioChatApplyCount = audioChatApplyCount;
    }

    public int getAudioChatRoomId() {
        return audioChatRoomId;
    }

    public void setAudioChatRoomId(int audioChatRoomId) {
        this.audioChatRoomId = audioChatRoomId;
    }

    public int getAudioChatUid() {
        return audioChatUid;
    }

    public void setAudioChatUid(int audioChatUid) {
        this.audioChatUid = audioChatUid;
    }

    public int getAudioChatTargetUid() {
        return audioChatTargetUid;
    }

    public void setAudioChatTargetUid(int audioChatTargetUid) {
        this.audioChatTargetUid = audioChatTargetUid;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public int getAudioChatUniqueId() {
        return audioChatUniqueId;
    }

    public void setAudioChatUniqueId(int audioChatUniqueId) {
        this.audioChatUniqueId = audioChatUniqueId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public long getAudioChatHoldingSecondFromStarted() {
        return audioChatHoldingSecondFromStarted;
    }

    public void setAudioChatHoldingSecondFromStarted(long audioChatHoldingSecondFromStarted) {
        this.audioChatHoldingSecondFromStarted = audioChatHoldingSecondFromStarted;
    }

    public String getResourceConstantsKeyForMessageText() {
        return resourceConstantsKeyForMessageText;
    }

    public void setResourceConstantsKeyForMessageText(String resourceConstantsKeyForMessageText) {
        this.resourceConstantsKeyForMessageText = resourceConstantsKeyForMessageText;
    }

    public int getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(int avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public long getConfigAnchorApplyCancelJobDelay() {
        return configAnchorApplyCancelJobDelay;
    }

    public void setConfigAnchorApplyCancelJobDelay(long configAnchorApplyCancelJobDelay) {
        this.configAnchorApplyCancelJobDelay = configAnchorApplyCancelJobDelay;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
