/*
 * Callback through which AudioShowPresenter pushes view refreshes: the kind of change plus its
 * payload, which is a prop list, a ticket entry or null.
 */
package com.alsania.show.view;

public interface ShowViewCallback {
    enum RefreshType {
        /**
         * 开播提醒
         */
        LIVE_REMIND,
        /**
         * 是否匿名
         */
        ANONYMOUS,
        /**
         * 靓号
         */
        BEAUTY_NUMBER,
        /**
         * 游戏券
         */
        GAME_TICKET,
        /**
         * 时装
         */
        CLOTH,
    }

    void onRefreshView(RefreshType refreshType, Object data);
}
