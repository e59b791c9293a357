/*
 * A lazily created singleton holds a copy-on-write list of listeners. Adding the first listener
 * registers one default-network callback with ConnectivityManager; later adds only join the list.
 * Capability changes and loss become wifi and mobile flags, which are posted to the main looper
 * and passed to each listener in the list at that moment. Removing a listener does not unregister
 * the callback, so watching goes on once it has started.
 */
package com.evretra.bls.uilib.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import aop.advice2.AppUtils;

/**
 * Watches the default network and tells its listeners, on the main thread, whether Wi-Fi or a
 * mobile network is now connected.
 */
public final class NetworkChange {
    /**
     * Because the field is volatile, the double-checked creation in getInstance hands other
     * threads a fully built object.
     */
    private static volatile NetworkChange instance;

    private final CopyOnWriteArrayList<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the synchronized startWatching reads or writes this, so concurrent first adds register
     * a single callback.
     */
    private boolean watching;

    public interface OnNetworkChangeListener {
        void onNetworkChange(boolean isWifi, boolean isNetwork);
    }

    public static NetworkChange getInstance() {
        if (instance == null) {
            synchronized (NetworkChange.class) {
                if (instance == null) {
                    instance = new NetworkChange();
                }
            }
        }
        return instance;
    }

    public void register(OnNetworkChangeListener listener) {
        addListener(listener);
    }

    public void unregister(OnNetworkChangeListener listener) {
        removeListener(listener);
    }

    public void addListener(OnNetworkChangeListener listener) {
        // Null listeners and listeners already in the list are ignored.
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        startWatching();
    }

    public void removeListener(OnNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized void startWatching() {
        if (watching) return;
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service, watching stays false, so the next addListener tries again.
        if (cm == null) return;
        watching = true;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                // A network with neither transport, such as Ethernet, reports false, false, the
                // same as a lost network.
                boolean wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                boolean mobile = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                notifyListeners(wifi, mobile);
            }

            @Override
            public void onLost(Network network) {
                notifyListeners(false, false);
            }
        });
    }

    private void notifyListeners(boolean wifi, boolean mobile) {
        // Callbacks arrive off the main thread, and this post moves delivery onto it. The
        // copy-on-write list lets a listener add or remove listeners during the loop.
        mainHandler.post(() -> {
            for (OnNetworkChangeListener listener : listeners) {
                listener.onNetworkChange(wifi, mobile);
            }
        });
    }
}
