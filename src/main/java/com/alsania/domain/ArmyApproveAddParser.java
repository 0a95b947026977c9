package com.alsania.domain;

import com.alsania.net.JsonParser;

import app.net.ResponseParser;

import java.util.HashMap;

/**
 * 描述：审核用户申请
 */
public class ArmyApproveAddParser extends ResponseParser {
    public ArmyApproveAddParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null response yields null rather than an empty map; JsonParser does the parsing.
        if (mResponse != null) {
            return JsonParser.parse(mResponse);
        }
        return null;
    }
}
