/*
 * Builds its own map through publicParse instead of the base class parse, and adds the H5 address
 * only when the data carries that key.
 */
package com.alsania.domain;

import org.json.JSONObject;

import java.util.HashMap;

import app.net.ResponseParser;

/**
 * Parses serv_get_notif_medium.php: status and message, and on success the H5 "web_address".
 */
public class GetNotifMediumParser extends ResponseParser {

    public GetNotifMediumParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null reply yields null rather than an empty map, so callers must handle both.
        if (mResponse == null) {
            return null;
        }
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = publicParse(map, mResponse);
        // With no data or no "web_address", the map holds only what publicParse put into it.
        if (data != null && data.has("web_address")) {
            map.put("web_address", data.optString("web_address"));
        }
        return map;
    }
}
