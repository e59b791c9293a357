// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): several modifiers that receive the same touches in order.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.framework.ObservableCollection;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class ModifierGroup extends ChartModifierBase {
    private final ObservableCollection<IChartModifier> childModifiers = new ObservableCollection<>(
            new ObservableCollection.Listener<IChartModifier>() {
                @Override
                public void onAdded(IChartModifier item) {
                    if (getParentSurface() != null) item.attachTo(getParentSurface());
                }

                @Override
                public void onRemoved(IChartModifier item) {
                    item.detach();
                }
            });

    public ModifierGroup(IChartModifier... modifiers) {
        for (IChartModifier modifier : modifiers) {
            childModifiers.add(modifier);
        }
    }

    public ObservableCollection<IChartModifier> getChildModifiers() {
        return childModifiers;
    }

    @Override
    public void attachTo(IxveVioSurface surface) {
        super.attachTo(surface);
        for (IChartModifier modifier : childModifiers) {
            modifier.attachTo(surface);
        }
    }

    @Override
    public void detach() {
        for (IChartModifier modifier : childModifiers) {
            modifier.detach();
        }
        super.detach();
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        for (IChartModifier modifier : childModifiers) {
            if (modifier.isEnabled() && (!args.isHandled || modifier.getReceiveHandledEvents())) {
                modifier.onTouch(args);
            }
        }
    }
}
