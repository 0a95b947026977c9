/*
 * Reads an anchor's gift records, only on status 0, after the base parser has set status and
 * message. The giftnotice array is wrapped in a new object under "gifts" so it can be passed to
 * GiftNotice.json2MyGiftBean, while the giftpack cells are built here field by field. The two keys
 * are checked independently, so an answer holding both fills both.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.GiftNotice;
import com.alsania.show.bean.ShowGiftPack;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an anchor's received gifts (task 20014): status and message; on success "giftnotice" as GiftNotice
 * rows (type 2, each send) or "giftpack" as ShowGiftPack cells (type 1, summed per gift), whichever the data holds.
 */
public class GetGiftPackagesParser extends ResponseParser {

    public GetGiftPackagesParser() {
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
            if (data.has("giftnotice")) {
                // Wrapping under "gifts" gives json2MyGiftBean the shape it is handed here. If
                // giftnotice is not an array, optJSONArray yields null and org.json's put then
                // leaves "gifts" out.
                JSONObject gifts = new JSONObject().put("gifts", data.optJSONArray("giftnotice"));
                map.put("giftnotice", GiftNotice.json2MyGiftBean(gifts));
            }
            JSONArray packs = data.optJSONArray("giftpack");
            if (packs != null) {
                ArrayList<ShowGiftPack> list = new ArrayList<>();
                for (int i = 0; i < packs.length(); i++) {
                    JSONObject o = packs.getJSONObject(i);
                    ShowGiftPack pack = new ShowGiftPack();
                    pack.giftid = o.optInt("giftid");
                    pack.name = o.optString("name");
                    pack.pic_url = o.optString("pic_url");
                    pack.num = o.optInt("num");
                    list.add(pack);
                }
                map.put("giftpack", list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
