/*
 * Holds one region as the server sends it, with its countries under the JSON key
 * calendarCountryRespModelList. It also keeps a fold flag that the screen uses to decide whether
 * its countries get rows.
 */
package com.evretra.bls.news.calendarcountry.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A region of the calendar country filter with its countries; expand tells whether its countries
 * are listed.
 */
public class CalendarCountryTypeBean {
    private String typeName;
    @SerializedName("calendarCountryRespModelList")
    private List<CalendarCountryBean> list = new ArrayList<>();
    /**
     * This starts as true, so every region is open when the list is first shown.
     */
    private boolean expand = true;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<CalendarCountryBean> getList() {
        // A null list gives a new empty list each time, so changes made to that result are not
        // stored.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<CalendarCountryBean> list) {
        this.list = list;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
