/*
 * Turns a JSON response holding a status object, and on success a data object, into the form
 * chosen at construction. parseResponse stores the text in mResponse, then dispatches on the
 * parser type. Type 1 gives a JSONObject with status code, message and, for code 0, the data. Type
 * 2 gives a HashMap with only status code and message. Type 3 returns the text unchanged, and any
 * other type gives null. The two protected parse methods read mResponse, so they need
 * parseResponse to set it first; publicParse takes its text as an argument and fills a map the
 * caller supplies.
 */
package app.net;

import java.util.HashMap;

import com.alsania.net.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	protected String mResponse;
	private int mParserType;
	public static final int HTTP_PARSER_JSON_OBJ_TYPE = 1;
	public static final int HTTP_PARSER_HASH_MAP_TYPE = 2;
	public static final int HTTP_PARSER_JSON_STR_TYPE = 3;
	public static String STATUS_KEY = "status";
	public static String DATA_KEY = "data";

	public ResponseParser(int parserType) {
		this.mParserType = parserType;
	}

	public Object parseResponse(String response) {
		this.mResponse = response;
		
		if (HTTP_PARSER_JSON_OBJ_TYPE == mParserType) {
			return parseResponseToJSONObj();
		} else if (HTTP_PARSER_HASH_MAP_TYPE == mParserType) {
			return parseResponseToHashMap();
		} else if (HTTP_PARSER_JSON_STR_TYPE == mParserType) {
			return mResponse;
		}
		
		return null;
	}

	protected HashMap<Object, Object> parseResponseToHashMap() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj = new JSONObject(mResponse);

			JSONObject statusObj = jsonObj.optJSONObject(STATUS_KEY);
			// A response without a status object yields null rather than a map with missing
			// fields.
			if (statusObj == null) {
				return null;
			}

			int статусCode = Integer.parseInt(statusObj
					.optString( "statuscode" ));
			String message = statusObj.optString( "message" );

			map.put(ApiEndpoints.statusCodeKey, статусCode);
			map.put(ApiEndpoints.messageKey, message);
		} catch (JSONException e) {
			// Malformed JSON also yields null, so callers cannot tell it apart from a missing
			// status object.
			map = null;
			e.printStackTrace();
		}

		return map;
	}

	protected JSONObject parseResponseToJSONObj() {
		JSONObject result = null;
		try {
			JSONObject jsonObj = new JSONObject(mResponse);

			JSONObject statusObj = jsonObj.optJSONObject(STATUS_KEY);
			if (statusObj == null) {
				return null;
			}

			result = new JSONObject();
			// The code is read with optString and then parsed, so both "statuscode":"0" and
			// "statuscode":0 give 0.
			int statuscode = Integer.parseInt(statusObj.optString( "statuscode" ));
			String message = statusObj.optString( "message" );
		
			result.put(ApiEndpoints.statusCodeKey, statuscode);
			result.put(ApiEndpoints.messageKey, message);
			
			if (0 == statuscode) {
				JSONObject dataObj = jsonObj.optJSONObject(DATA_KEY);
				result.put(DATA_KEY, dataObj);
			}
		} catch (JSONException e) {
			result = null;
			e.printStackTrace();
		}

		return result;
	}
	
	protected JSONObject publicParse(HashMap<Object, Object> map, String response) {
		JSONObject result = null;

		// The literal text fail marks a failed connection: the map gets connect 1 and null is
		// returned. Otherwise connect is 0, status code and message are added, and the data object
		// is returned only when the code is 0.
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jsonObj = new JSONObject(response);

				JSONObject statusObj = jsonObj.optJSONObject(STATUS_KEY);
				if (statusObj == null) {
					return null;
				}

				int statuscode = Integer.parseInt(statusObj.optString( "statuscode" ));
				String message = statusObj.optString( "message" );

				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				
				if (0 == statuscode) {
					result = jsonObj.optJSONObject(DATA_KEY);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
