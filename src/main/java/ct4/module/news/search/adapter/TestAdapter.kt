/*
 * Binds string items to the flash-list layout without filling any view from the item. Each bind
 * writes only an error-level log line, so every row shows the layout as it was inflated.
 */
package ct4.module.news.search.adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import ct4.module.news.R

class TestAdapter: BaseQuickAdapter<String, QuickViewHolder>() {
	override fun onCreateViewHolder(
		context: Context,
		parent: ViewGroup,
		viewType: Int
	): QuickViewHolder {
		return QuickViewHolder(R.layout.item_search_flash_list, parent)
	}
	
	override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
		Log.e("dev===", "onBindViewHolder: ")
	}
}
