/*
 * Parses the reply to creating an army through JsonParser and, when armyGroupId is numeric, wraps
 * it in an ArmyCreateBean.
 */
package com.alsania.domain;

import com.alsania.net.JsonParser;
import com.alsania.show.bean.ArmyCreateBean;

import app.net.ResponseParser;

import java.util.HashMap;

public class CreateArmyParser extends ResponseParser {
    public CreateArmyParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            HashMap<Object, Object> map = JsonParser.parse(mResponse);
            // the new army's id, as ArmyCreateActivity reads it under "armycreate"
            if (map != null && map.get("armyGroupId") instanceof Number) {
                ArmyCreateBean bean = new ArmyCreateBean();
                // intValue drops any fraction, e.g. 12.7 becomes 12.
                bean.setArmyGroupId(((Number) map.get("armyGroupId")).intValue());
                map.put("armycreate", bean);
            }
            // The map is returned even when armyGroupId is missing or not numeric, so the bean may
            // be absent.
            return map;
        }
        return null;
    }
}
