// Stand-in for Firebase:  (Crashlytics) forwards to the native component once it is available.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeComponentDeferredProxy implements CrashlyticsNativeComponent {
    private volatile CrashlyticsNativeComponent available;

    public CrashlyticsNativeComponentDeferredProxy(Deferred<CrashlyticsNativeComponent> deferred) {
        deferred.whenAvailable(new Deferred.DeferredHandler<CrashlyticsNativeComponent>() {
            @Override
            public void handle(Provider<CrashlyticsNativeComponent> provider) {
                onAvailable(provider);
            }
        });
    }

    public void onAvailable(Provider<CrashlyticsNativeComponent> provider) {
        available = provider.get();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        CrashlyticsNativeComponent component = available;
        return component != null && component.hasCrashDataForSession(sessionId);
    }
}
