/*
 * Parses the task list reply into a map holding a connect flag, a status code and a message. On
 * status 0 it adds one list with the daily tasks followed by the permanent tasks, plus the
 * isHaveTask flag. parseAllTaskList is static, and the instance method only guards against a null
 * response.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TaskAwardBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAllTaskParser extends ResponseParser {
    public FindAllTaskParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseAllTaskList(mResponse);
        }
        return null;
    }
    public static HashMap<Object, Object> parseAllTaskList(String response) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        // The response must not be null. The literal fail sets connect to 1 and nothing more.
        if (response.equals("fail")) {// 网络连接失败
            hashMap.put("connect", 1);

        } else {// 网络连接成功
            hashMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject objStatus = jsonObject.optJSONObject(STATUS_KEY);
                // A missing status object returns null instead of the map already started.
                if (objStatus == null) return null;
                // A non-numeric statuscode throws NumberFormatException, which the JSONException
                // catch does not handle.
                int mStatusCode = Integer.parseInt(objStatus.optString("statuscode"));
                String message = objStatus.optString("message");
                hashMap.put(ApiEndpoints.statusCodeKey, mStatusCode);
                hashMap.put(ApiEndpoints.messageKey, message);
                if(mStatusCode == 0) {
                    JSONObject dataObj = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObj != null) {
                        // Order is daily first, then permanent. For example, 3 daily and 2
                        // permanent tasks give daily tasks at indices 0–2 and permanent tasks at
                        // 3–4.
                        List<TaskAwardBean> activitys = new ArrayList<TaskAwardBean>();
                        activitys.addAll(TaskAwardBean.json2Bean(dataObj,"dailyTask"));
                        activitys.addAll(TaskAwardBean.json2Bean(dataObj,"permanentTask"));
                        hashMap.put("taskaward_list", activitys);
                        // This stores the key's own value, false when isHaveTask is missing or JSON
                        // null.
                        hashMap.put("isHaveTask",dataObj.optBoolean("isHaveTask"));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the map returns with connect 0 and possibly
                // no status.
                e.printStackTrace();
            }
        }
        return hashMap;
    }
}
