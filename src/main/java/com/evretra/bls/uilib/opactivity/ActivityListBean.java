package com.evretra.bls.uilib.opactivity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * An operations activity (campaign) page; [mobileUrl] is what the app opens.
 */
@Keep
public class ActivityListBean implements Serializable {
    private String title;
    private String mobileUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }
}
