/*
 * Bottom sheet that lists the options of a SingleSelectorBean. Tapping one stores it as
 * bean.selected, passes the string to one listener and closes the sheet. onCreate inflates the
 * layout, sets the title and list, and wires the close icon and item taps. All three listener
 * properties share one backing field, so whichever was assigned last is the one called.
 */
package ct4.module.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import ct4.lib.ui.R
import ct4.lib.ui.adapter.SingleSelectorAdapter
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.module.news.databinding.DialogVarietiesBinding
import app.callback.ClickDispatcher2

class VarietiesDialog(context: Context, val bean: SingleSelectorBean) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {

    var dismissListener: ((String) -> Unit)? = null

    /** The same listener under the names the flash and comment lists use. */
    var onSelectListener: ((String) -> Unit)?
        get() = dismissListener
        set(value) { dismissListener = value }

    var selectListener: ((String) -> Unit)?
        get() = dismissListener
        set(value) { dismissListener = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DialogVarietiesBinding.inflate(LayoutInflater.from(context), null, false).also {

            setContentView(it.root)

            //标题
            it.tvTitle.setText(ct4.module.news.R.string.mine_plat_setting)


            //数据列表
            it.rvData.layoutManager = LinearLayoutManager(context)
            val adapter = SingleSelectorAdapter(bean)
            it.rvData.adapter = adapter

            //关闭
            it.ivClose.setOnClickListener(ClickDispatcher2(this, 18))

            //选择事件
            adapter.setOnItemClickListener { _, _, position ->
                // The chosen row is marked, reported and the sheet closes.
                val selected = bean.items[position]
                // The adapter was built from this bean, so writing selected before
                // notifyDataSetChanged lets the redraw mark the new row. The bean also keeps the
                // choice after the sheet is gone.
                bean.selected = selected
                adapter.notifyDataSetChanged()
                dismissListener?.invoke(selected)
                dismiss()
            }

            // Applied after setContentView, this stretches the sheet's window to fill the screen
            // in both directions.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        }


    }
}
