/*
 * Turns a room profile JSON reply into a result map. The map carries a connect flag, the status
 * code and message, and on success a filled YJUserInfo plus extra entries. parseResponseToHashMap
 * hands the inherited mResponse text to the static parseFansConsumResult, which can also be called
 * directly with any reply string. Callers read back keys such as userInfo, medals, CLOTHES and
 * cylaRaInfo, so renaming one changes what they find.
 */
package com.alsania.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomProfileParser extends ResponseParser {

    public GetRoomProfileParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    /**
     * Overrides the base parser hook. A null response yields a null map instead of one with
     * connect set, so callers must check for null first.
     */
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansConsumResult(mResponse);
        }
        return null;
    }

    /**
     * Returns {connect=1} for the literal reply fail and null when the JSON has no status object.
     * Otherwise it returns a map with connect=0, the status code and the message, and adds data
     * fields only when the code is 0.
     */
    public static HashMap<Object, Object> parseFansConsumResult(String result) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // The plain reply fail is checked before JSON parsing because it is not a JSON object and
        // would otherwise raise a JSONException instead of setting connect to 1.
        if (result.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jobject = new JSONObject(result);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            // Returning null here drops the connect=0 entry already put, so to callers a reply
            // without status looks the same as no response at all.
            if (status == null) {
                return null;
            }
            // optInt accepts a number or a numeric string. A missing statuscode reads as 0 and
            // therefore takes the success path below.
            int status_code = status.optInt("statuscode");
            String msg = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, status_code);
            map.put(ApiEndpoints.messageKey, msg);
            if (status_code == 0) {
                JSONObject dataObj = jobject.optJSONObject(DATA_KEY);
                if (dataObj == null) {
                    return map;
                }
                // Every field is read with an opt method, so a missing number becomes 0, a missing
                // string becomes an empty string and a missing boolean becomes false; no absent
                // field aborts the parse.
                YJUserInfo userinfo = new YJUserInfo();
                userinfo.uid = dataObj.optInt("uid");
                userinfo.setShowid(dataObj.optInt("showid"));
                userinfo.setAvatar(dataObj.optString("avatar"));
                userinfo.setThumbAvatar(dataObj.optString("thumbAvatar"));
                userinfo.setNickname(dataObj.optString("nickname"));
                userinfo.setGender(dataObj.optInt("gender"));
                userinfo.setProvince(dataObj.optString("province"));
                userinfo.setIntro(dataObj.optString("intro"));
                userinfo.relation = dataObj.optInt("relation");
                userinfo.setLevelUrl(dataObj.optString("levelUrl"));
                userinfo.role = dataObj.optInt("role");
                userinfo.setFollowings(dataObj.optInt("followings"));
                userinfo.setFollowers(dataObj.optInt("followers"));
                userinfo.setWards(dataObj.optInt("wards"));
                userinfo.setManagers(dataObj.optInt("managers"));
                userinfo.setWealthValue(dataObj.optLong("wealthValue"));
                userinfo.setOldRankBeauty(dataObj.optLong("oldRankBeauty"));
                userinfo.setSpecialName(dataObj.optString("specialName"));
                userinfo.setPrettyNoUrl(dataObj.optString("prettyNoUrl"));
                userinfo.setBlocked(dataObj.optBoolean("blockUser"));
                userinfo.setKicked(dataObj.optBoolean("kickedOff"));
                userinfo.setSilent(dataObj.optBoolean("silent"));
                userinfo.setAvatarFrameIcon(dataObj.optString("avatarFrameIcon"));
                userinfo.setDecorationUrl(dataObj.optString("decorationUrl"));

                // Medals are stored in the map under medals rather than on the user object, and
                // only when the array exists; an empty array still yields an empty list.
                JSONArray medalArray = dataObj.optJSONArray("medals");
                if (medalArray != null) {
                    ArrayList<String> medals = new ArrayList<>();
                    for (int i = 0; i < medalArray.length(); i++) {
                        medals.add(medalArray.optString(i));
                    }
                    map.put("medals", medals);
                }

                userinfo.setAnonymousUser(dataObj.optBoolean("anonymousUser"));
                JSONArray tagNamesArray = dataObj.optJSONArray("tagNames");
                // Tag names are set only for a non-empty array, and Gson converts the array text
                // into a List<String>. For example, ["a","b"] gives a two-item list, while an
                // absent or empty array leaves setTagNames uncalled.
                if (null != tagNamesArray && tagNamesArray.length() > 0) {
                    Gson gson = new Gson();
                    List<String> tagNames = gson.fromJson(tagNamesArray.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    userinfo.setTagNames(tagNames);
                }
                JSONObject currentProp = dataObj.optJSONObject("currentProp");
                if (currentProp != null) {
                    // Only the CLOTHES entry of currentProp is kept, as a string; if currentProp
                    // exists but lacks it, the map gets an empty string.
                    String yjUserInfo = currentProp.optString("CLOTHES");
                    map.put("CLOTHES", yjUserInfo);
                }

                map.put("userInfo", userinfo);

                JSONObject cylaRaSeatObj = dataObj.optJSONObject("cylaRaSeat");
                // Without cylaRaSeat the seat values stay at uid 0, room 0 and seat -1. When the
                // object exists but lacks seatNum, optInt gives 0, so a missing seatNum there
                // looks the same as seat 0.
                int uid = 0, roomId = 0, seatNum = -1;
                if (cylaRaSeatObj != null) {
                    uid = cylaRaSeatObj.optInt("uid");
                    seatNum = cylaRaSeatObj.optInt("seatNum");
                    roomId = cylaRaSeatObj.optInt("roomId");
                }
                CylaRaSeat cylaRaSeat = new CylaRaSeat(uid, roomId, seatNum);
                // cylaRaInfo is put on every successful reply that has data, even when both role
                // and seat fell back to defaults.
                int cylaRaRole = dataObj.optInt("cylaRaRole");
                CylaRaInfo cylaRaInfo = new CylaRaInfo(cylaRaRole, cylaRaSeat);
                map.put("cylaRaInfo", cylaRaInfo);
            }
        } catch (JSONException e) {
            // A JSONException still returns the map built so far, so callers may see connect and
            // status entries without any data entries.
            e.printStackTrace();
        }
        return map;
    }
}
