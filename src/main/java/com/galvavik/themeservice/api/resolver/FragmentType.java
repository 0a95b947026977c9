package com.galvavik.themeservice.api.resolver;

/**
 * 片段类型: Text and Url are drawn as text (Url also links to the fragment's url), Image as a
 * picture, Animation names an effect and Param carries its parameters as JSON text.
 */
public enum FragmentType {
    Text, Image, Url, Animation, Param;

    /** The type of that name, or null for an unknown or missing name. */
    public static FragmentType of(String name) {
        for (FragmentType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
