package com.alsania.domain;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;

import chat.entity.SJChatUserInfo;

/** A user's base info as /v2/users/baseInfo lists it under "entities". */
public class MessageBaseInfo extends SJChatUserInfo {

    public static ArrayList<MessageBaseInfo> arrayToBean(JSONArray array) {
        ArrayList<MessageBaseInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new Gson().fromJson(array.optJSONObject(i).toString(), MessageBaseInfo.class));
        }
        return list;
    }
}
