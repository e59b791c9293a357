/*
 * Gives a chart annotation label a solid background in the color fixed at construction, with a
 * corner radius taken from DensityUtil.dpToPx(1).
 */
package ct4.lib.ui.widget.chart.kline.crosshair;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.core.common.Action1;

import density.DensityUtil;
public final class RoundedColorLabelBackground implements Action1<AnnotationLabel> {

    public final int color;

    public RoundedColorLabelBackground(int color) {
        this.color = color;
    }


    @Override
    public void execute(AnnotationLabel annotationLabel) {
        // Each call builds its own drawable, so no two labels share one background instance.
        Drawable backgroundDrawable = new PaintDrawable(color);
        ((PaintDrawable) backgroundDrawable).setCornerRadius(DensityUtil.dpToPx(1));
        annotationLabel.setBackground(backgroundDrawable);
    }
}
