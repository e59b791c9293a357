// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a view of your own placed at (x1, y1).
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomAnnotation extends AnnotationBase {
    private View contentView;

    public CustomAnnotation(Context context) {
        super(context);
    }

    public CustomAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            LayoutParams lp = params == null
                    ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(params.width, params.height);
            addView(view, lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView == null) return;
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        float x = toPixelX(getX1());
        float y = toPixelY(getY1());
        if (Float.isNaN(x)) x = 0;
        if (Float.isNaN(y)) y = 0;
        int l = Math.round(anchorLeft(x, w));
        int t = Math.round(anchorTop(y, h));
        contentView.layout(l, t, l + w, t + h);
    }
}
