// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): the options an indicator drawer draws with.
package com.zhpan.indicator.option;

/**
 * The page indicator's options: its style (0 circle, 2 dash, 4 round rect), the page count and
 * current page, and the sizes (pixels) and colours of the sliders.
 */
public class IndicatorOptions {
    private int indicatorStyle;
    private int pageSize;
    private int currentPosition;
    private float sliderGap;
    private float sliderHeight;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    /**
     * No setter exists for either slider colour in this stub, so these two defaults are what every
     * drawer paints with; the library's options class lets both be set through setSliderColor.
     */
    private int normalSliderColor = 0xFFCCCCCC;
    private int checkedSliderColor = 0xFF6C6D72;

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public float getSliderGap() {
        return sliderGap;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    public float getSliderHeight() {
        return sliderHeight;
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
    }

    public float getNormalSliderWidth() {
        return normalSliderWidth;
    }

    public void setNormalSliderWidth(float normalSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
    }

    public float getCheckedSliderWidth() {
        return checkedSliderWidth;
    }

    public void setCheckedSliderWidth(float checkedSliderWidth) {
        this.checkedSliderWidth = checkedSliderWidth;
    }

    public int getNormalSliderColor() {
        return normalSliderColor;
    }

    public int getCheckedSliderColor() {
        return checkedSliderColor;
    }
}
