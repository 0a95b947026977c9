package com.galvavik.themeservice.domain;

/**
 * 消息模板的展示区域: where the room shows a resolved message (chat list, flying screen, gift
 * animation…). A template names its region by one of these names.
 */
public enum RegionType {
    Animation, ArAnimation, PublicMessage, PrivateMessage, FlyingMessage, FlyingSuperMessage, FlipIn;

    /** The region of that name, or null for an unknown or missing name. */
    public static RegionType of(String name) {
        for (RegionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
