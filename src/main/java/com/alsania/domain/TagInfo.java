package com.alsania.domain;

import java.io.Serializable;

/** A tag that can be picked: its name and whether it is picked. */
public class TagInfo implements Serializable {
    public String name;
    public boolean isSelected;
}
