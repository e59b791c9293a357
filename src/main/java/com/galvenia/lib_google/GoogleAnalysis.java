/*
 * Sends screen views to Firebase Analytics. init fetches the FirebaseAnalytics instance once and
 * turns collection on. onPageStart then logs a screen_view event for each page, while page end and
 * base URL changes are ignored.
 */
package com.galvenia.lib_google;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvenia.lib_stlanalysis.analysis.AnalysisCallback;
import com.galvenia.lib_stlanalysis.analysis.AnalysisChannel;

import ct4.common.BaseApplication;

public class GoogleAnalysis implements AnalysisCallback{

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public final void setBaseUrl(String baseUrl) {

    }

    @Override
    public final void onPageStart(FragmentActivity activity, String pageName) {
        Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("screen_name", pageName));
        // screen_class is the runtime class name of this analysis object (GoogleAnalysis unless
        // subclassed), not the activity's.
        bundle.putString("screen_class", getClass().getSimpleName());
        // firebaseAnalytics is null until init runs, so calling this earlier throws.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public final void onPageEnd(FragmentActivity activity, String pageName) {

    }

    @Override
    public final void init(BaseApplication application, String extraInfo, AnalysisChannel channel, String appKey) {
        // Later calls return here, keeping the first instance and ignoring the new arguments.
        if (firebaseAnalytics != null) {
            return;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }
}
