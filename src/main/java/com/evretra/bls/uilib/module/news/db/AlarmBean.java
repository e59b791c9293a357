package com.evretra.bls.uilib.module.news.db;

import androidx.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A calendar reminder the user set for an event: written to the system calendar and kept here so
 * it can be shown and removed again.
 */
@Keep
@Table(name = "T_Calendar_Alarm")
public class AlarmBean {
    /** Built from the alarm type and the calendar id. */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    /** When the reminder fires, "yyyy-MM-dd HH:mm:ss". */
    @Column(name = "clockTime")
    private String clockTime;

    /** The event time in milliseconds. */
    @Column(name = "time")
    private long time;

    /** The event title. */
    @Column(name = "content")
    private String content;

    /** Minutes before the event. */
    @Column(name = "reduceTime")
    private int reduceTime;

    /** The lead time as shown to the user. */
    @Column(name = "reduceDes")
    private String reduceDes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReduceTime() {
        return reduceTime;
    }

    public void setReduceTime(int reduceTime) {
        this.reduceTime = reduceTime;
    }

    public String getReduceDes() {
        return reduceDes;
    }

    public void setReduceDes(String reduceDes) {
        this.reduceDes = reduceDes;
    }
}
