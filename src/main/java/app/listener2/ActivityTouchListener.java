/*
 * Sends every touch event on the view to the activity's handleTouch with the value 2 and returns
 * its result as the consumed flag.
 */
package app.listener2;

import android.view.MotionEvent;
import android.view.View;

import com.evretra.bls.uilib.base.BaseActivity;

/**
 * activity触摸事件监听器
 */
public final class ActivityTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;

    public ActivityTouchListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.handleTouch(motionEvent, 2);
    }
}
