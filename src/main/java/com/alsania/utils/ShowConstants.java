package com.alsania.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Shared values of the show screens: gender codes and labels, and the device's position (0/0: none). */
public class ShowConstants {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final String MALE_LABEL = "男";
    public static final String FEMALE_LABEL = "女";
    /** Prompt code (resource constant "user.prompt.<code>") of the card photo wall's hint to a friend's photos. */
    public static final int CARD_PHOTO_PROMPT = 118;

    /** The device's last known position, as locate read it from the host. */
    public static double latitude;
    public static double longitude;

    /** Reads the device's last known position from the host's LocationManager; 0/0 when it knows none or may not tell. */
    public static void locate(Context context) {
        latitude = longitude = 0;
        LocationManager host = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : host.getProviders(true)) {
                Location position = host.getLastKnownLocation(provider);
                if (position != null) {
                    latitude = position.getLatitude();
                    longitude = position.getLongitude();
                    return;
                }
            }
        } catch (SecurityException notAllowed) {
            // no location permission: no position
        }
    }
}
