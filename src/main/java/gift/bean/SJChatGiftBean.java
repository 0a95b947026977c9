/*
 * Serializable gift record, filled either through its setters or in bulk from a JSON array by
 * jsonToArrayList. The parser maps server keys onto fields, so animType, picName, lockStatus,
 * state, the interest fields and halfScreenUrl keep their defaults unless a caller sets them
 * afterwards. Equality and hashing use only category and id, so two records for the same gift in
 * one category count as the same object whatever their price, name or counts, in sets, maps and
 * list lookups alike.
 */
package gift.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SJChatGiftBean implements Serializable {
   
	/**
	 * Serialized instances stay readable across compatible field changes only while this value is
	 * unchanged; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 4L;
    private int category;
    private int type; //礼物类型
    private String name; //礼物名称
    private String id; //礼物ID
    private String note;
    private String price; //价格

    private String picName; //图片名称
    private String pic_url; //图片路径
    private String viewUrl;
    private String originalUrl;
    private String animType;

    private int displayOrder;
    private boolean lockStatus;
    private int bannerTemplateId;
    private int state = 0;

    /// 礼物送的数量
    private int giftNum;
    /**
     * The interest strings default to "" rather than null, so their getters return empty text
     * until a caller sets them.
     */
    private boolean isInterestH5 = false;
    /// 兴趣图片
    private String interestImg = "";
    /// 兴趣背景
    private String interestBg = "";
    /// 兴趣名字
    private String interestName = "";
    // 半屏弹窗的URL
    private String halfScreenUrl = "";


    /**
     * 将json的数组转化为list
     */
    public static ArrayList<SJChatGiftBean> jsonToArrayList(JSONArray jsonArray) {
        // A new list is returned on every call; a null or empty array yields an empty list, never
        // null.
        ArrayList<SJChatGiftBean> giftsList = new ArrayList<SJChatGiftBean>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SJChatGiftBean sjChatGifts = new SJChatGiftBean();
                // org.json opt getters return "" or 0 for missing keys, so absent fields end up as
                // empty strings or zero rather than null.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                sjChatGifts.setNote(jsonObject.optString("note"));
                // The id comes from the "giftid" key and is one of the two values equals and
                // hashCode depend on.
                sjChatGifts.setId(jsonObject.optString("giftid"));
                sjChatGifts.setPrice(jsonObject.optString("price"));
                sjChatGifts.setName(jsonObject.optString("name"));
                sjChatGifts.setViewUrl(jsonObject.optString("viewUrl"));
                sjChatGifts.setPic_url(jsonObject.optString(""));
                sjChatGifts.setGiftNum(jsonObject.optInt("gift_num"));
                sjChatGifts.setOriginalUrl(jsonObject.optString("originalUrl"));

                // type is filled from the "subcategory" key, while category is read from its own
                // key below.
                sjChatGifts.setType(jsonObject.optInt("subcategory"));
                sjChatGifts.setBannerTemplateId(jsonObject.optInt("bannerTemplateId"));
                sjChatGifts.setCategory(jsonObject.optInt("category"));
                sjChatGifts.setDisplayOrder(jsonObject.optInt("displayOrder"));
                giftsList.add(sjChatGifts);
            }
        }
        return giftsList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SJChatGiftBean that = (SJChatGiftBean) o;
        // For example {category 2, id "15"} equals another {category 2, id "15"} even with a
        // different price, but not {category 3, id "15"}; Objects.equals lets two null ids match.
        return category == that.category && Objects.equals(id, that.id);
    }

    public String getAnimType() {
        return animType;
    }

    public int getBannerTemplateId() {
        return bannerTemplateId;
    }

    public int getCategory() {
        return category;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHalfScreenUrl() {
        return halfScreenUrl;
    }

    public String getId() {
        return id;
    }

    public String getInterestBg() {
        return interestBg;
    }

    public String getInterestImg() {
        return interestImg;
    }

    public String getInterestName() {
        return interestName;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPicName() {
        return picName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal records land in the same hash
        // bucket.
        return Objects.hash(id, category);
    }

    public boolean isInterestH5() {
        return isInterestH5;
    }

    public boolean isLockStatus() {
        return lockStatus;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public void setBannerTemplateId(int bannerTemplateId) {
        this.bannerTemplateId = bannerTemplateId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHalfScreenUrl(String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterestBg(String interestBg) {
        this.interestBg = interestBg;
    }

    public void setInterestH5(boolean interestH5) {
        isInterestH5 = interestH5;
    }

    public void setInterestImg(String interestImg) {
        this.interestImg = interestImg;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
