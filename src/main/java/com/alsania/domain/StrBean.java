package com.alsania.domain;

/** An answer whose "data" is one string, e.g. the chat token of /v2/openfire/admin/token. */
public class StrBean {
    private String str;

    public String getStr() {
        return str;
    }
}
