package com.evretra.bls.news.calendarcountry.entity;

/**
 * The head row of a region in the country list; it stands in the same list as the countries.
 */
public class CalendarCountryHeadBean extends CalendarCountryBean {
    public final CalendarCountryTypeBean typeBean;

    public CalendarCountryHeadBean(CalendarCountryTypeBean typeBean) {
        this.typeBean = typeBean;
        setCountryName(typeBean.getTypeName());
    }

    public CalendarCountryTypeBean getTypeBean() {
        return typeBean;
    }
}
