// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a modifier driven by a GestureDetector; up and cancel are reported too.
package com.ixvevio.charting.modifiers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class GestureModifierBase extends ChartModifierBase implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private GestureDetector gestureDetector;

    @Override
    public void attachTo(IxveVioSurface surface) {
        super.attachTo(surface);
        gestureDetector = new GestureDetector(surface.getContext(), this);
    }

    @Override
    public void detach() {
        gestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        MotionEvent e = args.e;
        if (gestureDetector != null && gestureDetector.onTouchEvent(e)) {
            args.isHandled = true;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            onUp(e);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onCancel(e);
        }
    }

    public void onUp(MotionEvent e) {
    }

    public void onCancel(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
