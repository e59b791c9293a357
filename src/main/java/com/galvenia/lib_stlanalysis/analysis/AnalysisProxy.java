/*
 * Answers each analysis callback by writing a debug log line under the tag Analysis, holding the
 * platform, channel and extra info for init and the page name for page events. Nothing is sent
 * anywhere.
 */
package com.galvenia.lib_stlanalysis.analysis;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ct4.common.BaseApplication;

/**
 * Stand-in for the analysis back end: it records the page events in the log and sends nothing.
 */
public final class AnalysisProxy implements AnalysisCallback {
    private static final String TAG = "Analysis";

    public final int platform;
    public final String appKey;
    public AnalysisChannel channel;
    public String baseUrl;

    /**
     * platform and appKey are fixed at construction. channel and baseUrl stay null until init and
     * setBaseUrl set them.
     */
    public AnalysisProxy(int platform, String appKey) {
        this.platform = platform;
        this.appKey = appKey;
    }

    @Override
    public void init(BaseApplication application, String appKey, AnalysisChannel channel, String extraInfo) {
        this.channel = channel;
        Log.d(TAG, "init platform=" + platform + " channel=" + channel + " extra=" + extraInfo);
    }

    @Override
    public void onPageStart(FragmentActivity activity, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    @Override
    public void onPageEnd(FragmentActivity activity, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
