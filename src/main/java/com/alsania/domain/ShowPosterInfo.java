/*
 * Holds one poster or banner entry (ids, image addresses, display order, activity dates and room
 * filters) and builds it from server JSON. The two jsonToBean overloads read different key sets.
 * The String one reads activity_start_date/activity_end_date plus activity_status and app_url. The
 * JSONObject one reads startDate/endDate and also splits the excludedRooms and includedRooms
 * strings into integer lists. Both put squareImage into image and wideImage into ref_banner_html,
 * and missing scalar keys become 0 or an empty string through the opt* readers.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPosterInfo implements Serializable {

	/**
	 * Fixed at 1, so the serialized version does not change with unrelated edits; changing or
	 * removing fields can still break reading older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String ref_html;
	private int display_order;
	private long activity_start_date;
	private long activity_end_date;
	private String app_url;
	private String image;
	private int has_banner;//是否有广告图
	private String ref_banner_html;//广告图地址
	private int activity_status;
	private String redirectUrl;//重定向地址
	private ArrayList<Integer> excludedRooms;//排除的房间
	private ArrayList<Integer> includedRooms;//限定的房间

	/**
	 * 解析轮播图数据
	 *
	 * @param result 从服务器获取的数据
	 * @return 创建为Bean的对象
	 */
	public static ShowPosterInfo jsonToBean(String result) {
		// Stays null only when result is null; any non-null input yields an object.
		ShowPosterInfo showPosterInfo = null;
		if (result != null) {
			showPosterInfo = new ShowPosterInfo();

			try {
				// If result is not valid JSON, this constructor throws before any setter runs, so
				// the catch below returns an object with all fields at their defaults (0 and null)
				// rather than null.
				JSONObject jsonObject = new JSONObject(result);
				showPosterInfo.setId(jsonObject.optInt("id"));
				showPosterInfo.setImage(jsonObject.optString("squareImage"));
				showPosterInfo.setRef_html(jsonObject.optString("ref_html"));
				showPosterInfo.setDisplay_order(jsonObject
						.optInt("display_order"));
				showPosterInfo.setTitle(jsonObject.optString("title"));
				// Dates come from the activity_* keys here, unlike the JSONObject overload; a
				// missing key gives 0.
				showPosterInfo.setActivity_start_date(jsonObject
						.optLong("activity_start_date"));
				showPosterInfo.setActivity_end_date(jsonObject
						.optLong("activity_end_date"));
				showPosterInfo.setActivity_status(jsonObject.optInt("activity_status"));
				showPosterInfo.setApp_url(jsonObject.optString("app_url"));
				showPosterInfo.setHas_banner( jsonObject.optInt("has_banner"));
				showPosterInfo.setRef_banner_html(jsonObject.optString("wideImage"));
				// excludedRooms and includedRooms are not read here, so their getters return null
				// for objects built by this overload.
				showPosterInfo.setRedirectUrl(jsonObject.optString("redirectUrl"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return showPosterInfo;
	}

	public long getActivity_end_date() {
		return activity_end_date;
	}

	public long getActivity_start_date() {
		return activity_start_date;
	}

	public int getActivity_status() {
		return activity_status;
	}

	public String getApp_url() {
		return app_url;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public int getHas_banner() {
		return has_banner;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getRef_banner_html() {
		return ref_banner_html;
	}

	public String getRef_html() {
		return ref_html;
	}

	public String getTitle() {
		return title;
	}

	public void setActivity_end_date(long activity_end_date) {
		this.activity_end_date = activity_end_date;
	}

	public void setActivity_start_date(long activity_start_date) {
		this.activity_start_date = activity_start_date;
	}

	public void setActivity_status(int activity_status) {
		this.activity_status = activity_status;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setHas_banner(int has_banner) {
		this.has_banner = has_banner;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setRef_banner_html(String ref_banner_html) {
		this.ref_banner_html = ref_banner_html;
	}

	public void setRef_html(String ref_html) {
		this.ref_html = ref_html;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 解析海报数据
	 *
	 * @param json 海报的json对象
	 * @return 创建的对象
	 */
	public static ShowPosterInfo jsonToBean(JSONObject json) {
		// json must be non-null, because the first optInt call dereferences it and nothing here
		// guards or catches.
		ShowPosterInfo showPosterInfo = new ShowPosterInfo();
		showPosterInfo.setId(json.optInt("id"));
		showPosterInfo.setImage(json.optString("squareImage"));
		showPosterInfo.setTitle(json.optString("title"));
		// Dates come from startDate/endDate here, not the activity_* keys; activity_status and
		// app_url are left unset.
		showPosterInfo.setActivity_start_date(json.optLong("startDate"));
		showPosterInfo.setActivity_end_date(json.optLong("endDate"));
		showPosterInfo.setRef_html(json.optString("ref_html"));
		showPosterInfo.setDisplay_order(json.optInt("display_order"));
		showPosterInfo.setHas_banner( json.optInt("has_banner"));
		showPosterInfo.setRef_banner_html(json.optString("wideImage"));
		showPosterInfo.setRedirectUrl(json.optString("redirectUrl"));
		// A comma-separated id string such as "12,40" becomes [12, 40], and a missing key gives an
		// empty string, so the list stays empty. Each piece must be a bare integer:
		// Integer.parseInt throws NumberFormatException for " 40" or for the empty middle piece of
		// "12,,40", and nothing here catches it.
		String excluded = json.optString("excludedRooms");
		ArrayList<Integer> list = new ArrayList<Integer>();
		if(!TextUtils.isEmpty(excluded)){
			
			String[] roomIds = excluded.split(",");
			for(int i=0;i<roomIds.length;i++){
				list.add(Integer.parseInt(roomIds[i]));
			}
		}
		
		// Parsed the same way as excludedRooms, with the same integer-only rule for each piece.
		String included = json.optString("includedRooms");
		ArrayList<Integer> list2 = new ArrayList<Integer>();
		if(!TextUtils.isEmpty(included)){
			
			String[] roomIds = included.split(",");
			for(int i=0;i<roomIds.length;i++){
				list2.add(Integer.parseInt(roomIds[i]));
			}
		}
		
		// When this method returns, both lists are set, possibly empty, never null.
		showPosterInfo.setExcludedRooms(list);
		showPosterInfo.setIncludedRooms(list2);

		return showPosterInfo;
	}

	public ArrayList<Integer> getExcludedRooms() {
		return excludedRooms;
	}

	public void setExcludedRooms(ArrayList<Integer> excludedRooms) {
		this.excludedRooms = excludedRooms;
	}

	public ArrayList<Integer> getIncludedRooms() {
		return includedRooms;
	}

	public void setIncludedRooms(ArrayList<Integer> includedRooms) {
		this.includedRooms = includedRooms;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
