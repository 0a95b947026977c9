package com.dorsara.view;

/**
 * 对话框点击事件回调
 */
public interface UserActionListener {
    /**
     * 根据传入的不同的flag进行处理，如果flag为true，表示用户点击了右边按钮，为false，表示点击了左边按钮
     * @param flag 点击的flag
     */
    void userAction(boolean flag);
}
