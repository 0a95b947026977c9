package com.alsania.resource;

/**
 * One entry of the server's "styles" resource list: a named text style of a theme. Its fields are
 * the style keys a text fragment reads (fontColor, fontSize).
 */
public class TimeStyle {
    private String name;
    private String theme;
    private String fontColor;
    private int fontSize;

    public String getName() { return name; }
    public String getTheme() { return theme; }
}
