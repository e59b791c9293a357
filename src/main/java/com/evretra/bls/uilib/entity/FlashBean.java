package com.evretra.bls.uilib.entity;

import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.uilib.ad.bean.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One flash news item: a short news text (newsType 0) or a calendar data release (calendarModel),
 * with its time, related symbol and source. slowSecond is how much later (ms) the similar website
 * simWebsiteName reported it; adInfo is set on rows that show an ad.
 */
public class FlashBean implements Serializable {
    private String newsId;
    private String id;
    private String newsTitle;
    private String newsContent;
    private long releasedDate;
    private String showSymbol;
    private String symbol;
    private String stockId;
    private CalendarDataBean calendarModel;
    private RefInfo refInfo;
    private String websiteName;
    private String simWebsiteName;
    private long slowSecond;
    private int newsType;
    private boolean member;
    private boolean expand;
    private boolean important;
    private int hasOfficialDetail;
    private int selectionStatus;
    private List<String> imageList;
    private AdInfo adInfo;
    /** The calendar release of a calendar flash, in the form the calendar list keeps. */
    private ct4.common.entity.news.CalendarBean calendarBean;
    /** True when the push withdraws the release. */
    private boolean isDataDelete;
    /** How the news detail opened from this flash is shown. */
    private String optType;

    /** Where the title's shown text ends; the rows set it to the title length on every bind. */
    private int lineEndIndex;

    public int getLineEndIndex() {
        return lineEndIndex;
    }

    public void setLineEndIndex(int lineEndIndex) {
        this.lineEndIndex = lineEndIndex;
    }

    public ct4.common.entity.news.CalendarBean getCalendarBean() {
        return calendarBean;
    }

    public void setCalendarBean(ct4.common.entity.news.CalendarBean calendarBean) {
        this.calendarBean = calendarBean;
    }

    public boolean isDataDelete() {
        return isDataDelete;
    }

    public void setDataDelete(boolean dataDelete) {
        this.isDataDelete = dataDelete;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public long getReleasedDate() {
        return releasedDate;
    }

    public void setReleasedDate(long releasedDate) {
        this.releasedDate = releasedDate;
    }

    public String getShowSymbol() {
        return showSymbol;
    }

    public void setShowSymbol(String showSymbol) {
        this.showSymbol = showSymbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public CalendarDataBean getCalendarModel() {
        return calendarModel;
    }

    public void setCalendarModel(CalendarDataBean calendarModel) {
        this.calendarModel = calendarModel;
    }

    public RefInfo getRefInfo() {
        return refInfo;
    }

    public void setRefInfo(RefInfo refInfo) {
        this.refInfo = refInfo;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getSimWebsiteName() {
        return simWebsiteName;
    }

    public void setSimWebsiteName(String simWebsiteName) {
        this.simWebsiteName = simWebsiteName;
    }

    public long getSlowSecond() {
        return slowSecond;
    }

    public void setSlowSecond(long slowSecond) {
        this.slowSecond = slowSecond;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public int getHasOfficialDetail() {
        return hasOfficialDetail;
    }

    public void setHasOfficialDetail(int hasOfficialDetail) {
        this.hasOfficialDetail = hasOfficialDetail;
    }

    public int getSelectionStatus() {
        return selectionStatus;
    }

    public void setSelectionStatus(int selectionStatus) {
        this.selectionStatus = selectionStatus;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** Where the item links to: refParams is a JSON object of the link's parameters. */
    public static class RefInfo implements Serializable {
        /** What the flash links to: 1, 2, 6, 8 or 9 (see WhetherShowLinkHelper). */
        public int refType;
        public String refParams;
        /** The web address of the link, for the types that open a page. */
        public String url;

        public int getRefType() {
            return refType;
        }

        public String getUrl() {
            return url;
        }

        public String getRefParams() {
            return refParams;
        }
    }
}
