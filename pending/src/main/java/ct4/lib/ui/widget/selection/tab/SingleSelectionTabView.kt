/*
 * A horizontal list of tabs that keeps at most one tab selected. It holds the isSelect flags of
 * its items and reports clicks to onSelectedListener. The adapter is built through the open
 * createAdapter, so subclasses can change how tabs are drawn while setSelected and the accessors
 * still work on its items. Clicking a tab only reports the item and its position. It does not call
 * setSelected, so the highlight moves only when setSelected is called.
 */
package ct4.lib.ui.widget.selection.tab

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import ct4.lib.ui.widget.tab.SelectionTabAdapter
import tab.TabItem

/**
 * 单选Tab列表
 */
open class SingleSelectionTabView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  RecyclerView(context, attrs, defStyleAttr) {

  /**
   * The lazy value is first read inside init, so an overriding createAdapter runs before the
   * subclass's own properties are initialized.
   */
  private val mAdapter: BaseQuickAdapter<TabItem, QuickViewHolder> by lazy(LazyThreadSafetyMode.NONE) {
    createAdapter()
  }

  open fun createAdapter(): BaseQuickAdapter<TabItem, QuickViewHolder> {
    return SelectionTabAdapter()
  }

  /**
   * Returns the first item whose isSelect is set, or null if none is set or the list is empty.
   */
  val curSelected: TabItem?
    get() {
      return mAdapter.items.find { it.isSelect }
    }

  // The current item count
  val tabCount: Int get() = mAdapter.items.size

  val items: List<TabItem>
    get() {
      return mAdapter.items
    }

  var onSelectedListener: ((TabItem, Int) -> Unit)? = null

  init {
    setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
    setAdapter(mAdapter.apply {
      setOnItemClickListener { _, _, position ->
        onSelectedListener?.invoke(mAdapter.items[position], position)
      }
    })
  }

  /**
   * Indexes outside 0 until itemCount are ignored and the old selection stays. Otherwise every
   * flag is cleared before one is set, so exactly one tab is selected. For example, setSelected(2)
   * on four tabs leaves only the third selected. The listener is not called here.
   */
  fun setSelected(index: Int) {
    if (index >= 0 && index < mAdapter.itemCount) {
      mAdapter.items.forEach {
        it.isSelect = false
      }
      mAdapter.items[index].isSelect = true
      mAdapter.notifyDataSetChanged()
    }
  }

}
