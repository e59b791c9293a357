// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): draws a page indicator on a canvas.
package com.zhpan.indicator.drawer;

import android.graphics.Canvas;

public interface IDrawer {
    void onDraw(Canvas canvas);
}
