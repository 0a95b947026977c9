/*
 * Holds four strings for an interest item: backdrop, image, name and half-screen URL. It converts
 * them into a chat gift bean so the item can travel along the gift path.
 */
package com.alsania.domain.gift;

import gift.bean.SJChatGiftBean;

public class InterestData {

    private String interestBackdrop;
    private String interestImg;
    private String interestName;

    private String halfScreenUrl;

    public String getHalfScreenUrl() {
        return halfScreenUrl;
    }

    public String getInterestBackdrop() {
        return interestBackdrop;
    }

    public String getInterestImg() {
        return interestImg;
    }

    public String getInterestName() {
        return interestName;
    }

    public void setHalfScreenUrl(String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;
    }

    public void setInterestBackdrop(String interestBackdrop) {
        this.interestBackdrop = interestBackdrop;
    }

    public void setInterestImg(String interestImg) {
        this.interestImg = interestImg;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    /**
     * Creates a fresh SJChatGiftBean, flags it with setInterestH5(true) and copies the four
     * strings across. The backdrop goes into setInterestBg. Each call returns a new bean, so
     * changing one result does not affect this object or other results.
     */
    public SJChatGiftBean toGiftBean(){
        SJChatGiftBean giftBean=new SJChatGiftBean();
        giftBean.setInterestH5(true);
        giftBean.setInterestBg(getInterestBackdrop());
        giftBean.setInterestImg(getInterestImg());
        giftBean.setInterestName(getInterestName());
        giftBean.setHalfScreenUrl(getHalfScreenUrl());
        return giftBean;
    }
}
