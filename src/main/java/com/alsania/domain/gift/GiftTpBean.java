/*
 * Holds a gift id, a list of integer image sizes and an integer switch for custom sizing, with
 * plain accessors.
 */
package com.alsania.domain.gift;

import java.util.List;

public class GiftTpBean {
    private int giftid;//礼物ID
    private List<Integer> sizeList;//图片大小
    private int selfdefined;//自定义尺寸开关

    public int getGiftid() {
        return giftid;
    }

    public int getSelfdefined() {
        return selfdefined;
    }

    public List<Integer> getSizeList() {
        return sizeList;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setSelfdefined(int selfdefined) {
        this.selfdefined = selfdefined;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes made to that list by
     * the caller show through getSizeList, and the reverse is also true.
     */
    public void setSizeList(List<Integer> sizeList) {
        this.sizeList = sizeList;
    }
}
