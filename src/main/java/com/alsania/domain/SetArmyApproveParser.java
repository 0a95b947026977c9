/*
 * Like SetArmyAnnouncementParser, it returns JsonParser.parse of mResponse in hash-map mode, or
 * null when no response is held.
 */
package com.alsania.domain;

import com.alsania.net.JsonParser;

import app.net.ResponseParser;

import java.util.HashMap;

public class SetArmyApproveParser extends ResponseParser {

    public SetArmyApproveParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return JsonParser.parse(mResponse);
        }
        return null;
    }

}
