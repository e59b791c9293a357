// Stand-in for Google datatransport (com.google.android.datatransport): the local store of events waiting to be sent.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    /**
     * Deletes expired events and returns how many were deleted.
     */
    int cleanUp();

    long getEventCount();
}
