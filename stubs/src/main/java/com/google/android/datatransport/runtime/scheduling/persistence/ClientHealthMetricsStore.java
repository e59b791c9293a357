// Stand-in for Google datatransport (com.google.android.datatransport): keeps the client metrics.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;

public interface ClientHealthMetricsStore {
    ClientMetrics loadClientMetrics();

    void resetClientMetrics();
}
