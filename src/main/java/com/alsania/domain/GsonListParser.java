package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.google.gson.Gson;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses status and message, and on success puts under mapKey the rows of the data's arrayKey list (of data itself
 * where arrayKey is null), each read by Gson
 * as type, or from its JSON text by the given row reader.
 */
public class GsonListParser<T> extends ResponseParser {
    private final String arrayKey;
    private final String mapKey;
    private final Function<String, T> row;

    public GsonListParser(String arrayKey, String mapKey, Class<T> type) {
        this(arrayKey, mapKey, json -> new Gson().fromJson(json, type));
    }

    public GsonListParser(String arrayKey, String mapKey, Function<String, T> row) {
        super(HTTP_PARSER_HASH_MAP_TYPE);
        this.arrayKey = arrayKey;
        this.mapKey = mapKey;
        this.row = row;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject response = new JSONObject(mResponse), data = response.optJSONObject(DATA_KEY);
            JSONArray rows = arrayKey == null ? response.optJSONArray(DATA_KEY) : data == null ? null : data.optJSONArray(arrayKey);
            ArrayList<T> list = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.add(row.apply(rows.getJSONObject(i).toString()));
            }
            map.put(mapKey, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** Each object of rows (none where rows is null) read by Gson as type. */
    public static <R> ArrayList<R> rows(JSONArray rows, Class<R> type) {
        ArrayList<R> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            list.add(gson.fromJson(rows.optJSONObject(i).toString(), type));
        }
        return list;
    }
}
