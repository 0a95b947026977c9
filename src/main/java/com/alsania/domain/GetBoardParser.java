/*
 * Reads the ranking board definitions into RankingListBoard objects, each holding its sub-boards
 * in the server's order. The base parser supplies status and message, and the data is read again
 * only on status 0. Missing "boards" or "subBoards" arrays give empty lists rather than errors.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the ranking definitions (v2/homepage/ranks/rankDef): status and message, and on success "boards".
 */
public class GetBoardParser extends ResponseParser {

    public GetBoardParser() {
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
            JSONArray boards = data == null ? null : data.optJSONArray("boards");
            ArrayList<RankingListBoard> list = new ArrayList<>();
            for (int i = 0; boards != null && i < boards.length(); i++) {
                JSONObject o = boards.getJSONObject(i);
                RankingListBoard board = new RankingListBoard();
                board.setCategory(o.optInt("category"));
                board.setCategory_name(o.optString("category_name"));
                board.setStyle_type(o.optInt("style_type"));
                // Sub-boards are appended to the list returned by getSubBoards, so this relies on
                // a new board already holding a non-null list.
                JSONArray subs = o.optJSONArray("subBoards");
                for (int j = 0; subs != null && j < subs.length(); j++) {
                    RankingListSubBoard sub = new RankingListSubBoard();
                    sub.setSubcategory(subs.getJSONObject(j).optInt("subcategory"));
                    sub.setCategory_name(subs.getJSONObject(j).optString("category_name"));
                    board.getSubBoards().add(sub);
                }
                list.add(board);
            }
            map.put("boards", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
