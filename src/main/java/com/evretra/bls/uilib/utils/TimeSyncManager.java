/*
 * Tracks how far server time is from the device's elapsed-realtime clock, plus the device's hour
 * offset from GMT. syncTime requests the server time and, on subCode 1000000, stores the
 * difference and stops listening for network changes. HTTP errors retry, and other errors register
 * this object with NetworkChange so that onNetworkChange runs syncTime again. Each syncTime call
 * also rechecks the time zone hour and reloads the saved time zone list.
 */
package com.evretra.bls.uilib.utils;

import android.content.Context;
import android.os.SystemClock;

import aop.advice2.AppUtils;

import com.evretra.bls.uilib.utils.net.NetworkChange;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;
import com.galvenia.common.utils.StringUtils;

import config.AppConfigHolder;

import java.util.Date;
import java.util.TimeZone;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

/**
 * 时间戳同步工具
 */
public final class TimeSyncManager implements NetworkChange.OnNetworkChangeListener {

    /**
     * Adding this to SystemClock.elapsedRealtime() estimates server time; it stays 0 until a sync
     * succeeds.
     */
    public long timeOffset;
    public int retryCount;
    /**
     * 101 is both the start value and the stored preference default, so it marks that no hour has
     * been worked out yet.
     */
    public int timeZoneOffset;
    public String timeZoneCalendarList;

    /**
     * For example, "GMT+05:30" splits on GMT into "+05:30", and the part before ':' parses to 5,
     * while "GMT-03:00" gives -3. A name without GMT, or without ':' after it, gives 8.
     */
    public static int parseGmtOffset(String offset) {
        // 默认东八区时间
        final int defaultOffset = 8;

        if (offset.contains("GMT")) {
            final String[] arrays = offset.split("GMT");
            if (arrays.length > 1 && arrays[1].contains(":")) {
                return Integer.parseInt(arrays[1].split(":")[0]);
            }
        }
        return defaultOffset;
    }

    public static String getSavedTimeZoneList() {
        return AppUtils.getApplication()
                .getSharedPreferences("bls", Context.MODE_PRIVATE)
                .getString("TIME_ZONE_CALENDAR_LIST", "UTC+08:00");
    }

    public static TimeSyncManager instance;

    /**
     * Created on the first call with offset 0, no retries and the 101 marker.
     */
    public static TimeSyncManager getInstance() {
        if (instance == null) {
            TimeSyncManager manager = new TimeSyncManager();
            manager.timeOffset = 0;
            manager.retryCount = 0;
            manager.timeZoneOffset = 101;
            manager.timeZoneCalendarList = null;
            instance = manager;
        }
        return instance;
    }

    // 网络状态变化
    @Override
    public void onNetworkChange(final boolean a, final boolean b) {
        if (a || b) {
            syncTime();
        }
    }

    /** 同步时间戳 */
    public void syncTime() {
        String targetDomain = AppConfigHolder.getInstance().apiConfig.urls.serverTimeUrl;
        HttpRequestParam httpParam = new HttpRequestParam(targetDomain, 2);

        CallBack callBack =
                new CallBack() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onSuccess(ReturnModel response) {
                        if (StringUtils.isEqual("1000000", response.getSubCode())) {
                            JSONObject content;
                            try {
                                content = new JSONObject(response.getBodyMessage());
                                final long serverTimestamp = content.getLong("timestamp");
                                final long systemCurrentTime = SystemClock.elapsedRealtime();
                                // For example, a server timestamp of 10,000,000 and an
                                // elapsedRealtime of 4,000 give an offset of 9,996,000.
                                timeOffset = serverTimestamp - systemCurrentTime;

                                NetworkChange.getInstance().removeListener(TimeSyncManager.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean iHttp, int errorCode, String message) {
                        if (iHttp) {
                            // The check passes for counts 0 through 3, so HTTP errors get at most
                            // four retries, and the count carries over between syncTime calls.
                            if (retryCount <= 3) {
                                retryCount++;
                                syncTime();
                            }
                        } else {
                            // Waits for connectivity: the next network change with either flag set
                            // calls syncTime again.
                            NetworkChange.getInstance().addListener(TimeSyncManager.this);
                        }
                    }
                };

        RequestUtils.request(httpParam, null, callBack);

        final TimeZone defaultZone = TimeZone.getDefault();
        final String currentTimeZone =
                defaultZone.getDisplayName(defaultZone.inDaylightTime(new Date()), TimeZone.SHORT);
        timeZoneOffset = AppUtils.getApplication().getSharedPreferences("bls", Context.MODE_PRIVATE)
                .getInt("time_zone", 101);
        // Recomputes when nothing is stored or the stored hour no longer matches; for example, 8
        // is stored but the zone now reads GMT+09:00.
        if (timeZoneOffset == 101 || timeZoneOffset != parseGmtOffset(currentTimeZone)) {
            timeZoneOffset = parseGmtOffset(currentTimeZone);
            ((PreferenceStore.KeyValueStoreBuilder) null).store
                    .putInt("bls", "time_zone", timeZoneOffset);
        }
        Logger.print("BlsTimestampUtil", String.valueOf(timeZoneOffset));

        timeZoneCalendarList = getSavedTimeZoneList();
    }
}
