package com.galvavik.themeservice.domain;

import java.util.List;
import java.util.Map;

/**
 * 消息模板定义: one entry of a message's "templates" array, or a gift banner part wrapped as
 * {"messageParts":[...]}. Read with Gson, so the names are those of the JSON.
 * <pre>
 * {"region":"PublicMessage",
 *  "messageParts":[{"type":"Text","value":"${nickname}: ","style":{"fontColor":"#FFD36B"}},
 *                  {"type":"Image","resource":{"res":"gifts","cons":{"giftid":"${giftid}"},"property":"url"},
 *                   "style":{"width":20,"height":20}}]}
 * </pre>
 */
public class MessageTemplateDef {
    private String region;
    private List<Map<String, Object>> messageParts;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<Map<String, Object>> getMessageParts() {
        return messageParts;
    }

    public void setMessageParts(List<Map<String, Object>> messageParts) {
        this.messageParts = messageParts;
    }
}
