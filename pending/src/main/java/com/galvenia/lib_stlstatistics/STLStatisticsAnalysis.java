/*
 * Reports page start and end events for analytics and sets up the HTTP client behind them. init
 * must run first: it creates the map of open pages and, via ApiConfig's singleton, registers the
 * base URL and builds the client with two interceptors, an event listener factory made from
 * extraInfo and appKey, and timeouts of 3. onPageStart stores a new track id under the page name
 * and reports action 0. onPageEnd removes that id and reports action 1 with it, so a start and its
 * end share one id.
 */
package com.galvenia.lib_stlstatistics;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.analytics.e0_2;

import com.galvenia.lib_stlanalysis.analysis.AnalysisCallback;
import com.galvenia.lib_stlanalysis.analysis.AnalysisChannel;

import app.comment.CommentListCallbacks;

import aop.advice2.AppUtils;

import ct4.common.BaseApplication;

import java.util.HashMap;
import java.util.Random;

import network.HttpClientConfig;

import okhttp3.t_2;

import promotion.ApiConfig;
import promotion.BaseUrlInterceptor;
import promotion.ConfigCallback;

import service.ServiceOwner;

public class STLStatisticsAnalysis implements AnalysisCallback {

    public HashMap pendingEvents;
    public AnalysisChannel channel;

    @Override
    public final void init(BaseApplication application, String appKey, AnalysisChannel channel, String extraInfo) {
        // The map is created here rather than at construction, so the page callbacks need init to
        // have run. A second init drops every open page.
        pendingEvents = new HashMap();

        this.channel = channel;

        // Register the default base URL and build the HTTP client
        ApiConfig apiConfig = ApiConfig.Holder.instance;
        // Each init stores a fresh CommentListCallbacks in ApiConfig, and the owner taken from it
        // receives both the URL entry and the client below.
        ServiceOwner owner = (ServiceOwner) (apiConfig.callbacks = new CommentListCallbacks()).owner;
        // The URL is copied at this moment, so the entry under rx_default_url_key keeps it; a
        // later setBaseUrl changes only ApiConfig's field.
        String baseUrl = apiConfig.baseUrl;
        ((HashMap) owner.urlRegistry.urlMap).put("rx_default_url_key", baseUrl);
        am.a_2 loggingInterceptor = new am.a_2(new ConfigCallback());
        loggingInterceptor.b_3 = am.a_2.a_3.BODY;
        HttpClientConfig.Builder builder = new HttpClientConfig.Builder();
        builder.interceptors = new t_2[]{loggingInterceptor, new BaseUrlInterceptor()};
        builder.eventListenerFactory = new e0_2(extraInfo, appKey);
        builder.connectTimeout = 3L;
        builder.readTimeout = 3L;
        builder.writeTimeout = 3L;
        owner.client = builder.build();
    }

    @Override
    public final void onPageStart(FragmentActivity activity, String pageName) {
        // The track id is the current time in milliseconds followed by three random lowercase
        // letters, e.g. 1234567890123 with k, q, z gives "1234567890123kqz".
        StringBuilder builder = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        char[] chars = ALPHABET;
        final Random random = this.random;
        builder.append(chars[random.nextInt(26)]);
        builder.append(chars[random.nextInt(26)]);
        builder.append(chars[random.nextInt(26)]);

        String track_id = builder.toString();
        // Starting the same page again before its end replaces the stored id, so the end reports
        // only the latest one.
        pendingEvents.put(pageName, track_id);

        int action_id = 0;
        AppUtils.reportClientEvent(pageName, action_id, track_id, channel);
    }

    @Override
    public final void onPageEnd(FragmentActivity activity, String pageName) {
        // An end without a matching start is dropped without any report.
        if (!pendingEvents.containsKey(pageName)) {
            return;
        }

        String track_id = (String) pendingEvents.remove(pageName);
        int action_id = 1;
        AppUtils.reportClientEvent(pageName, action_id, track_id, channel);
    }

    @Override
    public final void setBaseUrl(String baseUrl) {
        //指定baseUrl
        ApiConfig.Holder.instance.baseUrl = baseUrl;
    }

    public final Random random = new Random();
    public static final char[] ALPHABET = new char[]{
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    };
}
