/*
 * Clears a chart annotation label's background by setting it to the transparent color resource.
 */
package ct4.lib.ui.widget.chart.kline.series;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.core.common.Action1;
import com.galvenia.common.utils.ResourceUtils;

import ct4.lib.ui.R;

public final class TransparentLabelBackground implements Action1 {

    @Override
    public void execute(Object o) {
        // Because the raw Action1 type is used, the argument arrives as Object, and anything other
        // than an AnnotationLabel throws ClassCastException here.
        AnnotationLabel annotationLabel = (AnnotationLabel) o;
        annotationLabel.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
    }
}
