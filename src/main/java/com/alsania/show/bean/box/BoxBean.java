package com.alsania.show.bean.box;

import java.io.Serializable;

/**
 * One look of a box item (BoxItemBean.appearances): the state it is shown in, its label, and its
 * icon as a URL or, once downloaded, a local file path.
 */
public class BoxBean implements Serializable {
    public int state;
    public String text;
    public String icon;
    public String iconPath;

    private static final long serialVersionUID = 1L;
}
