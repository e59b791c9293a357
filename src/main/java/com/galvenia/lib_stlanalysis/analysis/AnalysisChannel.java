package com.galvenia.lib_stlanalysis.analysis;

/**
 * The distribution channel the app reports under.
 */
public enum AnalysisChannel {
    google(1);

    public final int channelId;

    AnalysisChannel(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
