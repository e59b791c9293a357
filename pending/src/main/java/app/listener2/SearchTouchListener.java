/*
 * Forwards each touch event to the target picked by mode and returns that target's result as the
 * consumed flag.
 */
package app.listener2;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evretra.bls.uilib.base.BaseActivity;
import com.google.android.material.search.SearchView;

/**
 * 触摸监听器：mode 为 0 时交给 BaseActivity 处理，否则交给 SearchView 处理
 */
public final class SearchTouchListener implements View.OnTouchListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTouchListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Passes 1 as the second argument, where ActivityTouchListener passes 2 to the
                // same method.
                return ((BaseActivity) target).handleTouch(event, 1);

            default:
                // The target must be a SearchView here, or the cast throws ClassCastException.
                return SearchView.c((SearchView) target, v, event);
        }
    }
}
