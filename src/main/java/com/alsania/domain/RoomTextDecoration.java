/*
 * Pairs a tag string with a list of TextDecorationDefs; both are plain fields with no checks, and
 * the list is stored and returned as the same reference.
 */
package com.alsania.domain;

import java.util.List;

public class RoomTextDecoration {
    private String tag; //表明是在哪里使用的textDecoration。
    private List<TextDecorationDefs> textDecorationDefs;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<TextDecorationDefs> getTextDecorationDefs() {
        return textDecorationDefs;
    }

    public void setTextDecorationDefs(List<TextDecorationDefs> textDecorationDefs) {
        this.textDecorationDefs = textDecorationDefs;
    }
}
