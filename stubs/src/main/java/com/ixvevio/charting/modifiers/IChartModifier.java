// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a touch behaviour attached to a surface.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public interface IChartModifier {
    void attachTo(IxveVioSurface surface);

    void detach();

    boolean isAttached();

    boolean isEnabled();

    void setIsEnabled(boolean enabled);

    boolean getReceiveHandledEvents();

    void setReceiveHandledEvents(boolean receive);

    String getMotionEventsGroup();

    void setMotionEventsGroup(String group);

    void onTouch(ModifierTouchEventArgs args);
}
