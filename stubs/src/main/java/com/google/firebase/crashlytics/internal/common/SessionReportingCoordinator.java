// Stand-in for Firebase:  (Crashlytics) tracks whether session reports were sent; nothing is sent anywhere.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    private int sent;
    private int failed;

    /**
     * Counts the outcome of one report send.
     */
    public boolean onReportSendComplete(Task<?> task) {
        if (task.isSuccessful()) {
            sent++;
            return true;
        }
        failed++;
        return false;
    }
}
