/*
 * Replays a click on the flash holder's item view when invoked.
 */
package ct4.module.news.search.adapter

class ItemClickAction(private val holder: SearchFlashRvAdapter.SearchFlashViewHolder) : () -> Unit {

	override fun invoke() {
		holder.itemView.performClick()
	}
}
