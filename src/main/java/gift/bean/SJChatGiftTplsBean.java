/*
 * Parses the "gifttpls" array of a JSON object into a list of template records whose count, id,
 * note and icon are public fields.
 */
package gift.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SJChatGiftTplsBean {

    public int count;
    public int gifttpl_id;
    public String note;
    public String icon;//图片地址
    public static ArrayList<SJChatGiftTplsBean> json2Bean(JSONObject jsonObject) {
        ArrayList<SJChatGiftTplsBean> list = new ArrayList<SJChatGiftTplsBean>();
        // A missing or empty "gifttpls" array gives an empty list; missing keys inside an element
        // become 0 or "".
        JSONArray giftTpls = jsonObject.optJSONArray("gifttpls");
        if (giftTpls != null && giftTpls.length() > 0) {
            for (int i = 0; i < giftTpls.length(); i++) {
                SJChatGiftTplsBean bean = new SJChatGiftTplsBean();

                JSONObject giftJson = giftTpls.optJSONObject(i);
                bean.count = giftJson.optInt("count");
                bean.gifttpl_id = giftJson.optInt("gifttpl_id");
                bean.note = giftJson.optString("note");
                bean.icon = giftJson.optString("icon");

                list.add(bean);
            }
        }

        return list;
    }
}
