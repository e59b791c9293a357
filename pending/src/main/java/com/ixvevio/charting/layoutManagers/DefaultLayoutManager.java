/*
 * Arranges a chart's plot area and its axes by dividing the available space into a central
 * rectangle, four outer bands around it and four inner strips along its inside edges. Each region
 * is handled by its own IAxisLayoutStrategy, and axes are routed to one of them by alignment,
 * center flag and X/Y role when they are attached, detached or moved. Layout runs in two phases:
 * every strategy first measures into one shared ChartLayoutState, then each strategy gets a
 * rectangle derived from those sizes. The Builder fills all eight slots with default strategies,
 * and any of them can be replaced before build.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public class DefaultLayoutManager extends LayoutManagerBase {

    /**
     * Outer strategies receive the bands outside the center rectangle and are chosen for axes
     * whose isCenterAxis is false.
     */
    public final IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy topOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;

    /**
     * Inner strategies receive strips inside the center rectangle along its edges and are chosen
     * for axes whose isCenterAxis is true.
     */
    public final IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy topInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomInnerLayoutStrategy;

    /**
     * Scratch state shared by all eight strategies during one onLayoutChart pass: measureAxes
     * writes into it, the area sizes are read back from it, and it is cleared at the end of every
     * pass.
     */
    private final ChartLayoutState layoutState = new ChartLayoutState();

    /**
     * Stores the strategies as given. onLayoutChart calls every one of them without a null check,
     * so each must be non-null for layout to run.
     */
    public DefaultLayoutManager(
            IAxisLayoutStrategy leftOuterAxesLayoutStrategy,
            IAxisLayoutStrategy rightOuterAxesLayoutStrategy,
            IAxisLayoutStrategy topOuterAxesLayoutStrategy,
            IAxisLayoutStrategy bottomOuterAxesLayoutStrategy,

            IAxisLayoutStrategy leftInnerAxesLayoutStrategy,
            IAxisLayoutStrategy rightInnerAxesLayoutStrategy,
            IAxisLayoutStrategy topInnerAxesLayoutStrategy,
            IAxisLayoutStrategy bottomInnerLayoutStrategy
    ) {
        this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
        this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
        this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
        this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;

        this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
        this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
        this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
        this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
    }

    /**
     * A null strategy, when there is no parent surface or the alignment has no case, makes this a
     * no-op, so the axis is then owned by no region.
     */
    private void addAxisToStrategy(IAxis axis, AxisAlignment alignment, boolean isCenter, boolean isXAxis) {
        IAxisLayoutStrategy strategy = selectLayoutStrategy(alignment, isCenter, isXAxis);
        if (strategy != null) {
            strategy.addAxis(axis);
        }
    }

    /**
     * Must receive the same alignment, center flag and X/Y role that were used when the axis was
     * added, otherwise the lookup picks a different strategy and the axis stays registered in the
     * old one.
     */
    private void removeAxisFromStrategy(IAxis axis, AxisAlignment alignment, boolean isCenter, boolean isXAxis) {
        IAxisLayoutStrategy strategy = selectLayoutStrategy(alignment, isCenter, isXAxis);
        if (strategy != null) {
            strategy.removeAxis(axis);
        }
    }

    @Override
    public void attachAxis(IAxis axis, boolean isXAxis) {
        AxisAlignment alignment = axis.getAxisAlignment();
        boolean isCenterAxis = axis.isCenterAxis();

        // Registration comes before attachTo and setIsXAxis. The isXAxis argument is passed in
        // directly because the axis does not yet hold it, and it decides where an Auto-aligned
        // axis goes.
        addAxisToStrategy(axis, alignment, isCenterAxis, isXAxis);

        axis.attachTo(services);
        axis.setIsXAxis(isXAxis);
    }

    @Override
    public void detachAxis(IAxis axis) {
        AxisAlignment alignment = axis.getAxisAlignment();
        boolean isCenterAxis = axis.isCenterAxis();
        // Relies on the X/Y role stored by attachAxis so that the removal lookup matches the
        // original addition.
        boolean isXAxis = axis.isXAxis();

        removeAxisFromStrategy(axis, alignment, isCenterAxis, isXAxis);

        axis.detach();
    }

    @Override
    public void onAxisPlacementChanged(
            IAxis axis,
            AxisAlignment oldAlignment,
            boolean oldIsCenterAxis,
            AxisAlignment newAlignment,
            boolean newIsCenterAxis
    ) {
        // The update suspender is closed by try-with-resources, so updates on the axis are resumed
        // even when removal, addition or notification throws. Exceptions are passed to the debug
        // logger and not rethrown.
        try (IUpdateSuspender ignored = axis.suspendUpdates()) {
            boolean isXAxis = axis.isXAxis();

            // Removal uses the old placement and addition the new one, so the axis moves from one
            // region's strategy to another. A change between Auto and an explicit side can land in
            // the same strategy.
            removeAxisFromStrategy(axis, oldAlignment, oldIsCenterAxis, isXAxis);
            addAxisToStrategy(axis, newAlignment, newIsCenterAxis, isXAxis);

            notifyOnAxisAlignmentChanged(axis, oldAlignment, newAlignment);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public Size onLayoutChart(int width, int height) {
        if (isAttached()) {
            int parentRight = parentSurface.getPaddingRight();
            int parentLeft = parentSurface.getPaddingLeft();
            int parentTop = parentSurface.getPaddingTop();
            int parentBottom = parentSurface.getPaddingBottom();

            // Padding is subtracted from both sides. If the padding exceeds the size, the
            // available extent goes negative and is passed to the strategies as is.
            int availableW = width - parentLeft - parentRight;
            int availableH = height - parentTop - parentBottom;

            try {
                // measure axes: update axes layout states
                topOuterAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);
                bottomOuterAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);

                leftOuterAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);
                rightOuterAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);

                leftInnerAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);
                rightInnerAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);

                topInnerAxesLayoutStrategy.measureAxes(availableW, availableH, layoutState);
                bottomInnerLayoutStrategy.measureAxes(availableW, availableH, layoutState);

                // The center must be wide enough to hold both inner strips and never narrower than
                // 10. For example, left inner 30 and right inner 0 give 30, and with no inner axes
                // the minimum is 10.
                int centerMinW = Math.max(layoutState.leftInnerAreaSize + layoutState.rightInnerAreaSize, 10);
                int centerMinH = Math.max(layoutState.topInnerAreaSize + layoutState.bottomInnerAreaSize, 10);

                // For example, width 800 with no padding, left outer 50 and right outer 40 give
                // centerW 710.
                int centerW = availableW - layoutState.leftOuterAreaSize - layoutState.rightOuterAreaSize;
                int centerH = availableH - layoutState.topOuterAreaSize - layoutState.bottomOuterAreaSize;

                // When the minimum wins, the outer bands plus the center exceed the available
                // space and extend past the right or bottom padding edge.
                centerW = Math.max(centerW, centerMinW);
                centerH = Math.max(centerH, centerMinH);

                // layout axes
                int leftOuter = parentLeft;
                // Continuing the example: 0 + 50 + 710 + 40 = 800, the full width.
                int rightOuter = leftOuter + layoutState.leftOuterAreaSize + centerW + layoutState.rightOuterAreaSize;
                int topOuter = parentTop;
                int bottomOuter = topOuter + layoutState.topOuterAreaSize + centerH + layoutState.bottomOuterAreaSize;

                int leftCenter = leftOuter + layoutState.leftOuterAreaSize;
                int rightCenter = leftCenter + centerW;
                int topCenter = topOuter + layoutState.topOuterAreaSize;
                int bottomCenter = topCenter + centerH;

                // The center rectangle is laid out before any axis.
                layoutChartCenter(leftCenter, topCenter, rightCenter, bottomCenter);

                // Left and right bands span only the center's height, and top and bottom bands
                // span only its width, so the four corner squares are given to no strategy.
                leftOuterAxesLayoutStrategy.layoutAxes(leftOuter, topCenter, leftCenter, bottomCenter);
                rightOuterAxesLayoutStrategy.layoutAxes(rightCenter, topCenter, rightOuter, bottomCenter);
                topOuterAxesLayoutStrategy.layoutAxes(leftCenter, topOuter, rightCenter, topCenter);
                bottomOuterAxesLayoutStrategy.layoutAxes(leftCenter, bottomCenter, rightCenter, bottomOuter);

                // Inner strips are measured inward from the center edges. For example, rightCenter
                // 760 and a right inner size of 30 put rightInnerLeft at 730.
                int leftInnerRight = leftCenter + layoutState.leftInnerAreaSize;
                int rightInnerLeft = rightCenter - layoutState.rightInnerAreaSize;
                int topInnerBottom = topCenter + layoutState.topInnerAreaSize;
                int bottomInnerTop = bottomCenter - layoutState.bottomInnerAreaSize;

                leftInnerAxesLayoutStrategy.layoutAxes(leftCenter, topCenter, leftInnerRight, bottomCenter);
                rightInnerAxesLayoutStrategy.layoutAxes(rightInnerLeft, topCenter, rightCenter, bottomCenter);
                topInnerAxesLayoutStrategy.layoutAxes(leftCenter, topCenter, rightCenter, topInnerBottom);
                bottomInnerLayoutStrategy.layoutAxes(leftCenter, bottomInnerTop, rightCenter, bottomCenter);

                // The result is the center size only, for example 710 wide, excluding the axis
                // bands and padding.
                return new Size(rightCenter - leftCenter, bottomCenter - topCenter);
            } finally {
                // Clearing in finally resets the shared state even when a strategy throws, so the
                // next pass never sees stale sizes.
                layoutState.clear();
            }
        } else {
            // Without attachment no strategy is measured or laid out.
            return Size.Empty;
        }
    }

    /**
     * Returns null while there is no parent surface, so axes attached before that are not
     * registered with any strategy. Auto sends X axes to the bottom and Y axes to the right. A
     * null alignment throws NullPointerException at the switch.
     */
    private IAxisLayoutStrategy selectLayoutStrategy(AxisAlignment alignment, boolean isCenter, boolean isXAxis) {
        if (parentSurface == null) {
            return null;
        }

        switch (alignment) {
            case Top:
                return isCenter ? topInnerAxesLayoutStrategy : topOuterAxesLayoutStrategy;
            case Right:
                return isCenter ? rightInnerAxesLayoutStrategy : rightOuterAxesLayoutStrategy;
            case Bottom:
                return isCenter ? bottomInnerLayoutStrategy : bottomOuterAxesLayoutStrategy;
            case Left:
                return isCenter ? leftInnerAxesLayoutStrategy : leftOuterAxesLayoutStrategy;
            case Auto:
                return isCenter
                        ? (isXAxis ? bottomInnerLayoutStrategy : rightInnerAxesLayoutStrategy)
                        : (isXAxis ? bottomOuterAxesLayoutStrategy : rightOuterAxesLayoutStrategy);

        }

        // Any alignment value not handled above yields null, and the callers then skip the axis.
        return null;
    }

    /**
     * Fluent builder for the manager. Each setter replaces one of the eight slots and returns the
     * builder so calls can be chained.
     */
    public final static class Builder {
        private IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy topOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;

        private IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy topInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy bottomInnerLayoutStrategy;

        /**
         * Starts with a default strategy of the matching side and kind in every slot, so build
         * works without calling any setter.
         */
        public Builder() {
            this.leftOuterAxesLayoutStrategy = new LeftAlignmentOuterAxisLayoutStrategy();
            this.rightOuterAxesLayoutStrategy = new RightAlignmentOuterAxisLayoutStrategy();
            this.topOuterAxesLayoutStrategy = new TopAlignmentOuterAxisLayoutStrategy();
            this.bottomOuterAxesLayoutStrategy = new BottomAlignmentOuterAxisLayoutStrategy();

            this.leftInnerAxesLayoutStrategy = new LeftAlignmentInnerAxisLayoutStrategy();
            this.rightInnerAxesLayoutStrategy = new RightAlignmentInnerAxisLayoutStrategy();
            this.topInnerAxesLayoutStrategy = new TopAlignmentInnerAxisLayoutStrategy();
            this.bottomInnerLayoutStrategy = new BottomAlignmentInnerAxisLayoutStrategy();
        }

        /**
         * The setters accept null without a check, and a null slot is passed through build
         * unchanged.
         */
        public Builder setBottomInnerLayoutStrategy(IAxisLayoutStrategy bottomInnerLayoutStrategy) {
            this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
            return this;
        }

        public Builder setBottomOuterAxesLayoutStrategy(IAxisLayoutStrategy bottomOuterAxesLayoutStrategy) {
            this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftInnerAxesLayoutStrategy(IAxisLayoutStrategy leftInnerAxesLayoutStrategy) {
            this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftOuterAxesLayoutStrategy(IAxisLayoutStrategy leftOuterAxesLayoutStrategy) {
            this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setRightInnerAxesLayoutStrategy(IAxisLayoutStrategy rightInnerAxesLayoutStrategy) {
            this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setRightOuterAxesLayoutStrategy(IAxisLayoutStrategy rightOuterAxesLayoutStrategy) {
            this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setTopInnerAxesLayoutStrategy(IAxisLayoutStrategy topInnerAxesLayoutStrategy) {
            this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setTopOuterAxesLayoutStrategy(IAxisLayoutStrategy topOuterAxesLayoutStrategy) {
            this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
            return this;
        }

        /**
         * Each call creates a new manager but passes the same strategy instances, so building
         * twice from one builder shares those strategies between managers.
         */
        public DefaultLayoutManager build() {
            return new DefaultLayoutManager(
                    leftOuterAxesLayoutStrategy,
                    rightOuterAxesLayoutStrategy,
                    topOuterAxesLayoutStrategy,
                    bottomOuterAxesLayoutStrategy,

                    leftInnerAxesLayoutStrategy,
                    rightInnerAxesLayoutStrategy,
                    topInnerAxesLayoutStrategy,
                    bottomInnerLayoutStrategy
            );
        }
    }
}
