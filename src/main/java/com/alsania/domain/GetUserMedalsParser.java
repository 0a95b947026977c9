package com.alsania.domain;

import com.alsania.show.bean.AnchorMedal;
import com.alsania.show.bean.UserMedal;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses a user's medals (serv_getusermedals.php): status and message, and on success "usermedals" (the data's
 * "usermedals" list) and "anchormedals" (the data's "anchormedals" list).
 */
public class GetUserMedalsParser extends GsonListParser<UserMedal> {

    public GetUserMedalsParser() {
        super("usermedals", "usermedals", UserMedal.class);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map != null && map.containsKey("usermedals")) {
            JSONObject data = null;
            try {
                data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("anchormedals", rows(data == null ? null : data.optJSONArray("anchormedals"), AnchorMedal.class));
        }
        return map;
    }
}
