/*
 * Event that carries the CalendarFilter to reset to. The filter is held by reference, so later
 * changes to that object are visible to whoever receives the event.
 */
package com.evretra.bls.news.widget.calendarfilter;

import ct4.module.news.common.bean.calendar.CalendarFilter;

/**
 * 重置属性
 */
public class ResetCalendarFilterEvent {

    private CalendarFilter filter;

    public ResetCalendarFilterEvent(CalendarFilter filter) {
        this.filter = filter;
    }

    public CalendarFilter getFilter() {
        return filter;
    }

    public void setFilter(CalendarFilter filter) {
        this.filter = filter;
    }
}
