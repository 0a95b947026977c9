/*
 * Turns a JSON response holding an array of viewer objects into ViewerListInfo entries, one per
 * element and in the same order. Each viewer's medals array is read by jsonToMedalBean into nested
 * ViewerListMedalInfo entries. Both readers return an empty list rather than null when the input
 * object or its array is missing. Keys read with opt* fall back to 0, false or an empty string
 * when absent.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewerListInfo {
	public int roomid;
	public int uid;
	public String nickname;
	public String avatar;
	public int role; // 角色
	public int gender; // 性别
	public int credit; // 0: 未置顶，>=1:置顶
	public String vehicleAnmMobile;// 移动端动画
	public int wand;// 魔法棒id
	public String wandUrl;
	public int isanonymous;// 是否是匿名用户
	public String vipUrl;
	public String creditUrl; // 置顶用户图标icon
	public int vip;
	public int vehicle;// 座驾
	public String vehicleUrl;// 座驾图标url
	public String verifiedUrl;
	public String nobleUrl; // 贵族图标url
	public String rankUrl;
	public int rank;
	public int fansLevel;
	public String fansName;
	public String roleUrl;
	public String levelUrl;
	public String userShowValue;
	public String prettyNoUrl; // 靓号图片

	public int audienceRole;// 用户在房间内的角色
	public int startDt;

	public String armyName;
	public int armyLevel;

	public int appOnline;
	public int webOnline;

	public boolean activityFansAnchor;
	/**
	 * jsonToBean never fills open, so parsed entries keep it false.
	 */
	public boolean open;
	public ArrayList<ViewerListMedalInfo> medals;

	public String avatarFrameIcon;

	/**
	 * Plain holder for one medal's id, name, image address and description, filled only by
	 * jsonToMedalBean.
	 */
	public static class ViewerListMedalInfo {
		public int medal_id;
		public String medal_name;
		public String medal_url;
		public String desc;
	}

	/**
	 * name is the key under which json holds the viewer array; a missing key or a value that is
	 * not an array gives an empty list.
	 */
	public static ArrayList<ViewerListInfo> jsonToBean(JSONObject json,
			String name) {
		ArrayList<ViewerListInfo> viewerList = new ArrayList<ViewerListInfo>();
		if (json != null) {
			JSONArray array = json.optJSONArray(name);
			if (array != null) {
				JSONObject jsonObject = null;
				for (int i = 0; i < array.length(); i++) {
					ViewerListInfo viewerListInfo = new ViewerListInfo();
					// Every array element must be a JSON object: optJSONObject returns null
					// otherwise, and the next optInt call then throws NullPointerException.
					jsonObject = array.optJSONObject(i);
					viewerListInfo.roomid = jsonObject.optInt("roomid");
					viewerListInfo.uid = jsonObject.optInt("uid");
					viewerListInfo.nickname = jsonObject.optString("nickname");
					viewerListInfo.avatar = jsonObject.optString("avatar");
					viewerListInfo.role = jsonObject.optInt("role");
					viewerListInfo.gender = jsonObject.optInt("gender");
					viewerListInfo.isanonymous = jsonObject
							.optInt("isanonymous");
					viewerListInfo.credit = jsonObject.optInt("credit");
					viewerListInfo.vehicleAnmMobile = jsonObject
							.optString("vehicleAnmMobile");
					viewerListInfo.vehicleUrl = jsonObject.optString("vehicleUrl");
					viewerListInfo.levelUrl = jsonObject.optString("levelUrl");
					viewerListInfo.audienceRole = jsonObject.optInt("audienceRole");
					viewerListInfo.userShowValue = jsonObject.optString("userShowValue");
					viewerListInfo.nobleUrl = jsonObject.optString("nobleUrl");
					viewerListInfo.verifiedUrl = jsonObject
							.optString("verifiedUrl");
					viewerListInfo.wand = jsonObject.optInt("wand");
					viewerListInfo.vip = jsonObject.optInt("vip");
					viewerListInfo.startDt = jsonObject.optInt("startDt");
					viewerListInfo.rank = jsonObject.optInt("rank");
					viewerListInfo.rankUrl = jsonObject.optString("rankUrl");
					viewerListInfo.roleUrl = jsonObject.optString("roleUrl");
					viewerListInfo.vipUrl = jsonObject.optString("vipUrl");
					viewerListInfo.wandUrl = jsonObject.optString("wandUrl");
					viewerListInfo.creditUrl = jsonObject.optString("creditUrl");
					viewerListInfo.vehicle = jsonObject.optInt("vehicle");
					viewerListInfo.armyName = jsonObject.optString("armyName");
					viewerListInfo.armyLevel = jsonObject.optInt("armyLevel");
					viewerListInfo.appOnline = jsonObject.optInt("appOnline");
					viewerListInfo.webOnline = jsonObject.optInt("webOnline");
					viewerListInfo.prettyNoUrl = jsonObject.optString("prettyNoUrl");
					// The server keys fansGroupLevel and fansGroupName differ from the field names
					// fansLevel and fansName.
					viewerListInfo.fansLevel = jsonObject.optInt("fansGroupLevel");
					viewerListInfo.fansName = jsonObject.optString("fansGroupName");
					// Passes the whole viewer object; medals are read from its medals key, and the
					// result is an empty list when that key is absent.
					viewerListInfo.medals = jsonToMedalBean(jsonObject);
					viewerListInfo.activityFansAnchor = jsonObject.optBoolean("activityFansAnchor");
					viewerListInfo.avatarFrameIcon = jsonObject.optString("avatarFrameIcon");
					viewerList.add(viewerListInfo);
				}
			}
		}
		return viewerList;
	}

	/**
	 * Reads the medals array of a single viewer object, e.g. two medal objects give a two-entry
	 * list; null input or no medals key gives an empty list.
	 */
	public static ArrayList<ViewerListMedalInfo> jsonToMedalBean(JSONObject jsonObject) {
		ArrayList<ViewerListMedalInfo> medals = new ArrayList<>();
		if (jsonObject != null) {
			JSONArray medalArray = jsonObject.optJSONArray("medals");
			if (medalArray != null) {
				JSONObject medalJson = null;
				for (int k = 0; k < medalArray.length(); k++) {
					ViewerListMedalInfo medal = new ViewerListMedalInfo();
					// As with viewers, every medal element must be an object, or the optInt below
					// throws NullPointerException.
					medalJson = medalArray.optJSONObject(k);
					medal.medal_id = medalJson.optInt("medal_id");
					medal.medal_name = medalJson.optString("medal_name");
					medal.medal_url = medalJson.optString("medal_url");
					medal.desc = medalJson.optString("desc");
					medals.add(medal);
				}
			}
		}

		return medals;
	}
}
