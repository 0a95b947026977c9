package com.alsania.domain;

import app.net.ResponseParser;

/** Parses the answer to a follow/unfollow: status code and message. */
public class GetFansParser extends ResponseParser {

    public GetFansParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }
}
