// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): something drawn over a surface's series at data coordinates.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IxveVioSurface;

public interface IAnnotation extends IThemeable {
    void attachTo(IxveVioSurface surface);

    void detach();

    boolean isAttached();

    int getZIndex();

    void setZIndex(int zIndex);

    boolean isHidden();

    void setIsHidden(boolean hidden);

    void update();
}
