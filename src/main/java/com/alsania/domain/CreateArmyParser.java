package com.alsania.domain;

import com.alsania.net.JsonParser;

import app.net.ResponseParser;

import java.util.HashMap;

public class CreateArmyParser extends ResponseParser {
    public CreateArmyParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null response gives null; JsonParser does the parsing.
        if (mResponse != null) {
            return JsonParser.parse(mResponse);
        }
        return null;
    }
}
