// Stand-in for Google datatransport (com.google.android.datatransport): at start-up cleans the event store under the guard.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public class WorkInitializer {
    private final Executor executor;
    private final EventStore store;
    private final SynchronizationGuard guard;

    public WorkInitializer(Executor executor, EventStore store, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.guard = guard;
    }
}
