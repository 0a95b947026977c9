package com.alsania.domain;

import java.io.Serializable;

/** A phone-number area: its calling code (86 for China), its name, and the index letter of the name. */
public class CountryAreaInfo implements Serializable {
    private int area;
    private String areaName;
    private String sortLetters;

    public CountryAreaInfo(int area, String areaName) {
        this.area = area;
        this.areaName = areaName;
    }

    public int getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
