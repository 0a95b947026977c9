/*
 * Wraps the voice-link HTTP endpoints behind one lazily created instance. Each public method
 * builds a parameter map, sends a GET or POST through ApiClient, and in the response observer
 * fills a new HashMap with the request code under STATUSCODE and the message under MESSAGE. Where
 * the endpoint returns a payload, it also adds parsed keys such as "list", "audioChatPriceList",
 * "videoChatPriceList", "coinNum", "couponNum", "id" and "waitSeconds". The map is then handed to
 * the caller's ICallBack. The methods share no mutable state, so they can be called in any order.
 */
package com.alsania.voicelink.model;

import android.text.TextUtils;

import com.alsania.voicelink.bean.ApplyVoiceLinkBean;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceLinkModel {

    /**
     * Key for the request code in every callback map; getVoiceLinkTimeAndPrice treats 0 as
     * success.
     */
    public static final String STATUSCODE = "statusCode";
    public static final String MESSAGE = "message";

    /**
     * Holder idiom: VoiceLinkInner is initialized on the first call here, and class initialization
     * runs once, so every caller gets the same instance.
     */
    public static VoiceLinkModel getInstance() {
        return VoiceLinkInner.model;
    }

    private static class VoiceLinkInner {
        private static final VoiceLinkModel model = new VoiceLinkModel();
    }

    /**
     * Private so that getInstance is the only way to obtain the model.
     */
    private VoiceLinkModel() {
    }

    /**
     * 语音连麦麦位操作
     *
     * @param id       连麦ID
     * @param action   操作类型
     * @param callBack 回调
     */
    public void putVoiceLinkMic(int id, int action, final ICallBack callBack) {

        // Sends the same request as acceptOrRefuseVoiceLink, with id and action posted to the same
        // accept endpoint; only the argument order differs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("id", id);

        ApiClient.post("/v2/ygames/chat/accept", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        // A fresh map per response. Status and message are reported whatever the
                        // outcome.
                        HashMap<Object, Object> callBackMap = new HashMap<>();
                        callBackMap.put(STATUSCODE, requestCode);
                        callBackMap.put(MESSAGE, msg);
                        // A null callback is allowed; the request is still sent and its result is
                        // dropped.
                        if (callBack != null) {
                            callBack.callback(callBackMap);
                        }
                    }
                });
    }

    /**
     * 接受/拒绝语音连麦请求
     *
     * @param accept   接受状态（拒绝/接受）
     * @param id       连麦ID
     * @param callBack 回调
     */
    public void acceptOrRefuseVoiceLink(int accept, int id, final ICallBack callBack) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("action", accept);

        ApiClient.post("/v2/ygames/chat/accept", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        HashMap<Object, Object> callBackMap = new HashMap<>();
                        callBackMap.put(STATUSCODE, requestCode);
                        callBackMap.put(MESSAGE, msg);
                        if (callBack != null) {
                            callBack.callback(callBackMap);
                        }
                    }
                });
    }

    /**
     * 查看语连申请列表
     *
     * @param callBack 回调
     */
    public void getApplyList(final ICallBack callBack) {
        // The list endpoint takes no parameters, but the client still needs a map.
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/ygames/chat/list", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        HashMap<Object, Object> callBackMap = new HashMap<>();
                        callBackMap.put(STATUSCODE, requestCode);
                        callBackMap.put(MESSAGE, msg);
                        // Parsing is attempted whatever the request code; a cheap substring test
                        // skips JSON parsing when "entities" cannot be present.
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data) && data.contains("entities")) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (!jsonObject.isNull("entities")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("entities");
                                    if (jsonArray != null) {
                                        // "list" is only put when the array has entries, so an
                                        // empty or missing result gives a map with just statusCode
                                        // and message; callers must handle an absent key.
                                        if (jsonArray.length() > 0) {
                                            List<ApplyVoiceLinkBean> list = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                ApplyVoiceLinkBean bean = ApplyVoiceLinkBean.JsonToBean(jsonArray.optJSONObject(i));
                                                list.add(bean);
                                            }
                                            callBackMap.put("list", list);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callBack != null) {
                            callBack.callback(callBackMap);
                        }
                    }
                });
    }

    /**
     * 查询语音连麦套餐价格
     *
     * @param callBack 回调
     */
    public void getVoiceLinkTimeAndPrice(final ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/ygames/chat/price", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        HashMap<Object, Object> callBackMap = new HashMap<>();
                        callBackMap.put(STATUSCODE, requestCode);
                        callBackMap.put(MESSAGE, msg);
                        // Price data is only parsed on request code 0; otherwise the callback gets
                        // status and message only.
                        if (requestCode == 0) {
                            String data = response.getData();
                            if (!TextUtils.isEmpty(data) && data.contains("audioChatPriceList")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // The server sends one list and it is split by "type". For
                                    // entries with types 0, 1 and 0, audio gets two and video gets
                                    // one. An entry with no type reads as 0 through optInt and
                                    // counts as audio. Other types are dropped.
                                    JSONArray audioArray = new JSONArray();
                                    JSONArray videoArray = new JSONArray();
                                    JSONArray jsonArray = jsonObject.optJSONArray("audioChatPriceList");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // getJSONObject throws on an entry that is not an
                                            // object; that aborts the whole parse, so coinNum and
                                            // couponNum are then not set either.
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            if (object != null){
                                                int type = object.optInt("type");
                                                //0 语音  1 视频
                                                if (type == 0) {
                                                    audioArray.put(object);
                                                } else if (type == 1) {
                                                    videoArray.put(object);
                                                }
                                            }
                                        }
                                    }
                                    // Each list key is only present when it has at least one
                                    // entry.
                                    if (audioArray.length() > 0) {
                                        callBackMap.put("audioChatPriceList", audioArray);
                                    }
                                    if (videoArray.length() > 0){
                                        callBackMap.put("videoChatPriceList", videoArray);
                                    }
                                    // optLong yields 0 when the field is missing, so both balances
                                    // are always present after a successful parse.
                                    callBackMap.put("coinNum", jsonObject.optLong("coinNum"));
                                    callBackMap.put("couponNum", jsonObject.optLong("couponNum"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.callback(callBackMap);
                        }
                    }
                });
    }

    /**
     * 发起语音连麦
     *
     * @param roomId   房间号
     * @param userId   用户UID
     * @param callBack 回调
     */
    public void createVoiceLink(int roomId, int userId, final ICallBack callBack) {

        // This endpoint expects lowercase "roomid" and "uid" keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("uid", userId);

        ApiClient.post("/v2/ygames/chat/create", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        HashMap<Object, Object> callBackMap = new HashMap<>();
                        callBackMap.put(STATUSCODE, requestCode);
                        callBackMap.put(MESSAGE, msg);
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data) && data.contains("entities")) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (!jsonObject.isNull("entities")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("entities");
                                    if (jsonArray != null) {
                                        if (jsonArray.length() > 0) {
                                            // Only the first entity is read. optInt gives 0 for a
                                            // missing id or waitSeconds.
                                            JSONObject object = jsonArray.optJSONObject(0);
                                            callBackMap.put("id", object.optInt("id"));
                                            callBackMap.put("waitSeconds", object.optInt("waitSeconds"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callBack != null) {
                            callBack.callback(callBackMap);
                        }
                    }
                });
    }

    /**
     * Receives the result map built by each request; keys are the string constants and literals
     * used above.
     */
    public interface ICallBack {
        void callback(HashMap<Object, Object> map);
    }
}
