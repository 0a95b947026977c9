/*
 * Parses a JSON object into a free flag, a money amount and the games in its socialGameList array,
 * each held as a SudGameBean. jsonToBean reads the two top-level fields first. It then builds each
 * game bean field by field, the same way SudGameBean.jsonToList does. It attaches the collected
 * list only after the whole parse has finished.
 */
package com.alsania.cylara.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SudGameListBean {
    private boolean free;
    private int money;
    /**
     * Null until setList is called; jsonToBean always sets it, to an empty list when the array has
     * no elements.
     */
    private ArrayList<SudGameBean> list;

    /**
     * A missing free key reads as false and a missing money key as 0. Invalid JSON is rethrown
     * unchecked, so no partly filled bean is returned.
     */
    public static SudGameListBean jsonToBean(String json) {
        SudGameListBean gameListBean = new SudGameListBean();
        ArrayList<SudGameBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            gameListBean.setFree(object.optBoolean("free"));
            gameListBean.setMoney(object.optInt("money"));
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
        gameListBean.setList(list);
        return gameListBean;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public ArrayList<SudGameBean> getList() {
        return list;
    }

    public void setList(ArrayList<SudGameBean> list) {
        this.list = list;
    }
}
