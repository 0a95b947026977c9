/*
 * Pulls the gift_list, gifttpls, emoji_list and res arrays out of a successful reply and stores
 * each as raw JSON text in the map, next to the connect flag, status code and message.
 * parseResponseToHashMap passes the inherited mResponse to the private parseFansTagNum.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析礼物、表情和资源列表
 */
public class GetSpareModel extends ResponseParser {

	public GetSpareModel() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseFansTagNum(mResponse);
		}
		return null;
	}

	private HashMap<Object, Object> parseFansTagNum(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		try {
			JSONObject jobject = new JSONObject(result);
			// getJSONObject and getString throw a JSONException when the key is absent; the catch
			// below then returns the map as built so far.
			JSONObject jobject2 = jobject.getJSONObject(STATUS_KEY);
			if (null == jobject2) {
				return null;
			}
			int status_code = Integer.parseInt(jobject2
					.getString("statuscode"));
			String msg = jobject2.getString("message");
			map.put(ApiEndpoints.statusCodeKey, status_code);
			map.put(ApiEndpoints.messageKey, msg);
			if (status_code == 0) {
				JSONObject data = jobject.getJSONObject("data");
				// optString of a present array gives its JSON text, so this check passes for any
				// present key; even an empty array is stored, as the string []. A value that is
				// not an array fails optJSONArray and is left out.
				if(!data.optString("gift_list").isEmpty()) {
					JSONArray gift_list = data.optJSONArray("gift_list");
					if (gift_list != null) map.put("gift_list", gift_list.toString());
				}
				if(!data.optString("gifttpls").isEmpty()) {
					JSONArray gifttpls = data.optJSONArray("gifttpls");
					if (gifttpls != null) map.put("gifttpls", gifttpls.toString());
				}
				if(!data.optString("emoji_list").isEmpty()) {
					JSONArray emoji_list = data.optJSONArray("emoji_list");
					if (emoji_list != null) map.put("emoji_list", emoji_list.toString());
				}
				if(!data.optString("res").isEmpty()) {
					JSONArray wards = data.optJSONArray("res");
					if (wards != null) map.put("res", wards.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
