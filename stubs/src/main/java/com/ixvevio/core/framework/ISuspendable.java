// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an object whose redraws can be suspended.
package com.ixvevio.core.framework;

public interface ISuspendable {
    IUpdateSuspender suspendUpdates();

    boolean getIsSuspended();

    void decrementSuspend();

    void resumeUpdates(IUpdateSuspender suspender);
}
