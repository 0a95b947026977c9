package com.alsania.utils;

/** Shared values of the show screens: gender codes and labels, and the device's position (0/0: none). */
public class ShowConstants {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final String MALE_LABEL = "男";
    public static final String FEMALE_LABEL = "女";
    /** Prompt code (resource constant "user.prompt.<code>") of the card photo wall's hint to a friend's photos. */
    public static final int CARD_PHOTO_PROMPT = 118;

    /** The position every request reports in its common params (RequestHelper.addCommonParams). */
    public static double latitude = 39.975317;
    public static double longitude = 116.419023;
}
