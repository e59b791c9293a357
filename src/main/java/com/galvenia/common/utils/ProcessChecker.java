/*
 * Tells whether the calling process is the app's main one by matching its running-process name
 * against the package name.
 */
package com.galvenia.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process checker
 */
public final class ProcessChecker {

    /**
     * 判断是否为主进程
     *
     * @param mContext 上下文
     * @return true:主进程, false:非主进程
     */
    public static boolean isMainProcess(Context mContext) {
        String packageName = mContext.getPackageName();
        int pid = Process.myPid();
        String processName = null;
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            // This process's name is found by matching its pid among the running app processes.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception | Error exception) {
            // Any failure while querying, including a null process list, is printed here and
            // leaves processName null.
            exception.printStackTrace();
        }
        // A null name, whether the pid was not listed or the lookup failed, makes the result
        // false.
        return packageName.equals(processName);
    }
}
