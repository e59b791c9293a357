/*
 * Static helpers for display size: the resources' DisplayMetrics, the system navigation bar height
 * looked up from framework dimen resources by orientation, and the full screen height in pixels.
 */
package com.galvenia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

@SuppressWarnings("unused")
public final class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取导航栏的高度
     *
     * @param context 上下文
     * @return 导航栏的高度，0 表示没有导航栏
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = 0;
        // Only portrait and landscape pick a resource; any other orientation leaves id at 0, so
        // the result is 0.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            id = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }
        // getIdentifier returns 0 when the framework lacks the dimen, so this guard covers that
        // too. A non-zero result shows only that the dimen exists, not that a bar is on screen.
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        // An Activity supplies its own WindowManager; any other context falls back to the system
        // service.
        WindowManager windowManager = context instanceof Activity ? ((Activity) context).getWindowManager() : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        if (display == null) {
            return 0;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics gives the whole display, including the areas taken by system bars.
        display.getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
