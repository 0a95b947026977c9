/*
 * Holds one game entry (id, name, icon and a status code) and builds a list of them from a JSON
 * object's socialGameList array. jsonToList parses the text, walks the array by index, and copies
 * each element's four fields into a new bean through its setters, so the list's order matches the
 * array's order.
 */
package com.alsania.cylara.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SudGameBean {
    private long gameId;
    private String name;
    private String icon;
    /**
     * Raw integer copied from the gmStatus key; nothing in this class interprets its meaning.
     */
    private int gmStatus;

    /**
     * Invalid JSON comes back as an unchecked RuntimeException wrapping the JSONException, so
     * callers need no checked handling. Absent numeric keys read as 0 through the opt getters.
     */
    public static ArrayList<SudGameBean> jsonToList(String json) {
        ArrayList<SudGameBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("socialGameList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject gameObj = array.optJSONObject(i);
                SudGameBean bean = new SudGameBean();
                bean.setGameId(gameObj.optLong("gameId"));
                bean.setName(gameObj.optString("name"));
                bean.setIcon(gameObj.optString("icon"));
                bean.setGmStatus(gameObj.optInt("gmStatus"));
                list.add(bean);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return list;
    }


    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGmStatus() {
        return gmStatus;
    }

    public void setGmStatus(int gmStatus) {
        this.gmStatus = gmStatus;
    }
}
