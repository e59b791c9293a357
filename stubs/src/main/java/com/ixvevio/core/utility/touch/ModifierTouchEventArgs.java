// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a touch event passed along a surface's modifiers.
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

public final class ModifierTouchEventArgs {
    public MotionEvent e;
    public boolean isHandled;
    public Object source;
    public boolean isInSourceBounds = true;

    public ModifierTouchEventArgs(MotionEvent e) {
        this.e = e;
    }

    public void setEvent(MotionEvent e) {
        this.e = e;
        this.isHandled = false;
    }
}
