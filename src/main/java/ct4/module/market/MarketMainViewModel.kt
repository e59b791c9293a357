package ct4.module.market

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the quote tab and its pages (activity scope): a page reports when its refresh has
 * finished, and the tab's pull-to-refresh header closes.
 */
class MarketMainViewModel : ViewModel() {

    private val _refreshFinish = MutableLiveData<Boolean>()

    /**
     * true when the refresh succeeded.
     */
    val refreshFinish: LiveData<Boolean>
        get() = _refreshFinish

    fun refreshFinish(success: Boolean) {
        _refreshFinish.value = success
    }
}
