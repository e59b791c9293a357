// Stand-in for Google datatransport (com.google.android.datatransport): counts kept about the client's event store.
package com.google.android.datatransport.runtime.firebase.transport;

public final class ClientMetrics {
    public final long droppedEvents;
    public final long storedBytes;

    public ClientMetrics(long droppedEvents, long storedBytes) {
        this.droppedEvents = droppedEvents;
        this.storedBytes = storedBytes;
    }
}
