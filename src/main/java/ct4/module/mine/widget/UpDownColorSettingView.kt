package ct4.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.click.ClickDispatcher
import app.ui.click.ClickDispatcher2
import ct4.module.mine.databinding.MineViewUpDownColorSettingBinding
import theme.UpDownColor

/**
 * One preset row of the rise/fall colour setting: the scheme's two colours, its name and a check
 * mark. Tapping the row (or its check mark) selects it and reports the scheme.
 */
class UpDownColorSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    val binding = MineViewUpDownColorSettingBinding.inflate(LayoutInflater.from(context), this, true)

    /** The scheme this row stands for. */
    var colorMode: UpDownColor? = null

    /** Told when the row becomes selected. */
    var onColorSelected: ((UpDownColorSettingView, UpDownColor) -> Unit)? = null

    init {
        setOnClickListener(ClickDispatcher2(this, 18))
        binding.checkbox.setOnClickListener(ClickDispatcher(this, 19))
    }

    fun setUpDownColor(color: UpDownColor) {
        colorMode = color
        binding.ivUp.setColorFilter(color.rise)
        binding.ivDown.setColorFilter(color.fall)
    }

    fun setOnCheckedListener(listener: (UpDownColorSettingView, UpDownColor) -> Unit) {
        onColorSelected = listener
    }

    fun setChecked(checked: Boolean) {
        binding.checkbox.isSelected = checked
    }
}
