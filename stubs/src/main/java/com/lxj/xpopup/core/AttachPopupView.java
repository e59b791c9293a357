// Stand-in for XPopup (com.lxj.xpopup): a popup placed next to popupInfo.atView: below it when there is room, else above.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * The Builder has no setPopupCallback, unlike XPopup's Builder, so the callbacks that
 * BasePopupView calls stay unset unless popupInfo.xPopupCallback is assigned directly.
 */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    protected int defaultOffsetX;
    protected int defaultOffsetY;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
    }

    @Override
    protected ViewGroup createContentContainer() {
        attachPopupContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return attachPopupContainer;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        // The animation is the same even when onLayout puts the popup above the anchor, while
        // XPopup chooses the animation direction from whether the popup opens above or below.
        return PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo == null ? null : popupInfo.atView;
        View content = getPopupContentView();
        if (anchor == null || content == null) return;
        int[] anchorLoc = new int[2];
        int[] selfLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        getLocationOnScreen(selfLoc);
        int ax = anchorLoc[0] - selfLoc[0];
        int ay = anchorLoc[1] - selfLoc[1];
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int offX = defaultOffsetX + popupInfo.offsetX;
        int offY = defaultOffsetY + popupInfo.offsetY;
        int x = popupInfo.isCenterHorizontal ? ax + (anchor.getWidth() - w) / 2 : ax;
        x = Math.max(0, Math.min(getWidth() - w, x + offX));
        int below = ay + anchor.getHeight() + offY;
        int y = below + h <= getHeight() ? below : Math.max(0, ay - h - offY);
        content.layout(x, y, x + w, y + h);
    }
}
