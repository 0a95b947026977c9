/*
 * Builds lists of gift beans from JSON in two ways. One reads every display field straight from
 * each object in a gifts array. The other two take only giftid and gift_num from JSON and look up
 * name, price, pictures, note and subcategory in the gifts resource table, keyed by giftid. Null
 * or empty input gives an empty list.
 */
package com.alsania.show.bean;

import com.alsania.resource.ResourceManager;

import gift.bean.SJChatGiftBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物对象
 */
public class GiftBean extends SJChatGiftBean implements Serializable{

	/**
	 * Reads the gifts array of jobject; each element's subcategory key goes to type, and every
	 * value comes from the JSON itself, with org.json defaults for missing keys.
	 */
	public static ArrayList<GiftBean> jsonToBean(String paramTag, JSONObject jobject) {
		ArrayList<GiftBean> giftlist = new ArrayList<GiftBean>();
		JSONArray jsonGifts = jobject.optJSONArray("gifts");
		if (jsonGifts != null && jsonGifts.length() > 0) {
			for (int i = 0; i < jsonGifts.length(); i++) {
				GiftBean bean = new GiftBean();
				JSONObject object1 = jsonGifts.optJSONObject(i);
				bean.setNote(object1.optString("note"));
				bean.setId(object1.optString("giftid"));
				bean.setPrice(object1.optString("price"));
				bean.setName(object1.optString("name"));
				bean.setViewUrl(object1.optString("viewUrl"));
				bean.setPic_url(object1.optString("pic_url"));
				bean.setGiftNum(object1.optInt("gift_num"));
				bean.setOriginalUrl(object1.optString("originalUrl"));
				bean.setType(object1.optInt("subcategory"));
				bean.setDisplayOrder(object1.optInt("displayOrder"));
				bean.setCategory(object1.optInt("category"));
				giftlist.add(bean);
			}
		}
		return giftlist;
	}
	public static ArrayList<SJChatGiftBean> jsonToSJBean(JSONArray jsonGifts) {
		ArrayList<SJChatGiftBean> giftlist = new ArrayList<SJChatGiftBean>();
		if (jsonGifts != null && jsonGifts.length() > 0) {
			for (int i = 0; i < jsonGifts.length(); i++) {
				// Created as GiftBean but returned through the base type; this variant also fills
				// bannerTemplateId, which jsonToBean(JSONArray) does not.
				SJChatGiftBean bean = new GiftBean();
				JSONObject object = jsonGifts.optJSONObject(i);
				// The id must be set first because every lookup below uses bean.getId() as the
				// giftid key.
				bean.setId(object.optString("giftid"));
				bean.setGiftNum(object.optInt("gift_num"));
				bean.setOriginalUrl(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "originalUrl"));
				bean.setNote(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "note"));
				// price is read as an int and turned into a string by concatenation, so 500
				// becomes "500".
				bean.setPrice(""+ResourceManager.getResourceInt("gifts", "giftid", bean.getId(), "price"));
				bean.setName(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "name"));
				bean.setViewUrl(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "viewUrl"));
				// pic_url comes from the table's url column, not from a column named pic_url.
				bean.setPic_url(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "url"));
				bean.setType(ResourceManager.getResourceInt("gifts", "giftid", bean.getId(), "subcategory"));
				bean.setBannerTemplateId(ResourceManager.getResourceInt("gifts", "giftid", bean.getId(), "bannerTemplateId"));
				giftlist.add(bean);
			}
		}
		return giftlist;
	}
	/**
	 * Does the same lookups as jsonToSJBean except bannerTemplateId, and returns the list typed as
	 * GiftBean.
	 */
	public static ArrayList<GiftBean> jsonToBean(JSONArray jsonGifts) {
		ArrayList<GiftBean> giftlist = new ArrayList<GiftBean>();
		if (jsonGifts != null && jsonGifts.length() > 0) {
			for (int i = 0; i < jsonGifts.length(); i++) {
				GiftBean bean = new GiftBean();
				JSONObject object = jsonGifts.optJSONObject(i);
				bean.setId(object.optString("giftid"));
				bean.setGiftNum(object.optInt("gift_num"));
				bean.setOriginalUrl(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "originalUrl"));
				bean.setNote(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "note"));
				bean.setPrice(""+ResourceManager.getResourceInt("gifts", "giftid", bean.getId(), "price"));
				bean.setName(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "name"));
				bean.setViewUrl(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "viewUrl"));
				bean.setPic_url(ResourceManager.getResourceString("gifts", "giftid", bean.getId(), "url"));
				bean.setType(ResourceManager.getResourceInt("gifts", "giftid", bean.getId(), "subcategory"));
				giftlist.add(bean);
			}
		}
		return giftlist;
	}
}
