// Stand-in for transferee in PictureSelector (com.luck.picture.transferee): an ImageView that animates between the thumbnail's place on screen and fitting the whole view.
package com.luck.picture.transferee.view.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TransferImage extends ImageView {
    public static final int STATE_TRANS_NORMAL = 0;
    public static final int STATE_TRANS_IN = 1;

    public interface OnTransferListener {
        void onTransferStart(int state);

        void onTransferUpdate(int state, float fraction);

        void onTransferComplete(int state);
    }

    private int state = STATE_TRANS_NORMAL;
    private long duration = 300;
    private final RectF originRect = new RectF();
    private float fraction = 1f;
    private OnTransferListener transferListener;
    private final Matrix drawMatrix = new Matrix();

    public TransferImage(Context context) {
        this(context, null);
    }

    public TransferImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    private void animate(final int newState, float from, float to) {
        state = newState;
        if (transferListener != null) transferListener.onTransferStart(newState);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                if (transferListener != null) transferListener.onTransferUpdate(newState, fraction);
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (transferListener != null) transferListener.onTransferComplete(newState);
                if (newState == STATE_TRANS_IN) state = STATE_TRANS_NORMAL;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (state == STATE_TRANS_NORMAL || drawable == null || originRect.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Blend the image bounds between the thumbnail rect and the fitted full-view rect.
        RectF full = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix fit = new Matrix();
        fit.setRectToRect(full, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        RectF target = new RectF(full);
        fit.mapRect(target);
        RectF current = new RectF(
                originRect.left + (target.left - originRect.left) * fraction,
                originRect.top + (target.top - originRect.top) * fraction,
                originRect.right + (target.right - originRect.right) * fraction,
                originRect.bottom + (target.bottom - originRect.bottom) * fraction);
        drawMatrix.setRectToRect(full, current, Matrix.ScaleToFit.FILL);
        int save = canvas.save();
        canvas.concat(drawMatrix);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
