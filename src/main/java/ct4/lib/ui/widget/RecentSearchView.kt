package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.callback.ClickDispatcher2
import com.evretra.bls.news.telsaro.view.CalendarCallbacks
import ct4.lib.ui.databinding.CommonViewRecentSearchBinding

/**
 * Recent search keywords as tags under a title with a clear button; newest first.
 */
class RecentSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnViewClickListener {
        fun onClick()
    }

    interface OnHistoryClickListener {
        fun onClearClick()
        fun onItemClick(str: String)
    }

    /** Runs when the clear button is tapped. */
    var listener: OnViewClickListener? = null

    /** Receives taps on a keyword. */
    var itemClickListener: OnHistoryClickListener? = null

    private val history = ArrayList<String>()

    private val binding = CommonViewRecentSearchBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding.ivClear.setOnClickListener(ClickDispatcher2(this, 9))
        binding.flowHistory.onTagClickListener = CalendarCallbacks(this, 0)
    }

    fun setOnClickListener(l: OnHistoryClickListener) {
        itemClickListener = l
        listener = OnViewClickListener { l.onClearClick() }
    }

    fun getHistory(): List<String> = ArrayList(history)

    fun updateHistory(list: List<String>) {
        history.clear()
        history.addAll(list)
        binding.flowHistory.setTags(history)
    }

    /** Puts keyword first, dropping an older copy of it; at most MAX_SIZE are kept. */
    fun addHistory(keyword: String) {
        history.remove(keyword)
        history.add(0, keyword)
        while (history.size > MAX_SIZE) history.removeAt(history.size - 1)
        binding.flowHistory.setTags(history)
    }

    companion object {
        const val MAX_SIZE = 10
    }
}
