/*
 * Builds a dialog listing listData in a RecyclerView with the given timestamp marked as selected
 * and scrolled into view, then, in a separate call, docks it full-width and 500 dp tall at the
 * bottom of the screen and shows it. onDateSelected must run before configureWindow, which needs
 * the dialog it creates.
 */
package news.calendar.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsDialogCalendarEventDateSelectBinding
import com.evretra.bls.news.mergeCalendarList.dialog.DataSelectAdapter
import com.evretra.commonlib.utils.ScreenUtil

class CalendarDateDialog(val context: Context, val listData: ArrayList<Any>) {


    lateinit var binding: NewsDialogCalendarEventDateSelectBinding
    var dialog: Dialog? = null
    var selectedTime: Long = 0

    var listener: DateSelectListener? = null

    /** The listener, under the name the event detail screen sets it by. */
    var onDateSelectedListener: DateSelectListener?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Each call inflates a fresh view and creates a new Dialog, replacing the stored dialog and
     * binding.
     */
    fun onDateSelected(selectedTimestamp: Long) {
        this.selectedTime = selectedTimestamp
        val view = LayoutInflater.from(context).inflate(R.layout.news_dialog_calendar_event_date_select, null)
        binding = NewsDialogCalendarEventDateSelectBinding.bind(view)

        dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog!!.setContentView(view)

        binding.ivCalendarFilterClose.setOnClickListener {
            dialog?.dismiss()
        }

        val adapter = DataSelectAdapter()
        adapter.dateDialog = this
        adapter.selectedTime = this.selectedTime
        adapter.dataList = listData

        val lay = LinearLayoutManager(context)
        binding.recycler.setLayoutManager(lay)
        binding.recycler.setAdapter(adapter)
        adapter.notifyItemRangeChanged(0, adapter.dataList.size)
        // Scrolls to the element equal to selectedTime, found by indexOf comparing with equals on
        // the boxed Long.
        lay.scrollToPosition(listData.indexOf(this.selectedTime))
    }

    fun configureWindow() {
        // The attributes are read, changed and assigned back, since a changed LayoutParams takes
        // effect only when reassigned to the window.
        val window = dialog?.getWindow()
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = ScreenUtil.dp2px(500f)
        window.attributes = params
        dialog!!.show()
    }

    interface DateSelectListener {
        fun onDateSelected(timestamp: Long)
    }
}
