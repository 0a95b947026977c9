package com.alsania.domain;

/**
 * One reward card of the reward dialog: its id (sent back as reward_ids once picked), its name, and whether the user
 * has picked (turned) it.
 */
public class Reward {
    public int reward_Id;
    public String name;
    public boolean isClicked;
}
