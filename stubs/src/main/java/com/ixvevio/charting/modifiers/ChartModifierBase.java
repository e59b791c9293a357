// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base modifier.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class ChartModifierBase implements IChartModifier {
    private IxveVioSurface parentSurface;
    private boolean enabled = true;
    private boolean receiveHandledEvents;
    private String motionEventsGroup;

    @Override
    public void attachTo(IxveVioSurface surface) {
        parentSurface = surface;
    }

    @Override
    public void detach() {
        parentSurface = null;
    }

    @Override
    public boolean isAttached() {
        return parentSurface != null;
    }

    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    @Override
    public void setReceiveHandledEvents(boolean receive) {
        receiveHandledEvents = receive;
    }

    @Override
    public String getMotionEventsGroup() {
        return motionEventsGroup;
    }

    @Override
    public void setMotionEventsGroup(String group) {
        motionEventsGroup = group;
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
    }
}
