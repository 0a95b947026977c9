/*
 * Parses a store reply into a map with the connect flag, the status code and message. On success
 * it adds the money and current_pid values and up to four lists: vips, props, wardPropsBean and
 * vehiclePropsBean. parseResponseToHashMap passes the inherited mResponse to the static
 * parseEmoji. VIP and vehicle entries are built by their bean classes' jsonToBean from each
 * element's JSON text, while prop and ward entries are filled field by field here. The static
 * jsonToBean builds a separate EmojiInfo list from an emoji array, and parseEmoji does not call
 * it.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;

import app.emoji.model.bean.EmojiInfo;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStorePropParser extends ResponseParser {

    public GetStorePropParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    // 魔法表情
    public static ArrayList<EmojiInfo> jsonToBean(JSONObject dataJson) {
        // Returns an empty list, never null, when the emoji array is missing or empty. Otherwise
        // it returns one EmojiInfo per element, in order, with code and url taken as strings that
        // default to empty.
        ArrayList<EmojiInfo> dataList = new ArrayList<EmojiInfo>();
        JSONArray array = dataJson.optJSONArray("emoji");
        if (array != null && array.length() > 0) {
            JSONObject jo;
            EmojiInfo bean;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                bean = new EmojiInfo();
                jo = array.optJSONObject(i);
                bean.setCode(jo.optString("code"));
                bean.setUrl(jo.optString("url"));
                dataList.add(bean);
            }
        }
        return dataList;
    }

    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (result.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jobject = new JSONObject(result);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            if (status == null) {
                return null;
            }
            int status_code = Integer.parseInt(status.optString("statuscode"));
            String msg = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, status_code);
            map.put(ApiEndpoints.messageKey, msg);
            if (status_code == 0) {
                JSONObject data = jobject.optJSONObject(DATA_KEY);
                if (data == null) {
                    return map;
                }
                // money and current_pid are put on every successful reply that has data,
                // defaulting to 0.
                map.put("money", data.optInt("money"));
                map.put("current_pid", data.optInt("current_pid"));
                JSONArray vips = data.optJSONArray("vips");
                // Each list key is put only for a non-empty array, so callers must treat a missing
                // key as no items.
                if (vips != null && vips.length() > 0) {
                    List<VIPDetial> vipslist = new ArrayList<>();
                    int len = vips.length();
                    JSONObject vj;
                    VIPDetial vipBean;
                    for (int i = 0; i < len; i++) {
                        vj = vips.optJSONObject(i);
                        // VIP elements go through VIPDetial.jsonToBean as text. Beans it returns
                        // as null are skipped, so the list may be shorter than the array.
                        vipBean = VIPDetial.jsonToBean(vj.toString());
                        if (vipBean != null) {
                            vipslist.add(vipBean);
                        }
                    }
                    map.put("vips", vipslist);
                }
                JSONArray props = data.optJSONArray("props");
                if (props != null && props.length() > 0) {
                    // Props are copied field by field; missing numeric fields such as spend or
                    // duration become 0, and missing strings become empty.
                    List<PropInfo> propList = new ArrayList<>();
                    for (int i = 0; i < props.length(); i++) {
                        JSONObject o = props.optJSONObject(i);
                        PropInfo prop = new PropInfo();
                        prop.setAdmin_pid(o.optInt("admin_pid"));
                        prop.setCategory(o.optInt("category"));
                        prop.setName(o.optString("name"));
                        prop.setDescr(o.optString("descr"));
                        prop.setImage(o.optString("image"));
                        prop.setPreview_image(o.optString("preview_image"));
                        prop.setSpend(o.optInt("spend"));
                        prop.setRenew_price(o.optInt("renew_price"));
                        prop.setDuration(o.optInt("duration"));
                        prop.setVip_level(o.optInt("vip_level"));
                        prop.setOwn_num(o.optInt("own_num"));
                        prop.setRecent_num(o.optInt("recent_num"));
                        propList.add(prop);
                    }
                    map.put("props", propList);
                }
                JSONArray wards = data.optJSONArray("wards");
                // Ward items are stored under wardPropsBean. Unlike props, their duration is kept
                // as a string, and descr goes to setDesc.
                if (wards != null && wards.length() > 0) {
                    JSONObject o;
                    StorePropBean bean;
                    ArrayList<StorePropBean> l = new ArrayList<>();
                    for (int i = 0; i < wards.length(); i++) {
                        o = wards.optJSONObject(i);
                        bean = new StorePropBean();
                        bean.setAdmin_pid(o.optInt("admin_pid"));
                        bean.setPrice(o.optInt("price"));
                        bean.setName(o.optString("name"));
                        bean.setPic_url(o.optString("pic_url"));
                        bean.setDuration(o.optString("duration"));
                        bean.setDesc(o.optString("descr"));
                        bean.setRemain(o.optInt("remain"));
                        bean.setRenew_pid(o.optInt("renew_pid"));
                        bean.setRenew_price(o.optInt("renew_price"));
                        bean.setSmall_url(o.optString("small_url"));
                        bean.setUnit(o.optString("unit"));
                        l.add(bean);
                    }
                    map.put("wardPropsBean", l);
                }
                JSONArray vehicles = data.optJSONArray("vehicles");
                if (vehicles != null && vehicles.length() > 0) {
                    List<StoreVehicleBean> vl = new ArrayList<>();
                    JSONObject vj;
                    StoreVehicleBean propsBean;
                    int len = vehicles.length();
                    for (int i = 0; i < len; i++) {
                        vj = vehicles.optJSONObject(i);
                        // Vehicles follow the VIP pattern: each element's text is parsed by
                        // StoreVehicleBean.jsonToBean, null results are dropped, and the list is
                        // stored under vehiclePropsBean.
                        propsBean = StoreVehicleBean.jsonToBean(vj.toString());
                        if (propsBean != null) {
                            vl.add(propsBean);
                        }
                    }
                    map.put("vehiclePropsBean", vl);
                }
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON raises a JSONException at construction and returns
            // the map with only connect=0.
            e.printStackTrace();
        }
        return map;
    }

}
