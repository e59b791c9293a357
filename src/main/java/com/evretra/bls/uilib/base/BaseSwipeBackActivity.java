/*
 * Checks each touch before dispatch: a press in the left 5% of the screen, released more than a
 * third of the screen width further right, acts as back.
 */
package com.evretra.bls.uilib.base;

import android.view.MotionEvent;

/**
 * BaseActivity that closes when the user swipes right from the left edge, unless the subclass
 * turns swiping off (isSwipeBackEnabled / isSwipeBackEnable).
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {
    private float downX = -1f;

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isSwipeBackEnable() {
        return isSwipeBackEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnable()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // On a 1080 px wide screen, only presses with x under 54 px are remembered;
                    // any other press resets downX to -1, so its release is ignored.
                    downX = ev.getX() < width * 0.05f ? ev.getX() : -1f;
                    break;
                case MotionEvent.ACTION_UP:
                    // The swipe's release is consumed here, so it never reaches the views.
                    if (downX >= 0 && ev.getX() - downX > width / 3f) {
                        downX = -1f;
                        onBackPressed();
                        return true;
                    }
                    downX = -1f;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
