package com.alsania.domain;

/** A city of the location picker: its sort id and name. */
public class CityInfo {
    private int citySort;
    private String cityName;

    public CityInfo(int citySort, String cityName) {
        this.citySort = citySort;
        this.cityName = cityName;
    }

    public int getCitySort() { return citySort; }
    public String getCityName() { return cityName; }
}
