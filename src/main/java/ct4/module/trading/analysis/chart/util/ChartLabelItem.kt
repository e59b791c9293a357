/*
 * Horizontal row inflated from trading_chart_label_item, made of a colored swatch and a text
 * label. Both are set from the labelColor and labelContent XML attributes, and the swatch color
 * can be changed later in code.
 */
package ct4.module.trading.analysis.chart.util

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ruffian.library.widget.RConstraintLayout
import ct4.lib.ui.widget.CT4TextView
import ct4.module.trading.R

class ChartLabelItem : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Passing attachToRoot = true puts the layout's views directly inside this row.
        val view = LayoutInflater.from(context).inflate(R.layout.trading_chart_label_item, this, true)

        // Without labelColor the swatch is white, and without labelContent the text is null.
        // recycle runs only after both values are read.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ChartLabelItem)
        val labelColor = typeArray.getColor(R.styleable.ChartLabelItem_labelColor, Color.WHITE)
        val labelContent = typeArray.getString(R.styleable.ChartLabelItem_labelContent)
        typeArray.recycle()

        view.findViewById<RConstraintLayout>(R.id.cl_label_color).helper.setBackgroundColorNormal(labelColor)
        view.findViewById<CT4TextView>(R.id.tv_label).text = labelContent
    }

    /**
     * Looks the swatch up again on each call and changes only its normal-state background.
     */
    fun setLabelColor(labelColor: Int) {
        findViewById<RConstraintLayout>(R.id.cl_label_color).helper.setBackgroundColorNormal(labelColor)
    }
}
