package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's value page: the date it was computed, balance and spending, the total score and its
 * rank text, and the previous total with the change since.
 */
public class ProfileValueInfo implements Serializable {
    private Date dateline;
    private long money;
    private long spendmoney;
    private long totalscore;
    private String totalrankdesc;
    private long lasttotalscore;
    private long changescore;

    public Date getDateline() { return dateline; }
    public long getMoney() { return money; }
    public long getSpendmoney() { return spendmoney; }
    public long getTotalscore() { return totalscore; }
    public String getTotalrankdesc() { return totalrankdesc; }
    public long getLasttotalscore() { return lasttotalscore; }
    public long getChangescore() { return changescore; }
}
