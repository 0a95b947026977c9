/*
 * Parses a room search reply into a map with the connect flag and status fields, and on success a
 * rooms list plus the is_next paging value. parseResponseToHashMap feeds the inherited mResponse
 * to the static parseFansConsumResult, which hands the list building to SearchUserInfo.json2Bean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchRoomParser extends ResponseParser {

	public GetSearchRoomParser() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseFansConsumResult(mResponse);
		}
		return null;
	}

	public static HashMap<Object, Object> parseFansConsumResult(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		try {
			JSONObject jobject = new JSONObject(result);
			JSONObject status = jobject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int status_code = Integer.parseInt(status.optString("statuscode"));
			String msg = status.optString("message");
			map.put(ApiEndpoints.statusCodeKey, status_code);
			map.put(ApiEndpoints.messageKey, msg);
			if (status_code == 0) {
				JSONObject data = jobject.optJSONObject(DATA_KEY);
				// A missing data object is replaced by an empty one so that is_next is still put,
				// as 0, on every successful reply.
				if (data == null) {
					data = new JSONObject();
				}
				if(data.has("rooms")){
					// Rooms are stored under the members key, the same key the user search parser
					// uses for its list.
					map.put("members", SearchUserInfo.json2Bean(data, "rooms"));
				}
				map.put("is_next", data.optInt("is_next"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
