// Stand-in for Google datatransport (com.google.android.datatransport): cleans the event store under the guard; there is no transport to upload to.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class Uploader {
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public Uploader(EventStore eventStore, SynchronizationGuard guard) {
        this.eventStore = eventStore;
        this.guard = guard;
    }

    /**
     * The critical section of an upload: drops expired events and returns how many were removed.
     */
    public Integer cleanUp() {
        return eventStore.cleanUp();
    }

    /**
     * Drops expired events and returns how many were removed; then runs the callback.
     */
    public int upload(Runnable callback) {
        Integer removed = guard.runCriticalSection(new SynchronizationGuard.CriticalSection<Integer>() {
            @Override
            public Integer execute() {
                return cleanUp();
            }
        });
        if (callback != null) callback.run();
        return removed == null ? 0 : removed;
    }
}
