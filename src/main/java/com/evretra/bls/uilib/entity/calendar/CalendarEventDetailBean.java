/*
 * Holds one calendar event's detail as a serializable bean filled mostly through setters, with its
 * times in seconds. eventId and important have no setters in this class, so outside code can only
 * read them. The analysis list is read through toProAnalysisBea rather than a getter. Release
 * times come both as one releasedDate and as a list, with the affected symbols and the news times
 * in lists of their own.
 */
package com.evretra.bls.uilib.entity.calendar;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a calendar event. Times are in seconds.
 */
@Keep
public class CalendarEventDetailBean implements Serializable {
    private String baseId;
    private String eventId;
    /**
     * Has no setter here; isImportant only reads it.
     */
    private boolean important;
    /** The analysts' points on how the event moves markets, shown in the event's impact block. */
    private List<String> proAnalysis;
    private String eventContent;
    private String description;
    private boolean determine;
    private String timeLabel;
    /**
     * One release time in seconds; as a long it reads 0 when never set.
     */
    private long releasedDate;
    private String source;
    private String sourceUrl;
    private String frequency;
    /**
     * Star rating as a plain int, 0 when unset.
     */
    private int star;
    private String whyTradersCare;
    /**
     * Release times in seconds like releasedDate; null until set.
     */
    private List<Long> releasedDateList;
    /**
     * Each entry gives a symbol's code and market.
     */
    private List<Symbol> symbolList;
    /**
     * News times in seconds; null until set.
     */
    private List<Long> newsTimeList;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The release time is fixed (otherwise only [timeLabel] is known). */
    public boolean isDetermine() {
        return determine;
    }

    public void setDetermine(boolean determine) {
        this.determine = determine;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public long getReleasedDate() {
        return releasedDate;
    }

    public void setReleasedDate(long releasedDate) {
        this.releasedDate = releasedDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getWhyTradersCare() {
        return whyTradersCare;
    }

    public void setWhyTradersCare(String whyTradersCare) {
        this.whyTradersCare = whyTradersCare;
    }

    /**
     * Returns the list itself, so changes to the result change this bean.
     */
    public List<Long> getReleasedDateList() {
        return releasedDateList;
    }

    public void setReleasedDateList(List<Long> releasedDateList) {
        this.releasedDateList = releasedDateList;
    }

    public List<Symbol> getSymbolList() {
        return symbolList;
    }

    public void setSymbolList(List<Symbol> symbolList) {
        this.symbolList = symbolList;
    }

    public List<Long> getNewsTimeList() {
        return newsTimeList;
    }

    public void setNewsTimeList(List<Long> newsTimeList) {
        this.newsTimeList = newsTimeList;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isImportant() {
        return important;
    }

    /**
     * Returns the analysts' points list itself, not a copy, so changing the result changes this
     * bean; null when it was never filled.
     */
    public List<String> toProAnalysisBea() {
        return proAnalysis;
    }
}
