package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

/** The show's contribution answer: its totals and show time, the gifts sent and the fans ranked. */
public class ContributionData implements Serializable {
    private long totalContribute;
    private long totalGift;
    private long showTime;
    private List<ContributionBean> giftList;
    private List<ContributionBean> fansList;

    public long getTotalContribute() { return totalContribute; }
    public long getTotalGift() { return totalGift; }
    public long getShowTime() { return showTime; }
    public List<ContributionBean> getGiftList() { return giftList; }
    public List<ContributionBean> getFansList() { return fansList; }
}
