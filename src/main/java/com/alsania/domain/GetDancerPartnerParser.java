/*
 * Adds five scalar data fields to the generic list parse of "persons", reading them from the raw
 * response. The list itself comes from GsonListParser's own parse, and this override only adds the
 * extra keys afterwards.
 */
package com.alsania.domain;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Parses a dance-partner answer (task 10120): "persons" as DancerPartner rows, and the data's dp_count,
 * is_myself, follow_relation_status, dp_relation_status and avatar.
 */
public class GetDancerPartnerParser extends GsonListParser<DancerPartner> {

    public GetDancerPartnerParser() {
        super("persons", "persons", DancerPartner.class);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        try {
            // A null base map skips the extras, so the method returns null. Absent keys become 0
            // through optInt or an empty string through optString.
            JSONObject data = map == null ? null : new JSONObject(mResponse).optJSONObject(DATA_KEY);
            if (data != null) {
                for (String key : new String[]{"dp_count", "is_myself", "follow_relation_status", "dp_relation_status"}) {
                    map.put(key, data.optInt(key));
                }
                map.put("avatar", data.optString("avatar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
