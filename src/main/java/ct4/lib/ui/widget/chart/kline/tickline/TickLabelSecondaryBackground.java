/*
 * Gives a tick-line annotation label a rounded background, with a corner radius of
 * ScreenUtil.dp2px(1), filled with the color of the theme's crossPen.
 */
package ct4.lib.ui.widget.chart.kline.tickline;

import com.evretra.commonlib.utils.ScreenUtil;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.core.common.Action1;

import chart.theme.ChartTheme;

public final class TickLabelSecondaryBackground implements Action1<AnnotationLabel> {

    public final ChartTheme tickLine;

    public TickLabelSecondaryBackground(ChartTheme tickLine) {
        this.tickLine = tickLine;
    }

    @Override
    public void execute(AnnotationLabel annotationLabel) {
        // The color is read from crossPen on each call rather than cached in the constructor, and
        // each label gets a new drawable.
        Drawable backgroundDrawable = new PaintDrawable(tickLine.crossPen.getColor());
        ((PaintDrawable) backgroundDrawable).setCornerRadius(ScreenUtil.dp2px(1));
        annotationLabel.setBackground(backgroundDrawable);
    }
}
