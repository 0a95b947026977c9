package com.alsania.domain;

import com.alsania.show.bean.AnchorMedal;
import com.alsania.show.bean.UserMedal;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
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
            JSONArray rows = data == null ? null : data.optJSONArray("anchormedals");
            ArrayList<AnchorMedal> list = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.add(new Gson().fromJson(rows.optJSONObject(i).toString(), AnchorMedal.class));
            }
            map.put("anchormedals", list);
        }
        return map;
    }
}
