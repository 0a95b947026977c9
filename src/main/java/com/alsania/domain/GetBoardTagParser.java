/*
 * Turns the hall tag answer into a list of BoardTagPerson in server order, after the base parser
 * has read status and message. Any status other than 0 returns the base map untouched. A missing
 * data object or tag array still puts an empty list under "tag".
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses v2/homepage/alltags: status and message, and on success "tag", the hall's tags in order.
 */
public class GetBoardTagParser extends ResponseParser {

    private final Context context;

    public GetBoardTagParser(Context context) {
        super(HTTP_PARSER_HASH_MAP_TYPE);
        this.context = context;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray tags = data == null ? null : data.optJSONArray("tag");
            ArrayList<BoardTagPerson> list = new ArrayList<>();
            for (int i = 0; tags != null && i < tags.length(); i++) {
                JSONObject o = tags.getJSONObject(i);
                BoardTagPerson tag = new BoardTagPerson();
                tag.setTag_id(o.optInt("tag_id"));
                tag.setTag_name(o.optString("tag_name"));
                tag.setTag_url(o.optString("tag_url"));
                // select_statc is copied as the integer the server sends, under the same spelling.
                tag.setSelect_statc(o.optInt("select_statc"));
                list.add(tag);
            }
            map.put("tag", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
