/*
 * Turns a successful login reply into two results. It copies every data member as-is into the
 * result map. It also builds a LoginResultInfo from the chat module's parsed login plus the
 * app-only tab, popup and room fields, then saves it through AppPreferences. The base class parse
 * runs first and supplies status and message; nothing more happens unless that status is 0. Any
 * failure after that is printed, and the map is returned with whatever was put into it so far.
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;

import app.net.ResponseParser;
import chat.entity.SjChatLoginResultInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Parses a login answer (password, token, visitor and phone login): status and message; on success the
 * data's members (downroom, isnewreg, accesstoken…) and the signed-in user stored as the app's
 * LoginResultInfo, which the login screens read back from AppPreferences.
 */
public class GetLoginParser extends ResponseParser {

    /**
     * Held only so the finished login info can be handed to AppPreferences.saveLoginInfo.
     */
    private final Context context;

    public GetLoginParser(Context context) {
        super(HTTP_PARSER_HASH_MAP_TYPE);
        this.context = context;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        // Only status 0 goes on to read the data; any other code returns the base class's status
        // and message unchanged.
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            if (data == null) {
                return map;
            }
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // JSON null becomes Java null rather than JSONObject.NULL, so callers can test
                // with == null; nested objects and arrays stay as org.json values.
                map.put(key, data.isNull(key) ? null : data.get(key));
            }
            LoginResultInfo info = new LoginResultInfo();
            SjChatLoginResultInfo base = SjChatLoginResultInfo.jsonToLoginInfo(data.toString());
            // jsonToLoginInfo yields the base type, so each field declared on
            // SjChatLoginResultInfo is copied by reflection onto the subclass instance. Statics
            // are skipped because they belong to the class, and a static final field would refuse
            // the set.
            for (Field field : SjChatLoginResultInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(info, field.get(base));
                }
            }
            // optInt gives 0 for an absent or non-numeric key, so a reply without "homepage_index"
            // stores 0.
            info.homepage_index = data.optInt("homepage_index");
            info.liveshow_index = data.optInt("liveshow_index");
            info.discover_index = data.optInt("discover_index");
            info.messagebox_index = data.optInt("messagebox_index");
            info.pop_senconds = data.optInt("pop_senconds");
            info.pop_times = data.optInt("pop_times");
            info.setRoomId(data.optInt("roomid"));
            // Saved only after every field is set, so an exception above leaves any earlier stored
            // login info in place.
            AppPreferences.saveLoginInfo(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
