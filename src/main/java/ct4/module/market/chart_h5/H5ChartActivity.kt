/*
 * This activity hosts one H5ChartFragment under the tag "h5_chart". The fragment's arguments come
 * from the intent: a full StockDataBean when there is one, otherwise a "symbol_id" string. Trade
 * order pushes from the event bus are observed for the activity's lifecycle. Window focus changes
 * are forwarded to the hosted fragment, and portrait-lock requests reset orientation and leave
 * full screen.
 */
package ct4.module.market.chart_h5

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.ktx.ActivityKtx
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.lib.ui.widget.input.ChangeObserver
import ct4.module.market.R
import ct4.module.market.databinding.MarketActivityH5ChartBinding
import app.parcel.ParcelableExtras

/**
 * H5 图表 Activity
 */
@Route(key = "MARKET_CHART_H5_ACTIVITY", type = 0)
class H5ChartActivity : CT4BaseMVPActivity<ViewBinding>() {
    
    override fun createBinding(): ViewBinding {
        return MarketActivityH5ChartBinding.inflate(layoutInflater)
    }
    
    override fun initListeners() {
        // Because the activity is passed as lifecycle owner, the observer lives only as long as
        // this activity's lifecycle.
        LiveEventBus.get<Any>("PUSH_TRADE_ORDER").observe(this, ChangeObserver(this, 2))
    }
    
    override fun initViews() {
        // After recreation, the fragment manager has already restored the tagged fragment, so
        // returning here avoids adding a second chart.
        if (supportFragmentManager.findFragmentByTag("h5_chart") != null) return
        val bundle: StockDataBean? = ParcelableExtras.readParcelableExtra(intent, "symbol", StockDataBean::class.java)
        // A full parcelable stock is preferred, and the id string is used only when the "symbol"
        // extra is absent.
        val fragment: Fragment = if (bundle != null) {
            // 传递完整对象
            val f = H5ChartFragment()
            f.arguments = Bundle().apply { putParcelable("symbol", bundle) }
            f
        } else {
            // 仅传递 symbolId
            val id = intent.getStringExtra("symbol_id").orEmpty()
            H5ChartFragment().apply {
                arguments = Bundle().apply { putString("symbol_id", id) }
            }
        }
        // commitNow applies the add at once, and allowing state loss avoids an exception if state
        // was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, "h5_chart")
            .commitNowAllowingStateLoss()
    }
    
    override fun initImmersionBar() {
        val binding = binding as MarketActivityH5ChartBinding
        // The listener hands the insets back exactly as received.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets -> insets }
    }
    
    override fun finish() {
        super.finish()
        Handler(Looper.getMainLooper()).postDelayed(androidx.room.g_2(this, 3), 800L)
    }
    
    /**
     * 窗口焦点变化时的回调
     * 
     * @param hasFocus 是否有焦点
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 找到 Fragment
        val fragment = supportFragmentManager.fragments.find { it is H5ChartFragment }
        if (fragment !is H5ChartFragment) return
        fragment.applyOrientationBars(hasFocus)
    }
    
    /**
     * 锁定为竖屏
     */
    override fun onRequestedLockPortrait() {
        // Orientation is forced to portrait before full-screen mode is exited.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivityKtx.exitFullScreen(this)
    }
    
}
