// Stand-in for MPAndroidChart (com.github.mikephil.charting): drag to pan, pinch to zoom, tap (or drag) to highlight on an x/y chart.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 4;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mSavedMatrix = new Matrix();
    private int mTouchMode = NONE;
    private float mStartX;
    private float mStartY;
    private float mSavedDist = 1f;
    private float mSavedXDist = 1f;
    private float mSavedYDist = 1f;
    private float mMidX;
    private float mMidY;
    private final float mDragTriggerDist;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix) {
        super(chart);
        mMatrix.set(touchMatrix);
        mDragTriggerDist = 3 * chart.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mTouchMode == NONE) mGestureDetector.onTouchEvent(event);
        if (!mChart.isDragEnabled() && (!mChart.isScaleXEnabled() && !mChart.isScaleYEnabled())) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                mSavedMatrix.set(mChart.getViewPortHandler().getMatrixTouch());
                mMatrix.set(mSavedMatrix);
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mChart.disableScroll();
                    mSavedXDist = Math.abs(event.getX(0) - event.getX(1));
                    mSavedYDist = Math.abs(event.getY(0) - event.getY(1));
                    mSavedDist = spacing(event);
                    // Only one pinch mode exists here. MPAndroidChart uses PINCH_ZOOM only when
                    // pinch zoom is enabled; otherwise it uses X_ZOOM or Y_ZOOM, for the one
                    // scalable axis or for the wider finger spacing.
                    if (mSavedDist > 10f) {
                        mTouchMode = PINCH;
                        mLastGesture = ChartGesture.PINCH_ZOOM;
                    }
                    mMidX = (event.getX(0) + event.getX(1)) / 2f;
                    mMidY = (event.getY(0) + event.getY(1)) / 2f;
                    mSavedMatrix.set(mChart.getViewPortHandler().getMatrixTouch());
                    mMatrix.set(mSavedMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == DRAG) {
                    mChart.disableScroll();
                    float dx = mChart.isDragXEnabled() ? event.getX() - mStartX : 0f;
                    float dy = mChart.isDragYEnabled() ? event.getY() - mStartY : 0f;
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(dx, dy);
                    mMatrix.set(mChart.getViewPortHandler().refresh(mMatrix));
                    mChart.onTouchMatrixChanged();
                    OnChartGestureListener l = mChart.getOnChartGestureListener();
                    if (l != null) l.onChartTranslate(event, dx, dy);
                } else if (mTouchMode == PINCH && event.getPointerCount() >= 2) {
                    float totalDist = spacing(event);
                    if (totalDist > 10f) {
                        float scale = totalDist / mSavedDist;
                        float scaleX = mChart.isScaleXEnabled() ? (mChart.isPinchZoomEnabled() ? scale : Math.abs(event.getX(0) - event.getX(1)) / mSavedXDist) : 1f;
                        float scaleY = mChart.isScaleYEnabled() ? (mChart.isPinchZoomEnabled() ? scale : Math.abs(event.getY(0) - event.getY(1)) / mSavedYDist) : 1f;
                        mMatrix.set(mSavedMatrix);
                        // This scales about the raw mid point and checks no zoom limit, whereas
                        // MPAndroidChart moves the centre into content coordinates and stops
                        // scaling at the viewport's limits.
                        mMatrix.postScale(scaleX, scaleY, mMidX, mMidY);
                        mMatrix.set(mChart.getViewPortHandler().refresh(mMatrix));
                        mChart.onTouchMatrixChanged();
                        OnChartGestureListener l = mChart.getOnChartGestureListener();
                        if (l != null) l.onChartScale(event, scaleX, scaleY);
                    }
                } else if (mTouchMode == NONE && Math.abs(Math.hypot(event.getX() - mStartX, event.getY() - mStartY)) > mDragTriggerDist) {
                    if (mChart.isDragEnabled()) {
                        // MPAndroidChart pans when the chart is not fully zoomed out or a drag
                        // offset is set, and highlights by drag otherwise.
                        boolean canPan = !mChart.getViewPortHandler().isFullyZoomedOutX() || !mChart.isHighlightPerDragEnabled();
                        if (canPan) {
                            mLastGesture = ChartGesture.DRAG;
                            mTouchMode = DRAG;
                        } else if (mChart.isHighlightPerDragEnabled()) {
                            mLastGesture = ChartGesture.DRAG;
                            Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                            if (h != null && !h.equalTo(mLastHighlighted)) {
                                mLastHighlighted = h;
                                mChart.highlightValue(h, true);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling deceleration starts here, unlike MPAndroidChart after a drag with drag
                // deceleration enabled.
                mTouchMode = NONE;
                mChart.enableScroll();
                endAction(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        performHighlight(h, e);
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled() && mChart.getData() != null && mChart.getData().getEntryCount() > 0) {
            // MPAndroidChart zooms about the point in content coordinates and also reports
            // onChartScale.
            mChart.zoom(mChart.isScaleXEnabled() ? 1.4f : 1f, mChart.isScaleYEnabled() ? 1.4f : 1f, e.getX(), e.getY());
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
