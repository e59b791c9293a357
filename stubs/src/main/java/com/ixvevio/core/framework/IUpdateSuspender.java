// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a token that keeps its target suspended until closed.
package com.ixvevio.core.framework;

public interface IUpdateSuspender extends AutoCloseable {
    boolean getResumeTargetOnClose();

    void setResumeTargetOnClose(boolean resume);

    @Override
    void close();
}
