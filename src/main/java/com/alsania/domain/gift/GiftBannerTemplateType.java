package com.alsania.domain.gift;

/** The parts of a gift banner template (its top-level keys); unknown for any other key. */
public enum GiftBannerTemplateType {
    background, icon, text_up, text_down, unknown;

    public static GiftBannerTemplateType of(String key) {
        for (GiftBannerTemplateType type : values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        return unknown;
    }
}
