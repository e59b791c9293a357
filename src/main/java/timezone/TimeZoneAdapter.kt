package timezone

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The time zones of the time-zone picker, one row each; the chosen zone (selectedZone, first the
 * zone the picker opened with) is marked, and a tap chooses another.
 */
class TimeZoneAdapter(
    zone: String?,
    private val zones: List<String>
) : RecyclerView.Adapter<TimeZoneAdapter.ZoneHolder>() {

    @JvmField
    var selectedZone: String? = zone

    /** The chosen zone ("" when none is chosen). */
    val selectedTimeZone: String
        get() = selectedZone.orEmpty()

    class ZoneHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneHolder {
        val density = parent.resources.displayMetrics.density
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (52 * density).toInt())
            gravity = Gravity.CENTER_VERTICAL
            textSize = 15f
            val h = (16 * density).toInt()
            setPadding(h, 0, h, 0)
        }
        return ZoneHolder(textView)
    }

    override fun getItemCount(): Int = zones.size

    override fun onBindViewHolder(holder: ZoneHolder, position: Int) {
        val zone = zones[position]
        holder.textView.text = zone
        holder.textView.isSelected = zone == selectedZone
        holder.textView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION || zones[index] == selectedZone) return@setOnClickListener
            selectedZone = zones[index]
            notifyDataSetChanged()
        }
    }
}
