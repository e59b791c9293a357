/*
 * Numeric stepper: an edit text between minus and plus icons that subtract or add valueText, using
 * BigDecimal arithmetic, and format the result to decimalPlaces. setPrecisionValue sets the step
 * to 10^-precision and cuts typed input to that precision; setRangeValues takes the step from
 * showVal and fills in the total or the default value. getDigits must run after each change to
 * valueText, because formatValue reads decimalPlaces. Each edit reports the text to
 * valueChangeCallback and then posts FitTextSizeTask to shrink the font.
 */
package ct4.lib.ui.widget.group

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.lib.ui.databinding.CommonViewValueAddDeleteBinding
import density.toPx
import format.max
import format.removeZero
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

class ValueAddDeleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = CommonViewValueAddDeleteBinding.inflate(LayoutInflater.from(context), this, true)

    var defaultValue: Double? = null
    var totalValue: Double? = null

    var stepValue: Double? = null
    private var precision: Int? = null

    private var loaded = false

    var valueText: String = "1"
    private var decimalPlaces: Int = 2
    var valueChangeCallback: ((String) -> Unit)? = null

    init {
        binding.ivDelete.setOnClickListener {
            // Text that is not a number ("", "-", ".") counts as zero, so a minus tap on an empty
            // field with a step of 0.01 gives -0.01; neither button clamps the result to zero or
            // to totalValue.
            val current = binding.etValue.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
            binding.etValue.setText(formatValue(current.subtract(BigDecimal(valueText)).toDouble()))
        }
        binding.ivAdd.setOnClickListener {
            val current = binding.etValue.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
            binding.etValue.setText(formatValue(current.add(BigDecimal(valueText)).toDouble()))
        }
        binding.etValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val editString = s.toString()
                // The callback sees the text before it is truncated; the delete below fires this
                // watcher again, so the callback then also receives the shortened text.
                valueChangeCallback?.invoke(editString)
                // Cut off digits beyond the allowed precision
                precision?.let { p ->
                    s?.let {
                        // With precision 2 and "1.2345", the dot is at index 1 and the four
                        // fraction digits exceed 2, so characters from index 4 are deleted,
                        // leaving "1.23".
                        if (editString.contains(".") && editString.substring(editString.indexOf(".") + 1).length > p) {
                            it.delete(editString.indexOf(".") + p + 1, it.length)
                        }
                    }
                }
                // The task is posted so it runs after layout, when the field's width is known.
                binding.etValue.post(FitTextSizeTask(this@ValueAddDeleteView))
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })
        binding.etValue.setOnFocusChangeListener { _, hasFocus ->
            isActivated = hasFocus
        }
    }

    // Number of decimal places of the step value, 2 if it has none
    private fun getDigits() {
        try {
            val inputLot = BigDecimal(valueText)
            // Zero is mapped to a plain "0"; other values lose trailing zeros, so "0.0100" becomes
            // "0.01" and gives 2 places, "0.5" gives 1, and "5" has no dot and falls back to 2.
            val plainText = (if (inputLot.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else inputLot.stripTrailingZeros())
                .toPlainString()
            decimalPlaces = if (plainText.contains(".")) {
                val stepLot = BigDecimal(valueText)
                (if (stepLot.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else stepLot.stripTrailingZeros())
                    .toPlainString().substringAfter(".").length
            } else {
                2
            }
        } catch (e: Exception) {
            // A valueText that BigDecimal cannot parse falls back to 2 places.
            e.printStackTrace()
            decimalPlaces = 2
        }
    }

    fun formatValue(newValue: Double): String {
        return newValue.toString().max(
            decimalPlaces, 28, false, false
        )
    }

    fun setPrecisionValue(showVal: Double?, precision: Int, defaultVal: Double?) {
        defaultValue = defaultVal
        this.precision = precision
        // The step is 1 / 10^precision: precision 2 gives 0.01 and precision 0 gives 1.0, passed
        // as a Double string to removeZero.
        valueText = removeZero(
            precision,
            1.div(
                10.0.pow(precision.toDouble())
            ).toString(),
            false
        )
        stepValue = valueText.toDoubleOrNull()
        getDigits()
        if (showVal == null) binding.etValue.setText("")
        else binding.etValue.setText(showVal.toString().max(precision, 28, false, false))
    }

    /**
     * The buttons step by valueText, which is replaced by showVal only when showVal is non-null;
     * otherwise the earlier step stays. The field gets the total when isAllSelected and the total
     * is set, otherwise the default if set, and is left unchanged if neither applies.
     */
    fun setRangeValues(showVal: Double?, defaultVal: Double?, totalVal: Double?, isAllSelected: Boolean) {
        loaded = true
        defaultValue = defaultVal
        stepValue = defaultVal
        totalValue = totalVal
        showVal?.let {
            valueText = it.toString()
            getDigits()
        }
        if (isAllSelected && totalVal != null) binding.etValue.setText(formatValue(totalVal))
        else if (defaultVal != null) binding.etValue.setText(formatValue(defaultVal))
    }

    fun getPartLotLast(): String {
        // With a total of 10.0 and the text "2.5", this returns "7.5"; a null totalValue or
        // non-numeric text makes toBigDecimal throw NumberFormatException.
        return totalValue.toString().toBigDecimal().subtract(binding.etValue.text.toString().toBigDecimal())
            .toString()
    }

    val value: String
        get() = binding.etValue.text.toString()

    fun setTip(tip: String?) {
        // Only null hides the tip; an empty string keeps it visible with no text.
        if (tip == null) {
            binding.tvTip.visibility = View.GONE
        } else {
            binding.tvTip.visibility = View.VISIBLE
            binding.tvTip.text = tip
        }
    }

    var title: CharSequence
        get() = binding.tvTitle.text
        set(title) {
            binding.tvTitle.text = title
        }

    /** The latest market price of the symbol whose price level is entered here. */
    var currentPrice: Double = 0.0

    /**
     * Shrinks the text size step by step until the text fits the field width.
     */
    class FitTextSizeTask(val view: ValueAddDeleteView) : Runnable {
        override fun run() {
            val etValue = view.binding.etValue
            // Usable width is the field's width less 70 px.
            val maxWidth = view.binding.etValue.width.toFloat() - 70
            val minSize = toPx(12)
            val maxSize = toPx(16)
            val step = toPx(1)
            // Before layout the width is 0, so the task returns and leaves the size unchanged.
            if (minSize <= 0f || maxSize <= 0f || maxWidth <= 0f || minSize > maxSize || step <= 0f) return
            val text = etValue.text?.toString() ?: return
            val paint = etValue.paint
            var size = maxSize
            var count = 0
            // Sizes are tried from toPx(16) downward by toPx(1) steps, with at most 11 attempts.
            // If toPx(12) still does not fit, size drops below minSize and the coerceIn below
            // restores it to minSize.
            while (size >= minSize && count <= 10) {
                paint.textSize = size
                if (paint.measureText(text) <= maxWidth) break
                size -= step
                count++
            }
            etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.coerceIn(minSize, maxSize))
        }
    }
}
