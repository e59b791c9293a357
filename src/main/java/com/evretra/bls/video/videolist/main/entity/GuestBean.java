/*
 * Serializable holder of a video guest: two int ids, profile text and four trading figures, with
 * getters only, so nothing in this class ever changes a value once the object exists.
 */
package com.evretra.bls.video.videolist.main.entity;

import java.io.Serializable;

/**
 * The guest of a video: profile and trading record.
 */
public class GuestBean implements Serializable {
    private int uid;
    private int accountId;
    private String headImage;
    private String nickName;
    private String area;
    private String experience;
    private String job;
    private String fxcode;
    private String tradingStyle;
    private String quotations;
    /**
     * The four figures share their names with the keys of the guest deal response read in
     * ImpVideoSummaryModel, and are kept as text, so formatting them is left to whoever shows
     * them.
     */
    private String profitRate;
    private String winRate;
    private String closedPL;
    private String retractRate;

    public int getUid() { return uid; }
    public int getAccountId() { return accountId; }
    public String getHeadImage() { return headImage; }
    public String getNickName() { return nickName; }
    public String getArea() { return area; }
    public String getExperience() { return experience; }
    public String getJob() { return job; }
    public String getFxcode() { return fxcode; }
    public String getTradingStyle() { return tradingStyle; }
    public String getQuotations() { return quotations; }
    public String getProfitRate() { return profitRate; }
    public String getWinRate() { return winRate; }
    public String getClosedPL() { return closedPL; }
    public String getRetractRate() { return retractRate; }
}
