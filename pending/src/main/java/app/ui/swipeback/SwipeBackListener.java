/*
 * Tracks whether a swipe-back gesture is under way by writing the layout's swiping flag on every
 * progress callback.
 */
package app.ui.swipeback;

import androidx.appcompat.app.AppCompatActivity;

import com.evretra.bls.uilib.widget.swipeback.SwipeBackLayout;
import com.evretra.bls.uilib.widget.swipeback.SwipeStateListener;

public final class SwipeBackListener extends SwipeStateListener {

    public final SwipeBackLayout swipeLayout;

    public SwipeBackListener(SwipeBackLayout swipeBackLayout, AppCompatActivity appCompatActivity) {
        // The activity goes to the superclass, and this class keeps only the layout.
        super(appCompatActivity);
        this.swipeLayout = swipeBackLayout;
    }

    @Override
    public void onSwipeProgress(float v, int state) {
        SwipeBackLayout layout = this.swipeLayout;
        // state 为 0 时置为 false，为 1 时置为 true，否则按 v 是否为 0 决定
        if (state == 0) {
            layout.swiping = false;
            return;
        }
        if (state == 1) {
            layout.swiping = true;
        } else {
            // For example, state 2 with v 0.35 gives true, and state 2 with v 0.0 gives false.
            layout.swiping = v != 0.0f;
        }
    }
}
