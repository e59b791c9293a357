/*
 * Lists the markets of one plate. initViews reads the extras and registers the loading and retry
 * views. initData and the retry both go through loadMarkets, which shows loading and then asks the
 * presenter. The presenter answers once with showMarkets or logMessage, which moves the state
 * layout to content or to network error.
 */
package ct4.module.market.market.more

import androidx.core.os.bundleOf
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.databinding.MkActivitySecondaryMarketBinding
import ct4.module.market.market.more.bean.SecondaryMarketBean
import ct4.module.market.market.stocklist.SecondaryMarketFragment
import app.state.LoadingState
import app.state.NetworkErrorState

/**
 * The markets of one plate ("MARKET_PLATE", an Int plate id), one tab and one symbol list
 * (SecondaryMarketFragment, "MARKET_ID") per market; "TITLE" is shown in the tool bar.
 */
@Route(key = "MARKET_SECONDARY_MARKET_ACTIVITY", type = 0)
class SecondaryMarketActivity : CT4BaseMVPActivity<MkActivitySecondaryMarketBinding>(), MarketMoreView {

    private val presenter by presenters<MarketMorePresenter>()

    /**
     * Stays 0 when the extra is missing, and the request is still sent with 0.
     */
    private var plateId = 0

    override fun createBinding(): MkActivitySecondaryMarketBinding =
        MkActivitySecondaryMarketBinding.inflate(layoutInflater)

    override fun initViews() {
        plateId = intent.getIntExtra("MARKET_PLATE", 0)
        binding.toolBar.setTitleText(intent.getStringExtra("TITLE").orEmpty())
        binding.toolBar.setClickListeners(onLeftClick = { finish() })
        binding.stateLayout.states[2] = LoadingState()
        // The retry calls loadMarkets, so a retry shows loading again before the next answer.
        binding.stateLayout.states[6] = NetworkErrorState { loadMarkets() }
    }

    override fun initData() {
        loadMarkets()
    }

    private fun loadMarkets() {
        binding.stateLayout.showState(StateLayout.LOADING)
        presenter.getMarkets(plateId)
    }

    override fun showMarkets(markets: List<SecondaryMarketBean>) {
        binding.stateLayout.showState(StateLayout.CONTENT)
        val fragments = markets.map { market ->
            SecondaryMarketFragment().apply { arguments = bundleOf("MARKET_ID" to (market.marketId ?: 0L)) }
        }
        binding.vpContent.adapter = ViewPager2Adapter(this, fragments)
        // Titles are built from the same list in the same order as the fragments, so tab n opens
        // market n. A missing name gives an empty title.
        binding.indTab.bindViewPager(markets.map { it.getNameByLanguage().orEmpty() }.toTypedArray(), binding.vpContent)
    }

    override fun logMessage(message: String?) {
        // Any failure shows the retry view, and the message itself is not displayed.
        binding.stateLayout.showState(StateLayout.NETWORK_ERROR)
    }
}
