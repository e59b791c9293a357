package news.ui

import android.view.View
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

/**
 * Mode 0 casts target to the trailing load-state adapter and retries its failed load; any other
 * mode casts it to the settings dialog.
 */
class ClickHandler(val target: Any, val mode: Int) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		when (mode)
		{
			0 -> (target as TrailingLoadStateAdapter<*>).invokeFailRetry()
			else -> (target as NewsSettingNewDialog).floatViewButton.setCheckedWithoutListener(false)
		}
	}
}
