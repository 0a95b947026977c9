package com.alsania.utils;

/** Shared values of the show screens: gender codes and labels, and the device's last known position (0/0: none). */
public class ShowConstants {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final String MALE_LABEL = "男";
    public static final String FEMALE_LABEL = "女";

    /** The code of the profile card's "more photos" prompt in the constants resource ("user.prompt.<code>"). */
    public static final int CARD_PHOTO_PROMPT = 1;

    public static double latitude;
    public static double longitude;
}
