package com.alsania.domain;

import org.json.JSONArray;

import java.util.ArrayList;

import chat.entity.SJChatUserInfo;

/** A user's base info as /v2/users/baseInfo lists it under "entities". */
public class MessageBaseInfo extends SJChatUserInfo {

    public static ArrayList<MessageBaseInfo> arrayToBean(JSONArray array) {
        return GsonListParser.rows(array, MessageBaseInfo.class);
    }
}
