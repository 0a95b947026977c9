/*
 * Holds one day of watch history; the static helper turns the rooms array into the list that
 * setRooms takes.
 */
package com.alsania.domain;

import com.alsania.show.bean.RecommendAnchorInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** One day of the watch history: the date and the rooms watched that day. */
public class HistoryRecordBean {

    private String date;
    private ArrayList<RecommendAnchorInfo> rooms;

    /**
     * Sets nothing on an instance: it only delegates to RecommendAnchorInfo.jsonToBean, and the
     * caller passes the result to setRooms.
     */
    public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray rooms) {
        return RecommendAnchorInfo.jsonToBean(rooms);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<RecommendAnchorInfo> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<RecommendAnchorInfo> rooms) {
        this.rooms = rooms;
    }
}
