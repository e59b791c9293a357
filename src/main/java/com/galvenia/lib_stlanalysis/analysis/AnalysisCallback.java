package com.galvenia.lib_stlanalysis.analysis;

import androidx.fragment.app.FragmentActivity;

import ct4.common.BaseApplication;

/**
 * One analysis platform: set up once, then told of every page start and end.
 */
public interface AnalysisCallback {
    void init(BaseApplication application, String appKey, AnalysisChannel channel, String extraInfo);

    void onPageStart(FragmentActivity activity, String pageName);

    void onPageEnd(FragmentActivity activity, String pageName);

    void setBaseUrl(String baseUrl);
}
