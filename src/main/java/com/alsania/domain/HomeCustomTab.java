/*
 * Serializable menu item of a sliding tab, holding two image urls and its position index.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * 滑动tab的菜单项
 */
public class HomeCustomTab implements Serializable {
    public String selectedUrl;
    public String url;
    public int index;

}
