package com.evretra.commonlib.net;

/**
 * CallBack for callers that only care about the result; completion is ignored.
 */
public abstract class SimpleCallBack implements CallBack {
    @Override
    public void onCompleted() {
    }
}
