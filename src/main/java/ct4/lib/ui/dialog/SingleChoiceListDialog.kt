/*
 * A bottom-sheet list for picking one of the given strings. init wraps each option in a
 * ChoiceItemBean that carries its title, its position and whether it matches selectedIndex, then
 * shows the beans through SingleSelectAdapter. A tap passes the tapped bean to callback and closes
 * the sheet.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.lib.ui.adapter.SingleSelectAdapter
import ct4.lib.ui.databinding.CommonSingleSelectListDialogBinding
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog
import model.SelectableItem

class SingleChoiceListDialog(
    context: Context,
    private val title: String,
    private val options: List<String>,
    private val selectedIndex: Int,
    private val callback: ((ChoiceItemBean) -> Unit)
) : BaseBottomSheetDialog(context) {

    override fun getViewBinding(): ViewBinding {
        return binding
    }

    /**
     * Properties and init blocks run in textual order, so binding and adapter must be declared
     * above init.
     */
    private val binding: CommonSingleSelectListDialogBinding =
        CommonSingleSelectListDialogBinding.inflate(LayoutInflater.from(context), null, false)

    private val adapter: SingleSelectAdapter<ChoiceItemBean> = SingleSelectAdapter(0)

    init {
        // A selectedIndex outside the options' range marks nothing as selected. For options [A, B,
        // C] with selectedIndex 1, only B is selected.
        val tempList = options.mapIndexed { index,option ->
            ChoiceItemBean().apply {
                this.title = option
                this.isSelected = index == selectedIndex
                this.index = index
            }
        }
        binding.tvTitle.text = title
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<ChoiceItemBean> { _, _, position ->
            callback.invoke(tempList[position])
            dismiss()
        })
        binding.recycler.adapter = adapter
        adapter.submitList(tempList)
    }

    class ChoiceItemBean : SelectableItem {
        override var isSelected: Boolean = false
        override var title: String = ""

        /**
         * The bean's position in options, so the callback can tell which option was chosen even
         * when titles repeat.
         */
        var index: Int = 0
    }

}
