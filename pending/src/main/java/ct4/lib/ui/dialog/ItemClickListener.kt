/*
 * Selects its row in the adapter, redrawing only when the selection changes, then always passes
 * the click on to the adapter.
 */
package ct4.lib.ui.dialog

import android.view.View

class ItemClickListener(private val adapter: CommonSingleSelectBottomDialog.ItemAdapter, private val position: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    if (adapter.selectedIndex != position) {
      adapter.selectedIndex = position
      adapter.notifyDataSetChanged()
    }

    adapter.onItemClicked(position, v)
  }

}
