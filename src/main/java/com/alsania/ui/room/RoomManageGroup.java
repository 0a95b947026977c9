/*
 * Holds one titled section of users for RoomManagerListAdapter, which renders the title as a
 * header row followed by one row per user.
 */
package com.alsania.ui.room;

import java.util.ArrayList;

public class RoomManageGroup {
    private String title;
    private ArrayList<RoomManagerBean> users;

    public String getTitle() {
        return title;
    }

    public ArrayList<RoomManagerBean> getUsers() {
        return users;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsers(ArrayList<RoomManagerBean> users) {
        this.users = users;
    }
}
