/*
 * Parses a share result the same way as ShareCallBackParser: a connect flag, then the status code
 * and message, and on status 0 a ShareData stored under shareData.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedResultParse extends ResponseParser {

	public SharedResultParse() {
		super(HTTP_PARSER_HASH_MAP_TYPE);
	}

	public static HashMap<Object, Object> parseFansConsumResult(String result) {
		HashMap<Object, Object> returnValue = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			returnValue.put("connect", 1);
		} else {
			returnValue.put("connect", 0);
			JSONObject statusObject, dataObject;
			try {
				JSONObject root = new JSONObject(result);
				statusObject = root.optJSONObject(STATUS_KEY);
				if (statusObject == null) {
					// Returns null rather than the map when the status object is missing.
					return null;
				}
				// A missing or non-numeric statuscode throws NumberFormatException, which the
				// JSONException catch below does not handle.
				int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
				String message = statusObject.optString("message");
				returnValue.put(ApiEndpoints.statusCodeKey, statusCode);
				returnValue.put(ApiEndpoints.messageKey, message);
				if (statusCode != 0) {
					return returnValue;
				}
				dataObject = root.optJSONObject(DATA_KEY);
				ShareData shareData = new ShareData();
				// success is true only when the data object exists and its success flag is true; a
				// missing data object still yields a ShareData, set to false.
				shareData.setSuccess(dataObject != null && dataObject.optBoolean("success"));
				returnValue.put("shareData", shareData);
			} catch (JSONException e) {
				// Malformed JSON ends here, and the map is returned with only connect 0 and no
				// shareData.
				e.printStackTrace();
			}
		}
		return returnValue;
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseFansConsumResult(mResponse);
		}
		return null;
	}


}
