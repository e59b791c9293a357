/*
 * Binds each java.util.TimeZone to a row that shows its display name, with "GMT" replaced by
 * "UTC", and a check view. The host sets selectedZone before the first bind. Tapping a row
 * replaces the selection and calls notifyDataSetChanged, so every visible row works out its check
 * again.
 */
package ct4.module.mine.setting.timezone

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.helper.adapter.CommonViewHolder
import ct4.module.mine.databinding.MineItemTimezoneSelectBinding
import java.util.TimeZone

class TimezoneAdapter(items: List<TimeZone>) :
    BaseQuickAdapter<TimeZone, CommonViewHolder<MineItemTimezoneSelectBinding>>(items) {

    lateinit var selectedZone: TimeZone

    override fun onBindViewHolder(
        holder: CommonViewHolder<MineItemTimezoneSelectBinding>,
        position: Int,
        item: TimeZone?
    ) {
        with(holder.binding) {

            root.titleView.text =
                item!!.getDisplayName().replace("GMT", "UTC")

            // Rows are matched by raw offset, not id, so every zone with the selected offset shows
            // as checked.
            root.checkView
                .isSelected = (item.rawOffset == selectedZone.rawOffset)

            root.setOnClickListener { view ->
                selectedZone = item
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CommonViewHolder<MineItemTimezoneSelectBinding> {
        val binding = MineItemTimezoneSelectBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        // The holder is built from the root, and the binding is attached afterwards for
        // onBindViewHolder to use.
        val holder = CommonViewHolder<MineItemTimezoneSelectBinding>(binding.root)
        holder.binding = binding
        return holder
    }
}
