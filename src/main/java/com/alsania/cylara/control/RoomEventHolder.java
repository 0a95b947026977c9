/*
 * Carries one room action in a public field that callers set and read directly.
 */
package com.alsania.cylara.control;

/**
 * 用于封装房间中需要处理的事件
 */

public class RoomEventHolder {
    public RoomAction action;

    public enum RoomAction {
        DISMISS_DIALOG,SHOW_SEARCHVIEW,HIDE_SEARCHVIEW
    }
}
