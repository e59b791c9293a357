// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a one-argument callback.
package com.ixvevio.core.common;

public interface Action1<T> {
    void execute(T arg);
}
