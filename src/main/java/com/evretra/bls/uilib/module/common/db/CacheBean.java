package com.evretra.bls.uilib.module.common.db;

import androidx.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import app.callback.LanguageUtils;

/**
 * A cached page of list data, kept as JSON under its key so the list can show before the network
 * answers.
 */
@Keep
@Table(name = "T_Cache")
public class CacheBean {
    @Column(name = "key", isId = true, autoGen = false)
    private String key;

    @Column(name = "data")
    private String data;

    @Column(name = "time")
    private long time;

    public CacheBean() {
    }

    public CacheBean(String key, String data) {
        this.key = key;
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    /** The column home list, per app language since its names are translated. */
    public static String getColumnCacheKey() {
        return "column_main_" + LanguageUtils.getLanguageId();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
