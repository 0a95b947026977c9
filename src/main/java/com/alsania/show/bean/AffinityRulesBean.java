package com.alsania.show.bean;

import java.io.Serializable;

/**
 * One intimacy rule: how much affinity an event type (the map key) is worth. Kept serialised in
 * LoginPrefs under "affinity_rules".
 */
public class AffinityRulesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
