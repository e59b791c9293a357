/*
 * Builds the rise/fall colour settings panel and writes every choice through ThemeColors. Four
 * preset rows are inserted above the inflated custom section. Picking a preset unchecks the other
 * presets and collapses the custom rise and fall rows. Choosing custom loads the saved custom
 * config and shows those rows. The rise and fall swatches open a colour popup, and the picked
 * colour goes to a callback that repaints the swatch, selects a type-0 config built from both
 * swatches, and stores that config as JSON in preferences.
 */
package ct4.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import ct4.lib.ui.dialog.CommonColorPopup
import ct4.module.mine.databinding.MineViewUpDownColorBinding
import json.JsonHelper
import density.DensityUtil
import prefs.PreferenceStore
import theme.ThemeColors
import theme.UpDownColor
import views.ViewUtils2

/**
 * 涨跌颜色设置
 */
class UpDownColorWidget : LinearLayoutCompat {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The three-argument constructor is the only one that does setup, so the binding, the row list
     * and the selection are all set here before any click can happen.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Passing this as the root attaches the inflated custom section to the widget, so it
        // exists before the preset rows are added.
        binding = MineViewUpDownColorBinding.inflate(LayoutInflater.from(context), this)

        settingViews = ArrayList()
        // Read once; later selections do not update selectedColor.
        val currentSelected = ThemeColors.selected() // 当前选择的颜色
        this.selectedColor = currentSelected
        // Presets are inserted at positions 0 to 3, ahead of the inflated children, so they appear
        // above the custom section.
        var index = 0
        // 添加默认的颜色配置
        val items = listOf(UpDownColor.Preset1, UpDownColor.Preset2, UpDownColor.Preset3, UpDownColor.Preset4)
        for (item in items) {
            val setting = UpDownColorSettingView(context)
            // Equality with the current selection decides the initial check, so at most the
            // matching preset starts checked.
            val isSelected = item == currentSelected
            setting.setUpDownColor(item)
            setting.binding.tvUpDown.text = UpDownColor.label(item)
            setting.binding.checkbox.isSelected = isSelected

            // 设置间距
            val padding = DensityUtil.dp2px(16f)
            setting.setPadding(padding, padding, padding, padding)

            // Every preset row shares this handler: it unchecks the other rows, leaves custom mode
            // if it is on, then selects the row's colour.
            setting.setOnCheckedListener { view, color ->
                settingViews.forEach {
                    if (it != view) {
                        it.setChecked(false)
                    }
                }
                // 如果点击默认配置，把自定义取消
                if (binding.checkboxCustom.isSelected) {
                    binding.checkboxCustom.isSelected = false
                    binding.clCustomUp.visibility = View.GONE
                    binding.clCustomDown.visibility = View.GONE
                }
                // 保存，读取
                ThemeColors.select(color)
            }
            settingViews.add(setting)
            addView(setting, index, LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            index++
        }
        // A saved selection of type 0 is shown as custom, which is the type the rise and fall
        // callbacks write.
        if (selectedColor.type == 0) {
            setCustomUI(selectedColor)
        }
        // Does nothing when custom is already selected. No preset row is the clicked view, so
        // every preset gets unchecked.
        binding.llCustom.setOnClickListener { view ->
            if (!binding.checkboxCustom.isSelected) {
                // 如果现在没有选择自定义，就切换为自定义配置
                val custom: UpDownColor = ThemeColors.customConfig()
                ThemeColors.select(custom)
                setCustomUI(custom)
                settingViews.forEach {
                    if (it != view) {
                        it.setChecked(false)
                    }
                }
            }
        }
        // Same switch as the row click above, so tapping either the row or its checkbox enters
        // custom mode.
        binding.checkboxCustom.setOnClickListener { view ->
            if (!binding.checkboxCustom.isSelected) {
                // 如果现在没有选择自定义，就切换为自定义配置
                val custom: UpDownColor = ThemeColors.customConfig()
                ThemeColors.select(custom)
                setCustomUI(custom)
                settingViews.forEach {
                    if (it != view) {
                        it.setChecked(false)
                    }
                }
            }
        }
        binding.riseSelectColor.apply {
            ViewUtils2.setupClickable(this)
            setOnClickListener {
                // The swatch's current colour is preselected in the popup, and the result goes to
                // RiseColorChanged.
                showColorPopup(it, helper.backgroundColorNormal, RiseColorChanged())
            }
        }

        binding.fallSelectColor.apply {
            ViewUtils2.setupClickable(this)
            setOnClickListener {
                showColorPopup(it, helper.backgroundColorNormal, FallColorChanged())
            }
        }
    }

    val binding: MineViewUpDownColorBinding
    val settingViews: ArrayList<UpDownColorSettingView>
    /**
     * Fixed at construction; the callbacks reuse its index even after the user picks another
     * preset.
     */
    val selectedColor: UpDownColor


    /**
     * Only changes the custom views; the caller is responsible for selecting the colour and
     * clearing the preset checks.
     */
    private fun setCustomUI(customSelected: UpDownColor) {
        binding.checkboxCustom.isSelected = true
        binding.clCustomUp.visibility = View.VISIBLE
        binding.clCustomDown.visibility = View.VISIBLE

        // 回显自定义的颜色
        binding.riseSelectColor.helper.setBackgroundColorNormal(customSelected.rise)
        binding.fallSelectColor.helper.setBackgroundColorNormal(customSelected.fall)
    }

    /**
     * The popup is placed below the anchor when the screen has more than 176 dp of room under it,
     * and otherwise 176 dp above the anchor's top.
     */
    fun showColorPopup(anchor: View, @ColorInt selectedColor: Int, callback: (Int) -> Unit) {
        val popupWindow = CommonColorPopup(context)
        popupWindow.adapter.selectedColor = selectedColor
        popupWindow.adapter.notifyDataSetChanged()
        // The fun interface's SAM constructor wraps the callback, so the popup's pick is forwarded
        // to it unchanged.
        popupWindow.colorListener = OnColorSelectListener(callback)
        val location = IntArray(2)
        //注意，这里获取到的坐标都是指距离屏幕左上角的
        anchor.getLocationOnScreen(location)
        val height = anchor.measuredHeight
        // 最好根据当前view的位置来判断弹起来放在view的上方还是下方。
        if (DensityUtil.screenHeight() - location[1] - height > DensityUtil.dp2px(176f)) {
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, location[1] + height)
        } else {
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, location[1] - DensityUtil.dp2px(176f))
        }
    }


    /**
     * Repaints the rise swatch first, so the config built next reads the new rise colour together
     * with the current fall colour.
     */
    inner class RiseColorChanged : (Int) -> Unit {
        override fun invoke(color: Int) {
            binding.riseSelectColor.helper.setBackgroundColorNormal(color)
            val customTheme = UpDownColor.Config(
                0,
                binding.riseSelectColor.helper.backgroundColorNormal,
                binding.fallSelectColor.helper.backgroundColorNormal,
                selectedColor.index
            )
            // The custom selection is applied right away and persisted under
            // ThemeColors.configKey() in the "color-config" store, where customConfig() can later
            // load it.
            ThemeColors.select(customTheme)
            PreferenceStore.Holder.instance.putString("color-config", ThemeColors.configKey(), JsonHelper.toJson(customTheme))
        }

    }

    /**
     * Mirror of RiseColorChanged: it repaints the fall swatch and then saves both swatch colours
     * as the custom config.
     */
    inner class FallColorChanged : (Int) -> Unit {
        override fun invoke(color: Int) {
            binding.fallSelectColor.helper.setBackgroundColorNormal(color)
            val customTheme = UpDownColor.Config(
                0,
                binding.riseSelectColor.helper.backgroundColorNormal,
                binding.fallSelectColor.helper.backgroundColorNormal,
                selectedColor.index
            )
            ThemeColors.select(customTheme)
            PreferenceStore.Holder.instance.putString("color-config", ThemeColors.configKey(), JsonHelper.toJson(customTheme))
        }

    }
    /** Told the colour picked in the colour popup. */
    fun interface OnColorSelectListener {
        fun onColorSelected(color: Int)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
