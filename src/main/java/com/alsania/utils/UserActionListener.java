package com.alsania.utils;

/**
 * Called by NoticeDialog after the dialog is dismissed; true means the right or upgrade button was
 * pressed.
 */
public interface UserActionListener{

    /**
     * 用户的操作事件监听
     * @param isOkey true 代表确定按钮，否则表示取消按钮
     */
    void userAction(boolean isOkey);
}
