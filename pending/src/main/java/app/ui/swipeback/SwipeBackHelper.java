/*
 * Pairs an activity with its swipe-back layout; the layout field starts null because the
 * constructor never sets it.
 */
package app.ui.swipeback;

import androidx.appcompat.app.AppCompatActivity;

import com.evretra.bls.uilib.widget.swipeback.SwipeBackLayout;

public final class SwipeBackHelper {
    public final AppCompatActivity activity;

    public SwipeBackLayout swipeLayout;

    public SwipeBackHelper(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }
}
