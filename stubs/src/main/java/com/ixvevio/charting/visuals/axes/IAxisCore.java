// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): range, labels and tick settings of an axis.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.data.model.IRange;

public interface IAxisCore {
    IRange getVisibleRange();

    void setVisibleRange(IRange range);

    IRange getDataRange();

    IRange getGrowBy();

    void setGrowBy(IRange growBy);

    AutoRange getAutoRange();

    void setAutoRange(AutoRange autoRange);

    ILabelProvider getLabelProvider();

    void setLabelProvider(ILabelProvider labelProvider);

    AxisAlignment getAxisAlignment();

    void setAxisAlignment(AxisAlignment alignment);

    boolean getIsXAxis();

    void setIsXAxis(boolean isXAxis);

    boolean isCenterAxis();

    boolean isHorizontalAxis();

    int getMaxAutoTicks();

    void setMaxAutoTicks(int maxAutoTicks);

    int getMinorsPerMajor();

    void setMinorsPerMajor(int minorsPerMajor);

    boolean getAutoTicks();

    void setAutoTicks(boolean autoTicks);

    Comparable getMajorDelta();

    void setMajorDelta(Comparable majorDelta);

    Comparable getMinorDelta();

    void setMinorDelta(Comparable minorDelta);

    String getTextFormatting();

    void setTextFormatting(String textFormatting);

    String getCursorTextFormatting();

    void setCursorTextFormatting(String cursorTextFormatting);

    CharSequence formatText(Comparable value);

    CharSequence formatCursorText(Comparable value);

    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);
}
