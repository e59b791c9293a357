/*
 * Puts the influence view's arrow back to zero rotation whenever the attached dialog is dismissed.
 */
package ct4.module.news.search.adapter

import android.content.DialogInterface
import ct4.module.news.widget.CalendarInfluenceView

class InfluenceDismissListener(private val influenceView: CalendarInfluenceView) : DialogInterface.OnDismissListener {
	override fun onDismiss(di: DialogInterface) {
		influenceView.binding.ivArrow.rotation = 0f
	}
}
