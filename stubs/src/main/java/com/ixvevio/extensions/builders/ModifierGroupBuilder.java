// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of a modifier group and its child modifiers.
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.ModifierGroup;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.ZoomExtentsModifier;
import com.ixvevio.charting.modifiers.ZoomPanModifier;

public class ModifierGroupBuilder {
    private final ModifierGroup group = new ModifierGroup();

    public ModifierGroupBuilder withMotionEventsGroup(String group) {
        this.group.setMotionEventsGroup(group);
        return this;
    }

    public ModifierGroupBuilder withReceiveHandledEvents(boolean receive) {
        group.setReceiveHandledEvents(receive);
        return this;
    }

    public ModifierGroupBuilder withModifier(IChartModifier modifier) {
        group.getChildModifiers().add(modifier);
        return this;
    }

    public PinchZoomModifierBuilder withPinchZoomModifier() {
        return new PinchZoomModifierBuilder(this);
    }

    public ZoomPanModifierBuilder withZoomPanModifier() {
        return new ZoomPanModifierBuilder(this);
    }

    public ZoomExtentsModifierBuilder withZoomExtentsModifier() {
        return new ZoomExtentsModifierBuilder(this);
    }

    public ModifierGroup build() {
        return group;
    }

    public abstract static class ChildBuilder<TModifier extends IChartModifier, TBuilder extends ChildBuilder<TModifier, TBuilder>> {
        protected final ModifierGroupBuilder parent;
        protected final TModifier modifier;

        protected ChildBuilder(ModifierGroupBuilder parent, TModifier modifier) {
            this.parent = parent;
            this.modifier = modifier;
        }

        protected abstract TBuilder self();

        public TBuilder withReceiveHandledEvents(boolean receive) {
            modifier.setReceiveHandledEvents(receive);
            return self();
        }

        public TBuilder withIsEnabled(boolean enabled) {
            modifier.setIsEnabled(enabled);
            return self();
        }

        /**
         * Adds the modifier to the group and returns to the group builder.
         */
        public ModifierGroupBuilder build() {
            parent.group.getChildModifiers().add(modifier);
            return parent;
        }
    }

    public static class PinchZoomModifierBuilder extends ChildBuilder<PinchZoomModifier, PinchZoomModifierBuilder> {
        PinchZoomModifierBuilder(ModifierGroupBuilder parent) {
            super(parent, new PinchZoomModifier());
        }

        @Override
        protected PinchZoomModifierBuilder self() {
            return this;
        }

        public PinchZoomModifierBuilder withXyDirection(Direction2D direction) {
            modifier.setDirection(direction);
            return this;
        }

        public PinchZoomModifierBuilder withScaleFactor(float factor) {
            modifier.setScaleFactor(factor);
            return this;
        }
    }

    public static class ZoomPanModifierBuilder extends ChildBuilder<ZoomPanModifier, ZoomPanModifierBuilder> {
        ZoomPanModifierBuilder(ModifierGroupBuilder parent) {
            super(parent, new ZoomPanModifier());
        }

        @Override
        protected ZoomPanModifierBuilder self() {
            return this;
        }

        public ZoomPanModifierBuilder withXyDirection(Direction2D direction) {
            modifier.setXyDirection(direction);
            return this;
        }

        public ZoomPanModifierBuilder withClipModex(ClipMode mode) {
            modifier.setClipModeX(mode);
            return this;
        }

        public ZoomPanModifierBuilder withZoomExtentsY(boolean zoomExtentsY) {
            modifier.setZoomExtentsY(zoomExtentsY);
            return this;
        }
    }

    public static class ZoomExtentsModifierBuilder extends ChildBuilder<ZoomExtentsModifier, ZoomExtentsModifierBuilder> {
        ZoomExtentsModifierBuilder(ModifierGroupBuilder parent) {
            super(parent, new ZoomExtentsModifier());
        }

        @Override
        protected ZoomExtentsModifierBuilder self() {
            return this;
        }

        public ZoomExtentsModifierBuilder withXyDirection(Direction2D direction) {
            modifier.setXyDirection(direction);
            return this;
        }
    }
}
