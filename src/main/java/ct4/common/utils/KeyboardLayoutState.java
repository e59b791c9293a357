/*
 * Mutable state shared with KeyboardLayoutListener: the view it resizes, its params, and values
 * remembered between layout passes.
 */
package ct4.common.utils;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 键盘布局监听状态。
 */
public final class KeyboardLayoutState {

    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;

    public int originalHeight;
    public int lastVisibleHeight;
    public int lastBottom;
    public boolean initialHeightPending;

}
