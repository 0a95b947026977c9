/*
 * Event raised from news content, where Type tells the receiver what to do and the payload sits in
 * url, obj or args, depending on which constructor built it. Fields that a constructor does not
 * set stay null, so a receiver must read the field that matches the type. Only args can be
 * replaced afterwards.
 */
package com.alsania.event;

public class NewsClickEvent {
    private Type type;
    private String url;
    private Object obj;
    private Object[] args;

    public NewsClickEvent(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public NewsClickEvent(Type type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public NewsClickEvent(Type type, String url, Object obj) {
        this.type = type;
        this.url = url;
        this.obj = obj;
    }

    public NewsClickEvent(Type type) {
        this.type = type;
    }

    /**
     * Overload resolution prefers the fixed-arity constructors, so calls of the form (type),
     * (type, url), (type, obj) and (type, url, obj) never reach this one. Other calls, such as
     * three arguments without a leading String, fill only args.
     */
    public NewsClickEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Object getObj() {
        return obj;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public enum Type {
        PULL_UP_POSTER,
        PULL_UP_GIFT,
        PULL_UP_GIFT_BY_GIFT_ID,
        PULL_UP_GIFT_NORMAL,
        REFRESH_CONTRIBUTION,
        REFRESH_CONTRIBUTION_DATA,
        PULL_UP_GIFT_KNAPSACK,
        PULL_UP_GAME,
        PULL_UP_GIFT_BY_TAB_ID,
        MUTE,
        PARSE_URL,
        PARSE_HOMELAND_URL,
        PULL_UP_GIFT_BY_TAB_GIFT_ID_USER,
        CHECK_ROOM_STATE,
    }
}
