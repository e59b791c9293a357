package com.evretra.bls.uilib.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The text notice of an ad: its title and content, and the page opened by a tap.
 */
public class NoticeBean implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
