/*
 * An event object posted through EventBus to SUDGameManager.sudGameEvent. state selects the
 * action; the constructors also set either gameId or userId, and the other fields are assigned
 * directly by whoever posts the event.
 */
package com.alsania.roomgame;

import android.text.TextUtils;

public class SudGameEvent {
    //主播将自己移出游戏
    public static final int STATE_KICKOUT = 11;
    // 玩家加入游戏成功
    public static final int STATE_JOIN_SUCCESS = 12;
    // 退出登录
    public static final int STATE_LOGINOUT = 13;


    public int state;//状态
    public long gameId;      //切换游戏id
    public int reason;        //切换游戏原因
    public boolean isPlaying;  //游戏是否为游戏中
    public String userId;      //准备\加入操作用户id
    public String gameRoundId;//游戏回合id
    public int gameState;      //当前游戏状态，2为游戏中
    public SudGameEvent(int state) {
        this.state = state;
    }
    public SudGameEvent(int state, long gameId) {
        this.state = state;
        this.gameId = gameId;
    }
    public SudGameEvent(int state, String userId) {
        this.state = state;
        this.userId = userId;
    }

    /**
     * A round counts as ended only if the game is not playing, a round id is set, and reason is
     * not -1. For example, isPlaying false, gameRoundId "r1" and reason 0 gives true.
     */
    public boolean isGameEnd() {
        return !isPlaying && !TextUtils.isEmpty(gameRoundId) && reason != -1;
    }
}
