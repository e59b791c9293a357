/*
 * Holds one row of the country filter. The server fields fill it, and the screen sets the check
 * state.
 */
package com.evretra.bls.news.calendarcountry.entity;

/**
 * A country of the calendar country filter; defaultStatus 1 means picked by default.
 */
public class CalendarCountryBean {
    /**
     * This is compared with the ids passed to the screen when it decides which countries start
     * checked.
     */
    private int countryId;
    private String countryName;
    /**
     * This is loaded as the flag, with a default country drawable while it loads or when it is
     * missing.
     */
    private String countryImg;
    /**
     * This is only used when no ids were passed in. A value of 1 then makes the country start
     * checked.
     */
    private int defaultStatus;
    /**
     * This is the screen's current pick, and the adapter shows it in the checkbox.
     */
    private boolean checked;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public void setCountryImg(String countryImg) {
        this.countryImg = countryImg;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
