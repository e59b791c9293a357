// Stand-in for NewbieGuide (com.app.hubert.guide): an area left clear of the guide's dim background.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    Shape getShape();

    /**
     * Bounds of the highlight in the coordinates of the given guide root view.
     */
    RectF getRectF(View target);

    float getRadius();

    int getRound();

    HighlightOptions getOptions();
}
