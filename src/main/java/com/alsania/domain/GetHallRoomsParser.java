/*
 * Builds the hall's room lists from one answer once the base parser has read status 0. The
 * tracking context is read first because both the top-level rooms and every theme's roominfolist
 * are converted by AttentionRoomInfo.json2Bean with that same map. Themes keep the server's order
 * in a LinkedList, and the poster arrays are stored as raw JSONArray values.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;

import app.net.ResponseParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a page of the hall's room lists (hot, tag and theme lists, tasks 20017/20018/200091): status and message; on
 * success "contextMap" (the data's tracking context as strings), "rooms" as AttentionRoomInfo, "themelist" as
 * ShowRoomThemeInfo with their rooms, and the posters "poster"/"poster2" with "posterPosition" as they came.
 */
public class GetHallRoomsParser extends ResponseParser {

    public GetHallRoomsParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            if (data == null) {
                return map;
            }
            HashMap<String, String> contextMap = new HashMap<>();
            JSONObject context = data.optJSONObject("contextMap");
            // A missing contextMap leaves the iterator null, so the loop runs zero times and an
            // empty map, never null, is still put.
            for (Iterator<String> keys = context == null ? null : context.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                contextMap.put(key, context.optString(key));
            }
            // The context goes into the result as well as into each room conversion, so it must be
            // complete before any rooms are built.
            map.put("contextMap", contextMap);
            if (data.has("rooms")) {
                map.put("rooms", AttentionRoomInfo.json2Bean(data, "rooms", contextMap));
            }
            JSONArray themes = data.optJSONArray("themelist");
            if (themes != null) {
                LinkedList<ShowRoomThemeInfo> list = new LinkedList<>();
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject o = themes.getJSONObject(i);
                    ShowRoomThemeInfo theme = new ShowRoomThemeInfo();
                    theme.theme_id = o.optInt("theme_id");
                    theme.theme_title = o.optString("theme_title");
                    theme.theme_icon = o.optString("theme_icon");
                    theme.theme_ranking = o.optInt("theme_ranking");
                    theme.title_color = o.optString("title_color");
                    theme.isRecommendAnchor = o.optInt("isRecommendAnchor");
                    theme.roominfolist = AttentionRoomInfo.json2Bean(o, "roominfolist", contextMap);
                    list.add(theme);
                }
                map.put("themelist", list);
            }
            if (data.has("poster")) {
                map.put("poster", data.optJSONArray("poster"));
            }
            if (data.has("posterPosition")) {
                // posterPosition and poster2 travel together. poster2 is read only when
                // posterPosition is present, and it is then put even if it is null, since
                // optJSONArray returns null for a missing or non-array value.
                map.put("posterPosition", data.optInt("posterPosition"));
                map.put("poster2", data.optJSONArray("poster2"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
