// Stand-in for NewbieGuide (com.app.hubert.guide): the overlay of one guide page: a dim background with clear holes over the highlights, and the page layout.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class GuideLayout extends FrameLayout {
    public interface OnGuideLayoutDismissListener {
        void onGuideLayoutDismiss(GuideLayout guideLayout);
    }

    public static final int DEFAULT_BACKGROUND_COLOR = 0xB2000000;

    private final Controller controller;
    private final GuidePage guidePage;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGuideLayoutDismissListener listener;
    private float downX;
    private float downY;

    public GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        addCustomViews();
    }

    public GuidePage getGuidePage() {
        return guidePage;
    }

    public void setOnGuideLayoutDismissListener(OnGuideLayoutDismissListener listener) {
        this.listener = listener;
    }

    private void addCustomViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (guidePage.getLayoutResId() != 0) {
            View view = inflater.inflate(guidePage.getLayoutResId(), this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int[] ids = guidePage.getClickToDismissIds();
            if (ids != null) {
                for (int id : ids) {
                    View button = view.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remove();
                            }
                        });
                    }
                }
            }
            if (guidePage.getOnLayoutInflatedListener() != null) {
                guidePage.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
            addView(view, lp);
        }
    }

    private void addRelativeGuides() {
        for (HighLight highLight : guidePage.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options == null || options.relativeGuide == null) continue;
            RelativeGuide guide = options.relativeGuide;
            View view = LayoutInflater.from(getContext()).inflate(guide.layout, this, false);
            RectF rect = highLight.getRectF((View) getParent());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (guide.gravity) {
                case Gravity.LEFT:
                    lp.gravity = Gravity.END;
                    lp.rightMargin = (int) (getWidth() - rect.left + guide.padding);
                    lp.topMargin = (int) rect.top;
                    break;
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.bottomMargin = (int) (getHeight() - rect.top + guide.padding);
                    lp.leftMargin = (int) rect.left;
                    break;
                case Gravity.RIGHT:
                    lp.leftMargin = (int) (rect.right + guide.padding);
                    lp.topMargin = (int) rect.top;
                    break;
                default:
                    lp.topMargin = (int) (rect.bottom + guide.padding);
                    lp.leftMargin = (int) rect.left;
                    break;
            }
            addView(view, lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                addRelativeGuides();
            }
        });
        if (guidePage.getEnterAnimation() != null) startAnimation(guidePage.getEnterAnimation());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = guidePage.getBackgroundColor();
        canvas.drawColor(color == 0 ? DEFAULT_BACKGROUND_COLOR : color);
        View root = getParent() instanceof View ? (View) getParent() : this;
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rect = highLight.getRectF(root);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), highLight.getRadius(), holePaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, holePaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), holePaint);
                    break;
                default:
                    canvas.drawRect(rect, holePaint);
                    break;
            }
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.onHighlightDrewListener != null) {
                options.onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    View root = getParent() instanceof View ? (View) getParent() : this;
                    for (HighLight highLight : guidePage.getHighLights()) {
                        HighlightOptions options = highLight.getOptions();
                        if (options != null && options.onClickListener != null
                                && highLight.getRectF(root).contains(event.getX(), event.getY())) {
                            options.onClickListener.onClick(this);
                            return true;
                        }
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (guidePage.isEverywhereCancelable()) remove();
        return super.performClick();
    }

    /**
     * Removes this page from the screen and tells the dismiss listener.
     */
    public void remove() {
        // Ignores the page's exit animation and removes the view at once, unlike NewbieGuide,
        // which first plays getExitAnimation when one is set and removes the page when it ends.
        if (!(getParent() instanceof ViewGroup)) return;
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onGuideLayoutDismiss(this);
    }
}
