/*
 * Sets a window's display cutout mode to the default; the change takes effect once the attributes
 * are set back on the window.
 */
package app.callback;

import android.view.WindowManager;

/**
 * 刘海屏显示模式处理
 *
 */

public final class DisplayCutoutHelper {

    /**
     * 将刘海屏显示模式设为默认
     */
    public static void resetCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }

}
