package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A ranking entry with the rows grouped under it (e.g. a user's top contributors); the group may be empty. */
public class RankListInfos implements Serializable {

    private RankListInfo info;
    private List<RankListInfo> subList;

    /** Entries of the array under "items": each row's own fields, its group under "subList". */
    public static ArrayList<RankListInfos> listFromJson(JSONArray items) {
        ArrayList<RankListInfos> list = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o == null) {
                continue;
            }
            RankListInfos infos = new RankListInfos();
            infos.info = RankListInfo.fromJson(o);
            JSONArray sub = o.optJSONArray("subList");
            if (sub != null) {
                infos.subList = new ArrayList<>();
                for (int j = 0; j < sub.length(); j++) {
                    JSONObject s = sub.optJSONObject(j);
                    if (s != null) {
                        infos.subList.add(RankListInfo.fromJson(s));
                    }
                }
            }
            list.add(infos);
        }
        return list;
    }

    public RankListInfo getInfo() {
        return info;
    }

    public List<RankListInfo> getSubList() {
        return subList;
    }
}
