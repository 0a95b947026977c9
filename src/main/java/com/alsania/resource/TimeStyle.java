package com.alsania.resource;

/**
 * An entry of the resource list "styles": a named text style for one theme. Its fields become the
 * style map of the chat time fragment (ResourceManager.objectToMap).
 */
public class TimeStyle {
    private String name;
    private String theme;
    private String fontColor;
    private String fontSize;

    public String getName() {
        return name;
    }

    public String getTheme() {
        return theme;
    }
}
