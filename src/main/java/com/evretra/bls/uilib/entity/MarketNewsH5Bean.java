/*
 * Carries one article's fields, all set once in the constructor and kept final, so a page template
 * reads them as public fields.
 */
package com.evretra.bls.uilib.entity;

import androidx.annotation.Keep;

/**
 * The article a report page template shows, handed to the page as JSON.
 */
@Keep
public class MarketNewsH5Bean {
    public final String title;
    public final Long addTime;
    public final String author;
    public final String authorAvatar;
    public final String content;
    public final String templateId;
    public final String reportType;
    public final String category;
    public final String selectionStatus;

    /**
     * Takes every field in declaration order with no checks, so any of them may be null, including
     * the boxed addTime.
     */
    public MarketNewsH5Bean(String title, Long addTime, String author, String authorAvatar, String content,
                            String templateId, String reportType, String category, String selectionStatus) {
        this.title = title;
        this.addTime = addTime;
        this.author = author;
        this.authorAvatar = authorAvatar;
        this.content = content;
        this.templateId = templateId;
        this.reportType = reportType;
        this.category = category;
        this.selectionStatus = selectionStatus;
    }
}
