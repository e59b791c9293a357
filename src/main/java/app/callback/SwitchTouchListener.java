/*
 * Swallows every touch on the view it is set on: returning true consumes the event, so the view's
 * own touch handling never runs.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸消耗检测
 *
 */

public final class SwitchTouchListener implements View.OnTouchListener {

    public final int type;

    public SwitchTouchListener(int type) {
        this.type = type;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}
