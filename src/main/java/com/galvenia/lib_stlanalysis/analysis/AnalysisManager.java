/*
 * Process-wide holder of the active analysis: init records the application and parameters, checks
 * the channel, then creates an AnalysisProxy for the platform and app key and initialises it.
 */
package com.galvenia.lib_stlanalysis.analysis;

import ct4.common.BaseApplication;

public final class AnalysisManager {

    public AnalysisCallback analysis;
    public AnalysisParam param;
    /** The application passed to init; null until the analysis is set up. */
    public BaseApplication application;

    /**
     * volatile lets the double-checked locking below publish a fully built instance, so only one
     * is created even when the first calls run concurrently.
     */
    public static volatile AnalysisManager instance = null;
    public static AnalysisManager getInstance() {
        if (instance == null) {
            synchronized (AnalysisManager.class) {
                if (instance == null) {
                    instance = new AnalysisManager();
                }
            }
        }
        return instance;
    }

    public final void init(BaseApplication application, AnalysisParam param) {
        this.param = param;
        this.application = application;

        int platform = param.platform;
        String appKey = param.appKey;
        String extraInfo = param.extraInfo;
        AnalysisChannel channel = param.channel;
        // The check comes after param and application are stored, so a null channel throws with
        // those fields already updated and analysis unchanged.
        if (channel == null) {
            throw new IllegalArgumentException("channel 不能为空");
        }

        analysis = new AnalysisProxy(platform,appKey);
        // An empty string goes in the second argument and extraInfo in the fourth.
        analysis.init(application,"", channel, extraInfo);
    }
}
