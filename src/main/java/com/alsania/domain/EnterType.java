/*
 * Lists the ways a user can enter a room, each with an int code. The codes are grouped by
 * hundreds: 0–5 general, 100s home tabs, 200s rankings, 300s search, 400s in-room, 500s horn
 * messages, 600s PK, 700, 800 and 900s. No constant has code 3.
 */
package com.alsania.domain;

public enum EnterType {
    /**
     * 未知的进入类型
     */
    UNKNOWN(0),
    /**
     * 主播发起的直播间
     */
    ANCHOR_SHOW(1),
    /**
     * 从主页历史进入的房间
     */
    HOME_PAGE_HISTORY(2),
    /**
     * 开播订阅推送进入的房间
     */
    SUBSCRIBE_PUSH(4),
    OPEN_PAGE(5),
    /**
     * 首页tab大分类
     */
    HOME_TAB_BASE(100),
    /**
     * 首页tab热门
     */
    HOME_TAB_HALL(101),
    /**
     * 首页tab热门推荐
     */
    HOME_TAB_HALL_RECOMMENDATION(102),
    /**
     * 首页tab热门推荐第一个位置
     */
    HOME_TAB_HALL_RECOMMENDATION_FIRST(103),
    /**
     * 首页tab美女
     */
    HOME_TAB_BEAUTY(104),
    /**
     * 首页tab PK
     */
    HOME_TAB_PK(105),
    /**
     *首页tab关注
     */
    HOME_TAB_FOLLOW(106),
    /**
     * 首页tab最新
     */
    HOME_TAB_NEW(107),
    /**
     * 首页tab历史
     */
    HOME_TAB_HISTORY(108),
    /**
     * 排行榜大分类
     */
    RANK_TAB_BASE(200),
    RANK_TAB_WEEK(201),
    RANK_TAB_MIFNEG(202),
    /**
     * 排行榜PK
     */
    RANK_TAB_PK(203),
    /**
     * 搜索推荐列表
     */
    SEARCH_RECOMMENDATION(301),
    SEARCH_RESULT(302),
    ROOM_SCROLL_FORWARD(401),
    ROOM_SCROLL_BACKWARD(402),
    /**
     * 房间内推荐 左滑
     */
    ROOM_LEFT_SLIDE_RECOMMENDATION(403),
    ROOM_EXIT_RECOMMENDATION(404),
    /**
     * 大喇叭
     */
    ROOM_BIG_TRACK(501),
    /**
     * 小喇叭
     */
    ROOM_SMALL_TRACK(502),
    /**
     * 超级喇叭
     */
    ROOM_SUPER_TRACK(503),
    CM_NORMAL(601),
    /**
     * 普通PK
     */
    PK_NORMAL(602),
    /**
     * 亲亲
     */
    PK_KISS_QUEEN(603),
    /**
     * 斗地主
     */
    PK_FIGHT_THE_LANDLORD(604),
    PK_MIC(605),
    CARD_PAGE_ROOM_WARD(701),
    ARMY_GUARD_ANCHOR_LIST(801),
    ACTIVITY(900),
    /**
     * 活动页顶部头条
     */
    ACTIVITY_HEADLINE(901),
    /**
     * 大厅推荐
     */
    HALL_RECOMMEND(902);

    /**
     * Set once per constant at class load. setEnterType can change it later.
     */
    private int enterType;

    EnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * Returns the code, not the ordinal. For example HOME_TAB_HALL gives 101 while its ordinal is
     * 6.
     */
    public int getEnterType(){
        return enterType;
    }

    /**
     * Enum constants are single shared instances, so a new code set here is seen everywhere that
     * constant is used for the rest of the process.
     */
    public void setEnterType(int enterType){
        this.enterType = enterType;
    }
}
