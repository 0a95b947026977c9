/*
 * Maps the PK ranking's JSON rows into beans with public fields. listFromJson is the only builder
 * here and reads each field with opt getters, so an absent key becomes 0, 0L or an empty string.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** One row of the PK ranking: the anchor, their room, level icon, PK points and whether they are live (1). */
public class PKListBean implements Serializable {

    public int uid;
    public int roomid;
    public String nickname;
    public String avatar;
    public String gradeIcon;
    /**
     * A long, so point totals beyond the int range still fit.
     */
    public long rankValue;
    public int liveStatus;

    public static ArrayList<PKListBean> listFromJson(JSONArray array) {
        ArrayList<PKListBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not objects are skipped. A null array ends the loop at once, which
            // gives an empty list.
            if (o == null) {
                continue;
            }
            PKListBean bean = new PKListBean();
            bean.uid = o.optInt("uid");
            bean.roomid = o.optInt("roomid");
            bean.nickname = o.optString("nickname");
            bean.avatar = o.optString("avatar");
            bean.gradeIcon = o.optString("gradeIcon");
            bean.rankValue = o.optLong("rankValue");
            bean.liveStatus = o.optInt("liveStatus");
            list.add(bean);
        }
        return list;
    }
}
