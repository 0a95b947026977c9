package com.alsania.domain;

/** A district of the location picker: its id and name. */
public class ZoneInfo {
    private int zoneID;
    private String zoneName;

    public ZoneInfo(int zoneID, String zoneName) {
        this.zoneID = zoneID;
        this.zoneName = zoneName;
    }

    public int getZoneID() { return zoneID; }
    public String getZoneName() { return zoneName; }
}
