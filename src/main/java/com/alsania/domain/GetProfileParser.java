/*
 * Builds a UserPageInfo from a successful profile reply. Gson first maps the whole data object
 * onto UserBaseInfo, which is copied in, and then each profile detail is set from its own key. A
 * non-zero status or missing data returns the base map unchanged, and a parse failure is printed
 * and leaves "user" out.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.google.gson.Gson;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses a profile page (serv_getprofile.php): status code and message; on success "user" as the
 * UserPageInfo of the data (base info plus the profile details) and its "vip_status".
 */
public class GetProfileParser extends ResponseParser {

    public GetProfileParser() {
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
            UserPageInfo user = new UserPageInfo();
            // Base info and profile details are read from the same data object, so both sets of
            // keys sit at one JSON level.
            user.updateByUserBaseInfo(new Gson().fromJson(data.toString(), UserBaseInfo.class));
            user.setIsGender(data.optInt("is_gender"));
            // The welcome text is taken from the "address" key.
            user.setWelcome(data.optString("address"));
            user.setBirthday(data.optString("birthday"));
            // Absent numeric keys give 0 and absent text keys give an empty string, so a reply
            // without "age" shows age 0.
            user.setAge(data.optInt("age"));
            user.setLocation(data.optString("location"));
            user.setLocation_full_str(data.optString("location_full_str"));
            user.setAffectivestatus(data.optString("affectivestatus"));
            user.setHeight(data.optInt("height"));
            user.setWeight(data.optInt("weight"));
            user.setBloodtype(data.optString("bloodtype"));
            user.setSalary(data.optString("salary"));
            user.setMeasurements(data.optString("measurements"));
            user.setInterest(data.optString("interest"));
            user.setOccupation(data.optString("occupation"));
            user.setCompany(data.optString("company"));
            // The school comes from the "graduateschool" key.
            user.setSchool(data.optString("graduateschool"));
            user.setApprove(data.optInt("approve"));
            map.put("user", user);
            // vip_status is kept beside "user" in the map rather than on UserPageInfo.
            map.put("vip_status", data.optInt("vip_status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
