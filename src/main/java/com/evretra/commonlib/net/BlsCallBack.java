package com.evretra.commonlib.net;

/**
 * CallBack of the bls modules: success and error are handled by the subclass, completion may be.
 */
public abstract class BlsCallBack implements CallBack {
    @Override
    public void onCompleted() {
    }
}
