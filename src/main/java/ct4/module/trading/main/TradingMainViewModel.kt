package ct4.module.trading.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State shared by the trading tab and its pages: whether pull-to-refresh is allowed (only while the
 * account header is fully expanded).
 */
class TradingMainViewModel : ViewModel() {
    private val _refreshEnable = MutableLiveData(true)
    val refreshEnable: LiveData<Boolean>
        get() = _refreshEnable

    fun setRefreshEnable(enable: Boolean) {
        if (_refreshEnable.value != enable) _refreshEnable.value = enable
    }
}
