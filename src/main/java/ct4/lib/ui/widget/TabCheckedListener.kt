package ct4.lib.ui.widget

import android.widget.RadioGroup

/**
 * Hands the checked button of a tab bar to [onChecked]; the bars number their buttons by position,
 * so the id is the tab's index.
 */
class TabCheckedListener(private val onChecked: (Int) -> Unit) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        onChecked(checkedId)
    }
}
