// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): counts suspensions per target; the target redraws once when the last one closes.
package com.ixvevio.core.framework;

import java.util.IdentityHashMap;
import java.util.Map;

public class UpdateSuspender implements IUpdateSuspender {
    private static final Map<Object, Integer> COUNTS = new IdentityHashMap<>();

    private final ISuspendable target;
    private boolean resumeTargetOnClose = true;
    private boolean closed;

    public UpdateSuspender(ISuspendable target) {
        this.target = target;
        synchronized (COUNTS) {
            Integer count = COUNTS.get(target);
            COUNTS.put(target, count == null ? 1 : count + 1);
        }
    }

    public static boolean getIsSuspended(ISuspendable target) {
        synchronized (COUNTS) {
            Integer count = COUNTS.get(target);
            return count != null && count > 0;
        }
    }

    /**
     * Runs the block with the target suspended, then lets it redraw once.
     */
    public static void using(ISuspendable target, Runnable block) {
        IUpdateSuspender suspender = target.suspendUpdates();
        try {
            block.run();
        } finally {
            suspender.close();
        }
    }

    /**
     * Kotlin callers pass a lambda returning a value; the result is dropped.
     */
    public static void using(ISuspendable target, kotlin.jvm.functions.Function0<?> block) {
        IUpdateSuspender suspender = target.suspendUpdates();
        try {
            block.invoke();
        } finally {
            suspender.close();
        }
    }

    @Override
    public boolean getResumeTargetOnClose() {
        return resumeTargetOnClose;
    }

    @Override
    public void setResumeTargetOnClose(boolean resume) {
        this.resumeTargetOnClose = resume;
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        boolean last;
        synchronized (COUNTS) {
            Integer count = COUNTS.get(target);
            int left = count == null ? 0 : count - 1;
            if (left <= 0) {
                COUNTS.remove(target);
            } else {
                COUNTS.put(target, left);
            }
            last = left <= 0;
        }
        target.decrementSuspend();
        if (last && resumeTargetOnClose) {
            target.resumeUpdates(this);
        }
    }
}
