package com.alsania.show.bean;

/** A medal the user won as a user (the medal page's user list); read like AnchorMedal. */
public class UserMedal extends AnchorMedal {
}
