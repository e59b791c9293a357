/*
 * Dialog that shows a calendar view seeded with the given Calendar and hands the picked date to
 * onDateSelected. Picking a date dismisses the dialog first and then calls the callback, which is
 * skipped when null.
 */
package ct4.lib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogSelectCalendarBinding
import java.util.Calendar

class CalendarDialog constructor(context: Context, private val calendar: Calendar) : Dialog(context, R.style.ActionSheetDialogStyle) {
  private val binding: CommonDialogSelectCalendarBinding =
      CommonDialogSelectCalendarBinding.inflate(LayoutInflater.from(context), null, false)
  var onDateSelected: ((Calendar) -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    // The bar icon only closes the dialog, without reporting a date.
    binding.dialogBar.setIconClickListener(false) { _ -> dismiss() }
    binding.vCalendarDate.setCalendar(calendar)
    binding.vCalendarDate.calendarSelectedListener = {
      dismiss()
      onDateSelected?.invoke(it)
    }
  }

  /**
   * The window layout is set each time the dialog starts, pinning it to the bottom at full width
   * and content height.
   */
  override fun onStart() {
    super.onStart()
    window?.run {
      attributes = attributes.apply {
        gravity = Gravity.BOTTOM
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
      }
    }
  }
}
