package com.evretra.bls.uilib.module.news.entity;

import androidx.annotation.Keep;

import java.util.List;

/** The news tags the user follows, sent with the device's push registration id. */
@Keep
public class NewsTagRequest {
    private List<String> tagIds;
    private String registrationId;

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
