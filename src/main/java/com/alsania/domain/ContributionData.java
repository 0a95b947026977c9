package com.alsania.domain;

/**
 * The room's contribution totals, as the gift detail and contribute requests return them.
 */
public class ContributionData {
    private long totalContribute;
    private long totalGift;
    private long showTime;

    public long getTotalContribute() {
        return totalContribute;
    }

    public long getTotalGift() {
        return totalGift;
    }

    public long getShowTime() {
        return showTime;
    }
}
