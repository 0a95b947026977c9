package com.alsania.domain;

/** A province of the location picker: its sort id and name. */
public class ProvinceInfo {
    private int proSort;
    private String proName;

    public ProvinceInfo(int proSort, String proName) {
        this.proSort = proSort;
        this.proName = proName;
    }

    public int getProSort() { return proSort; }
    public String getProName() { return proName; }
}
