/*
 * Parses a reply carrying packetGames into a map with the connect flag, the status code and
 * message, and on success a list of RoomManageInfo plus a count. parseResponseToHashMap hands the
 * inherited mResponse to the static parseRoomManageResult. The list is stored under manage_rooms
 * and the count under manage_room_num, not under the array's own name.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSendRedPacketParser extends ResponseParser {

    public GetSendRedPacketParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseRoomManageResult(mResponse);
        }
        return null;
    }

    public static HashMap<Object, Object> parseRoomManageResult(String result) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (result.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jobject = new JSONObject(result);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            if (status == null) {
                return null;
            }
            int status_code = Integer.parseInt(status.optString("statuscode"));
            String msg = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, status_code);
            map.put(ApiEndpoints.messageKey, msg);
            if (status_code == 0) {
                JSONObject data = jobject.optJSONObject(DATA_KEY);
                // An absent data object becomes an empty one so that manage_room_num is still put,
                // as 0.
                if (data == null) {
                    data = new JSONObject();
                }
                JSONArray PacketGames = data.optJSONArray("packetGames");
                // manage_rooms is put only for a non-empty array; with none, callers find the key
                // absent.
                if (PacketGames != null && PacketGames.length() > 0) {
                    ArrayList<RoomManageInfo> l = new ArrayList<>();
                    RoomManageInfo minfo;
                    JSONObject mgj;
                    // Elements that are not objects, and beans that RoomManageInfo.jsonToBean
                    // returns as null, are skipped. The list can therefore be shorter than the
                    // array: three entries with one null bean give a two-item list.
                    for (int i = 0; i < PacketGames.length(); i++) {
                        mgj = PacketGames.optJSONObject(i);
                        if (mgj != null) {
                            minfo = RoomManageInfo.jsonToBean(mgj.toString());
                            if (minfo != null) {
                                l.add(minfo);
                            }
                        }
                    }
                    map.put("manage_rooms", l);
                }
                map.put("manage_room_num", data.optInt("manage_room_num"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
