/*
 * Holds one punishment rule for the PK rule cards: its id, which the cards send as punishId, its
 * text, its like count and a room id.
 */
package com.alsania.show.utils.pk;

public class PKPunishRuleData {
    // punishId
    private int ruleId;
    // 玩法内容
    private String ruleContent;
    // 赞数量
    private int likeNum;
    /**
     * Compared with the anchor room id in the rule cards' setRuleContent to disable liking.
     */
    private int roomId;

    public int getLikeNum() {
        return likeNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
}
