/*
 * Runnable that calls NetConnectManager.DefaultNetConnectCallback.dispatchNetworkChange when run.
 */
package com.evretra.commonlib.net;

public final class NetConnectCallbackRunner implements Runnable {

    @Override
    public final void run() {
        NetConnectManager.DefaultNetConnectCallback.dispatchNetworkChange();
    }
}
