/*
 * Values for AnalysisManager.init; environment is not read there.
 */
package com.galvenia.lib_stlanalysis.analysis;

public final class AnalysisParam {

    public String appKey;
    public AnalysisChannel channel;
    public String extraInfo;
    public int platform;
    public int environment;

}
