/*
 * Turns the album answer into the shared response map. The base parser reads status and message
 * first, and only on status 0 is the raw response parsed again to build the PhotoInfo list and the
 * total. A missing data object gives an empty album and a total of 0 rather than absent keys.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses an album page: status code and message; on success "album" as PhotoInfo rows in order and "total". */
public class GetAlbumParser extends ResponseParser {

    public GetAlbumParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        // Any non-zero status returns the base map unchanged, so on failure callers find no album
        // key.
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray rows = data == null ? null : data.optJSONArray("album");
            ArrayList<PhotoInfo> album = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                PhotoInfo photo = new PhotoInfo();
                photo.setPid(row.optInt("pid"));
                photo.setUid(row.optInt("uid"));
                photo.setNickName(row.optString("nickname"));
                photo.setAvatar(row.optString("avatar"));
                photo.setGender(row.optInt("gender"));
                photo.setUrl(row.optString("url"));
                photo.setBigUrl(row.optString("big_url"));
                photo.setPraiseNum(row.optInt("praise_num"));
                photo.setCommentNum(row.optInt("comment_num"));
                // The server's "praised" flag is stored in PhotoInfo's actionid field.
                photo.setActionid(row.optInt("praised"));
                album.add(photo);
            }
            map.put("album", album);
            map.put("total", data == null ? 0 : data.optInt("total"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
