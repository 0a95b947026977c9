package com.alsania.domain;

import app.net.ResponseParser;

/**
 * For requests whose answer matters only by its status: the map holds the status code and message.
 */
public class GetBaseParser extends ResponseParser {
    public GetBaseParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }
}
