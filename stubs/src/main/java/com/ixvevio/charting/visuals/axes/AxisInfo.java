// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an axis value and its formatted forms, for labels.
package com.ixvevio.charting.visuals.axes;

public class AxisInfo {
    public IAxisCore axis;
    public String axisId;
    public Comparable dataValue;
    public CharSequence axisFormattedDataValue;
    public CharSequence cursorFormattedDataValue;
    public boolean isXAxis;

    public AxisInfo() {
    }

    public AxisInfo(IAxisCore axis, Comparable dataValue) {
        this.axis = axis;
        this.dataValue = dataValue;
        this.isXAxis = axis.getIsXAxis();
        this.axisFormattedDataValue = axis.formatText(dataValue);
        this.cursorFormattedDataValue = axis.formatCursorText(dataValue);
    }
}
